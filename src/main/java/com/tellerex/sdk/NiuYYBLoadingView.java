/*
 * Full-screen style dialog that shows the message given to the constructor; the back key closes it
 * only when cancelable was true.
 */
package com.tellerex.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

public class NiuYYBLoadingView extends Dialog {

    /**
     * Public so callers can change the text after showing; it stays null until onCreate has run.
     */
    public TextView messageView;
    private Context context;
    private String message;
    private boolean cancelable;

    public NiuYYBLoadingView(Context context, String message, boolean cancelable) {
        super(context, context.getResources().getIdentifier("com_tencent_nnfull_dialog", "style", context.getPackageName()));
        this.context = context;
        this.message = message;
        this.cancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(context.getResources().getIdentifier("com_tencent_ysdk_nn_loading_view", "layout", context.getPackageName()));
        messageView = findViewById(context.getResources().getIdentifier("ysdk_niu_act_loading_text", "id", context.getPackageName()));
        messageView.setText(this.message);
    }

    @Override
    public void onBackPressed() {
        // When cancelable is false the back key is swallowed and the dialog stays.
        if(cancelable) {
            dismiss();
        }
    }
}
