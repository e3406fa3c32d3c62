/*
 * Holds the process-wide SpanTextProvider in a static field. On process start and stop it only
 * defers to the base initializer and does nothing further in any process.
 */
package com.iqiyi.wow;

import com.iqiyi.App;
import com.iqiyi.apmq.msg.ProcessInfo;

public class ProcessCallbacks extends BaseAppInitializer {

    public static SpanTextProvider listener;

    public static void setListener(SpanTextProvider impl){
        listener = impl;
    }

    public ProcessCallbacks() {

    }

    @Override
    public void onProcessStart(App app, ProcessInfo pi) {
        super.onProcessStart(app, pi);
        if (!App.isMainProcess(pi)) {
            return;
        }
    }

    @Override
    public void onProcessStop(App app, ProcessInfo pi) {
        super.onProcessStop(app, pi);
        if (!App.isMainProcess(pi)) {
            return;
        }
    }
}
