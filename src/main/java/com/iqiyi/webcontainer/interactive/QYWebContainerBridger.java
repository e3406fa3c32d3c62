package com.iqiyi.webcontainer.interactive;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerAgent;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerBundle;
import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

/**
 * The common web page's own bridge actions: JSBRIDGE_LONG_PRESSED takes over the long press on
 * the page's images (its arguments: INTERCEPT_LONG_PRESSED, isHideShare, isHideSave; the image
 * url comes back through the callback), JSBRIDGE_SHARE opens the page's share window.
 */
public class QYWebContainerBridger extends QYWebviewCoreBridgerBundle {

    public QYWebContainerBridger() {
        register("JSBRIDGE_LONG_PRESSED", new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity activity, QYWebviewCorePanel panel, JSONObject params, QYWebviewCoreCallback callback) {
                panel.setLongPressedEventArguments(params);
                panel.setQYWebviewCoreCallback(callback);
            }
        });
        register("JSBRIDGE_SHARE", new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity activity, final QYWebviewCorePanel panel, final JSONObject params, QYWebviewCoreCallback callback) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        panel.shareToThirdParty(params.optString("channel", "js"));
                    }
                });
            }
        });
    }
}
