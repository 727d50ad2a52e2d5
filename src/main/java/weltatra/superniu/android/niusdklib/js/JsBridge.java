/*
 * Forwards close and pay calls from a WebView's JavaScript to a JsListener.
 */
package weltatra.superniu.android.niusdklib.js;

import android.webkit.JavascriptInterface;

/**
 * 调用java
 */
public class JsBridge {
    private JsListener callback;

    public JsBridge(JsListener cb) {
        callback = cb;
    }

    /**
     * 退出
     */
    @JavascriptInterface
    public void closeweb() {
        // WebView runs these methods on a background thread, so the listener must switch to the
        // main thread before it touches views.
        if (callback != null) callback.onClose();
    }

    /**
     * 支付
     */
    @JavascriptInterface
    public void onpay(String payInfo) {
        if (callback != null) {
            callback.onPay(payInfo);
        }
    }

    public interface JsListener {
        void onClose();

        void onPay(String parm);
    }

}
