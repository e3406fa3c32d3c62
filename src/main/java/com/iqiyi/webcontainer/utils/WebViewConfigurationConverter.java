/*
 * Builds the new configuration from the old one's url, with style 3 and a window class chosen by
 * the old one's more-operation flag, then copies the script, parameter and entrance fields
 * straight across.
 */
package com.iqiyi.webcontainer.utils;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;

import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;

/** Turns the older web page configuration into the container's own. */
public class WebViewConfigurationConverter {

    public static CommonWebViewConfiguration convert(WebViewConfiguration old) {
        CommonWebViewConfiguration conf = new CommonWebViewConfiguration.Builder()
                .setLoadUrl(old.mLoadUrl)
                .setStyle(3)
                // The more-operation menu is the QYWebWndClassImpleAll window's.
                .setWndClassName(old.mHaveMoreOperationView ? "QYWebWndClassImpleAll" : "")
                .build();
        // The builder here sets only url, style and window class, so these fields are copied onto
        // the built object.
        conf.mUseOldJavaScriptOrScheme = old.mUseOldJavaScriptOrScheme;
        conf.mDisableAutoAddParams = old.mDisableAutoAddParams;
        conf.mEntrancesClass = old.mEntrancesClass;
        conf.mFirstEntrance = old.mFirstEntrance;
        conf.mSecondEntrance = old.mSecondEntrance;
        return conf;
    }
}
