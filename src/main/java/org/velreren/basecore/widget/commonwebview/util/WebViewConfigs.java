package org.velreren.basecore.widget.commonwebview.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The web view's switches by name (e.g. "interceptJSSDK"), kept in the "webview_configs" preferences; off unless set. */
public class WebViewConfigs {
    private static WebViewConfigs instance;
    private final SharedPreferences prefs;

    private WebViewConfigs(Context context) {
        prefs = context.getSharedPreferences("webview_configs", Context.MODE_PRIVATE);
    }

    public static synchronized WebViewConfigs getInstance(Context context) {
        if (instance == null) {
            instance = new WebViewConfigs(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isEnabled(String name) {
        return prefs.getBoolean(name, false);
    }
}
