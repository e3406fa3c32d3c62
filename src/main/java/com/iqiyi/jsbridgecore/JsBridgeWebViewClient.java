package com.iqiyi.jsbridgecore;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Joins a page to the app: once the page has loaded it gets window.JSBridge, whose
 * call(funcName, params, callback) opens "jsbridge://funcName?params=...&callbackId=..."; this
 * client catches that address and hands the call to the SubscribeFuncRegistry. The answer comes
 * back through JsCallbackHelper to the callback kept under callbackId.
 */
public class JsBridgeWebViewClient extends WebViewClient {

    public static final String SCHEME = "jsbridge";
    static final String JS_OBJECT = "window.JSBridge";

    static final String JS_SHIM = "(function(){if(window.JSBridge){return;}"
            + "var cbs={},seq=0;window.JSBridge={"
            + "call:function(name,params,cb){var id='cb_'+(++seq);cbs[id]=cb;"
            + "var f=document.createElement('iframe');f.style.display='none';"
            + "f.src='" + SCHEME + "://'+name+'?callbackId='+id+'&params='+encodeURIComponent(JSON.stringify(params||{}));"
            + "document.body.appendChild(f);setTimeout(function(){f.parentNode.removeChild(f);},0);},"
            + "_handleCallback:function(id,res){var cb=cbs[id];delete cbs[id];if(cb){cb(res);}}};"
            + "document.dispatchEvent(new Event('JSBridgeReady'));})()";

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleBridgeUrl(url) || super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.evaluateJavascript(JS_SHIM, null);
    }

    /**
     * true when url is a bridge call (it is then dispatched); false for any other address.
     */
    public boolean handleBridgeUrl(String url) {
        if (url == null || !url.startsWith(SCHEME + "://")) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String params = uri.getQueryParameter("params");
        SubscribeFuncRegistry.getInstance().dispatch(new FuncTaskParamData(uri.getHost(),
                params == null ? "" : params, uri.getQueryParameter("callbackId")));
        return true;
    }
}
