package com.iqiyi.webcontainer.webview;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Answers one call of the page through the JS bridge: the page's
 * window.__$$$_native_callback_(callbackId, result, finished) gets the result; finished tells the
 * page that no more answers follow for this call.
 */
public class QYWebviewCoreCallback {
    private final WebView webview;
    private final String callbackId;

    public QYWebviewCoreCallback(WebView webview, String callbackId) {
        this.webview = webview;
        this.callbackId = callbackId;
    }

    public void invoke(JSONObject result, boolean finished) {
        final String script = "window.__$$$_native_callback_ && window.__$$$_native_callback_("
                + JSONObject.quote(callbackId) + "," + result + "," + finished + ")";
        webview.post(new Runnable() {
            @Override
            public void run() {
                webview.evaluateJavascript(script, null);
            }
        });
    }
}
