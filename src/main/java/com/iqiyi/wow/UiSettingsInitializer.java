/*
 * At process start, and only in the UI process, initializes RouteNavigator with the application
 * and a false flag.
 */
package com.iqiyi.wow;

import com.iqiyi.App;
import com.iqiyi.apmq.msg.ProcessInfo;

/**
 * UI Settings,注意：设置类的初始化只在UI进程中进行
 */
public class UiSettingsInitializer extends BaseAppInitializer {
    @Override
    public void onProcessStart(final App app, ProcessInfo processInfo) {
        super.onProcessStart(app, processInfo);
        if (!App.isUIProcess(processInfo)) {
            return;
        }

        RouteNavigator.init(app.getApplication(), false);
    }
}
