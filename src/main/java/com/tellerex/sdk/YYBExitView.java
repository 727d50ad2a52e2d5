/*
 * Asks the player to confirm leaving, and can also offer a switch-account choice. The
 * showSwitchAccount flag given to the constructor decides in onCreate which tip text appears and
 * whether the switch button is visible and wired. The listener receives 1 for switch account and 2
 * for confirm. The cancel button and the back key just dismiss without calling it.
 * getApplicationName supplies the app label that is joined into the longer tip text.
 */
package com.tellerex.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class YYBExitView extends Dialog {

    private Context context;
    private YYBExitViewListener listener;
    private boolean showSwitchAccount;

    public YYBExitView(Context context, boolean showSwitchAccount, YYBExitViewListener listener) {
        super(context, context.getResources().getIdentifier("com_tencent_nnfull_dialog", "style",
                context.getPackageName()));
        this.context = context;
        this.showSwitchAccount = showSwitchAccount;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(
                context.getResources().getIdentifier("com_tencent_nnview_dialog_show", "layout", context.getPackageName()));

        // 判断是否显示切换账号按钮
        if(this.showSwitchAccount) {
            ((TextView) findViewById(context.getResources().getIdentifier("com_tencent_niuviewid_dialog_txet_tip", "id",
                    context.getPackageName())))
                    .setText("您是要切换账号？退出游戏？还是继续玩呢？" + this.getApplicationName() + "等你继续来玩哦！！！");
            // The same id is resolved twice, once to show the button and once to attach its
            // handler.
            findViewById(context.getResources().getIdentifier("com_tencent_niuviewid_dialog_btn_change", "id",
                    context.getPackageName())).setVisibility(View.VISIBLE);
            findViewById(context.getResources().getIdentifier("com_tencent_niuviewid_dialog_btn_change", "id",
                    context.getPackageName())).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Code 1 means switch account; the listener runs before the dialog closes.
                    listener.onClick(1);
                    dismiss();
                }
            });
        } else {
            ((TextView) findViewById(context.getResources().getIdentifier("com_tencent_niuviewid_dialog_txet_tip", "id",
                    context.getPackageName())))
                    .setText("请确认要退出游戏吗？");
            // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
            findViewById(context.getResources().getIdentifier("com_tencent_niuviewid_dialog_btn_change", "id",
                    context.getPackageName())).setVisibility(View.GONE);
        }
        findViewById(context.getResources().getIdentifier("com_tencent_niuviewid_dialog_btn_cannel", "id",
                context.getPackageName())).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without notifying the listener.
                dismiss();
            }
        });

        findViewById(context.getResources().getIdentifier("com_tencent_niuviewid_dialog_btn_sure", "id",
                context.getPackageName())).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Code 2 comes from the confirm button, again reported before dismissal.
                listener.onClick(2);
                dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    public interface YYBExitViewListener {
        void onClick(int action);
    }

    /**
     * Reads the PackageManager label of the app whose package matches the context's application
     * package; the CharSequence label is cast to String.
     */
    public String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager
                    .getApplicationInfo(context.getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }
}
