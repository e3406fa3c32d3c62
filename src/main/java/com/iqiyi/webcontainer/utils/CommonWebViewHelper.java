package com.iqiyi.webcontainer.utils;

import android.app.Activity;
import android.content.Intent;

import com.iqiyi.webcontainer.commonwebview.CommonWebView;

import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;

/** Opens the common web page from a screen of the app. */
public class CommonWebViewHelper {
    private static final CommonWebViewHelper INSTANCE = new CommonWebViewHelper();

    public static CommonWebViewHelper getInstance() {
        return INSTANCE;
    }

    /** Opens a new common web page with the older form of the configuration (its "CONFIGURATION" extra). */
    public void explicitInvokeCommonWebViewNewActivity(Activity activity, WebViewConfiguration configuration) {
        activity.startActivity(new Intent(activity, CommonWebView.class).putExtra("CONFIGURATION", configuration));
    }
}
