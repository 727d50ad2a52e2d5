/*
 * Displays a page from a URL inside a WebView in a titled dialog, with one button that only
 * dismisses it. The title and URL given to the constructor are applied in initViews, which
 * onCreate runs after the layout is set. Links ending in .apk are not loaded in the page but
 * handed to the system as a view intent; every other link follows the WebView default.
 */
package com.tellerex.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

public class AgreeWebViewDialog extends Dialog {

    private Context context;
    private String title;
    private String url;
    private TextView titleView;
    private WebView webView;
    private Button agreeButton;

    public AgreeWebViewDialog(Context context, String title, String url) {
        super(context, context.getResources().getIdentifier("NiuSuperstyle_dialog", "style", context.getPackageName()));
        this.context = context;
        this.title = title;
        this.url = url;
        Log.e("url=", this.url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(context.getResources().getIdentifier("nngame_web_dialog", "layout", context.getPackageName()));
        initViews();
    }

    protected void initViews() {
        titleView = findViewById(context.getResources().getIdentifier("niu_title", "id", context.getPackageName()));
        titleView.setText(title);
        // This button reuses the id niu_tongyi; its tap closes only this dialog and reports
        // nothing to any listener.
        agreeButton = findViewById(context.getResources().getIdentifier("niu_tongyi", "id", context.getPackageName()));
        webView = this.findViewById(context.getResources().getIdentifier("niu_web", "id", context.getPackageName()));
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        webView.requestFocus();
        // 这段代码是webView根据屏幕大小自适应的问题
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不要缓存
        webView.getSettings().setSupportZoom(false); // 禁止缩放
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebViewClient(createWebViewClient());
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebChromeClient(chromeClient);
        // Loading comes after both clients are set, so the first navigation already passes through
        // them.
        webView.loadUrl(this.url);
    }

    /**
     * As a field initializer this is built before the constructor body, so it is non-null by the
     * time initViews hands it to the WebView; it adds nothing to the default title handling.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String tt) {
            super.onReceivedTitle(view, tt);
        }
    };

    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The suffix match is case-sensitive; returning true keeps the WebView from
                // loading the link itself once the intent has been started.
                if (url.endsWith(".apk")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        };
    }
}
