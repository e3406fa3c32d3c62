package com.iqiyi.wow;

import android.content.Context;

import com.iqiyi.App;
import com.iqiyi.apmq.msg.ProcessInfo;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Starts the crash report with the settings that the subclass gives: the app id, the channel and
 * the callback that adds the app's own fields to each report.
 */
public abstract class BaseCrashInitializer extends BaseAppInitializer {

    protected abstract CrashConfig createCrashConfig(App application, ProcessInfo process);

    @Override
    public void onMainInit(App application, ProcessInfo process) {
        super.onMainInit(application, process);
        CrashConfig config = createCrashConfig(application, process);
        if (!config.enabled) {
            return;
        }
        Context context = application.getApplication();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(config.title);
        strategy.setCrashHandleCallback(config.callback);
        CrashReport.initCrashReport(context, config.content, false, strategy);
    }
}
