package com.iqiyi.webcontainer.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.log.CoreLog;

/**
 * The JS bridge object of a QYWebviewCore, seen by the page as __$$$_native_call_: the page calls
 * invoke(action, paramsJson, callbackId), and the action registered under that name (in the
 * panel's bundle, else in the shared one) runs with the host activity, the panel, the parameters
 * and a callback to the page.
 */
public class QYWebviewCoreNativeCall {
    private final QYWebviewCore webview;
    private QYWebviewCoreBridgerBundle bundle;

    public QYWebviewCoreNativeCall(Context context, QYWebviewCore webview) {
        this.webview = webview;
    }

    public void setBridgerBundle(QYWebviewCoreBridgerBundle bundle) {
        this.bundle = bundle;
    }

    /** Returns false when no action has that name or the parameters are no JSON object. */
    @JavascriptInterface
    public boolean invoke(String action, String params, String callbackId) {
        QYWebviewCoreBridgerAgent.Callback callback = bundle != null ? bundle.get(action) : null;
        if (callback == null) {
            callback = QYWebviewCoreBridgerBundle.shareIntance().get(action);
        }
        QYWebviewCorePanel panel = webview.mHostPanel;
        if (callback == null || panel == null) {
            CoreLog.log("QYWebviewCoreNativeCall", "no action ", action);
            return false;
        }
        JSONObject json;
        try {
            json = params == null || params.isEmpty() ? new JSONObject() : new JSONObject(params);
        } catch (JSONException e) {
            CoreLog.log("QYWebviewCoreNativeCall", "bad params for ", action);
            return false;
        }
        callback.invoke(panel.mHostActivity, panel, json, new QYWebviewCoreCallback(webview, callbackId));
        return true;
    }
}
