/*
 * Turns off debug logging and sets the log level to 7 during main initialization, then initializes
 * the shared Utils helper with the application.
 */
package com.iqiyi.wow;

import android.app.Application;

import com.iqiyi.App;
import com.iqiyi.apmq.msg.ProcessInfo;
import com.iqiyi.libraries.utils.Utils;

public class LogInitializer extends BaseAppInitializer {
    private void configureLogger(Application application) {
        LevelLogger.setDebug(false);
        LevelLogger.setLevel(7);
    }

    @Override
    public void onMainInit(App application, ProcessInfo process) {
        super.onMainInit(application, process);

        configureLogger(application.getApplication());
        Utils.init(application.getApplication());
    }
}
