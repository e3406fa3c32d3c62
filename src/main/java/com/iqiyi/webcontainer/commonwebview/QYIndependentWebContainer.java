/*
 * Web container opened through its router URI; its static initializer, run once at class load,
 * gives WebView data a separate directory on Android P and later, then sets the default delegate
 * and runs shared initialization.
 */
package com.iqiyi.webcontainer.commonwebview;

import android.os.Build;
import android.webkit.WebView;

import com.iqiyi.webcontainer.delegate.DelegateManager;
import com.iqiyi.webcontainer.interactive.QYWebContainer;

import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.video.router.annotation.RouterMap;

@RouterMap({"iqiyi://router/qy_independent_web_container"})
public class QYIndependentWebContainer extends QYWebContainer {
    // WebView data directory suffix: independentwebview
    static {
        // The suffix API exists only from API 28 and throws if a WebView already exists in the
        // process; the catch logs that instead of failing class loading.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            try {
                WebView.setDataDirectorySuffix("independentwebview");
            }
            catch (Exception e)
            {
                ExceptionUtils.printStackTrace("QYIndependentWebContainer",e);
            }
        }

        DelegateManager.getInstance().setDelegate(new com.iqiyi.webcontainer.delegate.impl.DefaultDelegate());
        WebContainerInitializer.getInstance().initialize();
    }
}
