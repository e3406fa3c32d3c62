/*
 * Application delegate that, on construction, registers sixteen lifecycle listeners with the App
 * base class in a fixed order, after passing every constructor argument unchanged to App. All of
 * the app's startup work is attached through these listeners.
 */
package com.iqiyi.wow;

import android.app.Application;
import android.content.Intent;

import com.iqiyi.App;

public class WowAppLike extends App {

    public WowAppLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
        // The listeners are added one by one in the order below, after App's constructor has
        // already received the Tinker arguments.
        addAppLifecycleListener(new SdkInitializer());
        addAppLifecycleListener(new AppInitializer());
        addAppLifecycleListener(new AppInitController());
        addAppLifecycleListener(new UiProcessAttacher());
        addAppLifecycleListener(new UiProcessInitializer());
        addAppLifecycleListener(new PassportInitializer());
        addAppLifecycleListener(new CrashReportInitializer());
        addAppLifecycleListener(new PlayerInitializer());

        addAppLifecycleListener(new UiSettingsInitializer());
        addAppLifecycleListener(new LogInitializer());

        addAppLifecycleListener(new PingbackInitializer());

        addAppLifecycleListener(new ProcessStateHandler());

        addAppLifecycleListener(new NonUgcProcessInitializer());
        addAppLifecycleListener(new ProcessCallbacks());
        addAppLifecycleListener(new MainProcessHandler());
        addAppLifecycleListener(new UserLevelProcess());
    }
}
