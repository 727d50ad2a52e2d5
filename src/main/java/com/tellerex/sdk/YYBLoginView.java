/*
 * Offers three login buttons, Guest, WX and QQ, and each one passes its ePlatform to doLogin.
 * doLogin posts a task to the main looper that calls YSDKApi.login with that platform and then
 * dismisses this dialog. As a result, the login request and the dismissal both run on the main
 * thread, in that order.
 */
package com.tellerex.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tencent.mm.opensdk.utils.Log;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

public class YYBLoginView extends Dialog {

    private Context context;
    private YYBLoginListener listener;
    private boolean cancelable;

    public YYBLoginView(Context context, boolean cancelable, YYBLoginListener listener) {
        super(context, context.getResources().getIdentifier("com_tencent_nnfull_dialog", "style", context.getPackageName()));
        this.context = context;
        this.cancelable = cancelable;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(context.getResources().getIdentifier(
                "yybsdk_nn_choselogin_view",
                "layout", context.getPackageName()));

        // The three buttons differ only in the ePlatform they pass to doLogin.
        findViewById(context.getResources().getIdentifier("tencent_nn_dologin_guest", "id", context.getPackageName())).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doLogin(ePlatform.Guest);
            }
        });
        findViewById(context.getResources().getIdentifier("tencent_nn_dologin_wechat", "id", context.getPackageName())).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doLogin(ePlatform.WX);
            }
        });
        findViewById(context.getResources().getIdentifier("tencent_nn_dologin_qq", "id", context.getPackageName())).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doLogin(ePlatform.QQ);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if(cancelable) {
            dismiss();
        }
        dismiss();
    }

    public interface YYBLoginListener {
        void onClick(ePlatform loginPlatform);
    }

    private void doLogin(final  ePlatform loginPlatform) {
        // A new Handler bound to the main looper is made per call; posting defers the work to a
        // later main-thread message even when the tap already runs on that thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e("doLogin", "doLogin");
                //请求登录
                YSDKApi.login(loginPlatform);
                // Dismissal follows the login call in the same task, so the dialog closes right
                // after the request is issued.
                YYBLoginView.this.dismiss();
            }
        });
    }
}
