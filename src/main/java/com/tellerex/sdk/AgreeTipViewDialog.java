/*
 * Shows a modal consent prompt with two underlined links and two buttons. Tapping a link opens an
 * AgreeWebViewDialog for the privacy or agreement URL on top of this dialog. Tapping agree or exit
 * reports true or false to the listener and then dismisses the prompt. Layout, style and view ids
 * are looked up by name in the host package at runtime, so those resources must exist there under
 * these exact names. Neither an outside touch nor the back key closes the prompt, so within the
 * dialog itself only the two buttons close it.
 */
package com.tellerex.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AgreeTipViewDialog extends Dialog {
    VivoAgreeTipViewDialogDialogListener listener;
    private Context context;
    private String privacyUrl;
    private String agreementUrl;
    private TextView privacyView;
    private TextView agreementView;
    private Button agreeButton;
    private Button exitButton;
    /**
     * Points at the most recently opened web dialog; each link tap builds a new one and replaces
     * this reference.
     */
    AgreeWebViewDialog webDialog;

    public AgreeTipViewDialog(Context context, String privacyUrl, String agreementUrl, VivoAgreeTipViewDialogDialogListener listener) {
        super(context, context.getResources().getIdentifier("NiuSuperstyle_dialog", "style", context.getPackageName()));
        this.context = context;
        this.privacyUrl = privacyUrl;
        this.agreementUrl = agreementUrl;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(context.getResources().getIdentifier("nngame_tip_dialog", "layout", context.getPackageName()));
        initViews();
        setCancelable(false); // 点外面不消失
    }

    protected void initViews() {
        privacyView = findViewById(context.getResources().getIdentifier("niu_yinsi", "id", context.getPackageName()));
        agreementView = findViewById(context.getResources().getIdentifier("niu_xieyi", "id", context.getPackageName()));
        // setFlags replaces the whole flag set with underline alone, which drops anti-aliasing, so
        // the next line turns it back on.
        privacyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        privacyView.getPaint().setAntiAlias(true);
        agreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        agreementView.getPaint().setAntiAlias(true);

        agreeButton = findViewById(context.getResources().getIdentifier("niu_tongyi", "id", context.getPackageName()));
        exitButton = findViewById(context.getResources().getIdentifier("niu_exit", "id", context.getPackageName()));
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webDialog = new AgreeWebViewDialog(context, "隐私政策", privacyUrl);
                webDialog.show();
            }
        });

        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webDialog = new AgreeWebViewDialog(context, "用户协议", agreementUrl);
                webDialog.show();
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told the choice before the dialog closes; it is called without a
                // null check, so it must be non-null.
                listener.onClick(true);
                dismiss();
            }
        });


        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(false);
                dismiss();
            }
        });
    }

    // 返回键不关闭对话框
    @Override
    public void onBackPressed() {
    }

    public interface VivoAgreeTipViewDialogDialogListener {
        void onClick(boolean agree);
    }
}
