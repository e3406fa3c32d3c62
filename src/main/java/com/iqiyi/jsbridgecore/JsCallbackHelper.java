package com.iqiyi.jsbridgecore;

import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

/**
 * Hands a bridge call's answer back to the page, to the callback waiting under its id.
 */
public class JsCallbackHelper {

    public static void invokeCallback(String callbackId, Object response, WebView webView) {
        if (webView == null || callbackId == null) {
            return;
        }
        webView.evaluateJavascript(JsBridgeWebViewClient.JS_OBJECT + "._handleCallback("
                + JSON.toJSONString(callbackId) + "," + JSON.toJSONString(response) + ")", null);
    }
}
