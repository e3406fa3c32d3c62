package com.iqiyi.webcontainer.webview;

import android.app.Activity;

import org.json.JSONObject;

/** The bridge's side of a page: what an action registered in a QYWebviewCoreBridgerBundle gets. */
public class QYWebviewCoreBridgerAgent {

    /** One action of the bridge: the page's parameters in, the answer out through the callback. */
    public interface Callback {
        void invoke(Activity activity, QYWebviewCorePanel panel, JSONObject params, QYWebviewCoreCallback callback);
    }
}
