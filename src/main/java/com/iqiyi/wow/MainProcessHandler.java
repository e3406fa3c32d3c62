/*
 * Holds a process-wide TextHelper in a static field set through setListener, and hooks process
 * start and stop, passing both events on to the superclass initializer.
 */
package com.iqiyi.wow;

import com.iqiyi.App;
import com.iqiyi.apmq.msg.ProcessInfo;

public class MainProcessHandler extends BaseAppInitializer {
    /**
     * Shared by every caller of this class; it stays null until setListener runs.
     */
    public static TextHelper listener;

    public static void setListener(TextHelper listener1) {
        listener = listener1;
    }

    @Override
    public void onProcessStart(App app, ProcessInfo processInfo) {
        super.onProcessStart(app, processInfo);
        if (!App.isMainProcess(processInfo)) {
        }

    }

    @Override
    public void onProcessStop(App app, ProcessInfo processInfo) {
        super.onProcessStop(app, processInfo);
        if (!App.isMainProcess(processInfo)) {
        }


    }


}
