/*
 * Runs as an IntentService that records the crash text from each received Intent under a fixed tag
 * on its worker thread. When the service is destroyed after its work, it kills the process it runs
 * in.
 */
package com.iqiyi.paopao.tool.crash;

import android.app.IntentService;
import android.content.Intent;
import android.os.Process;

public class CrashHandlerService extends IntentService {
    /**
     * The extra name used in onHandleIntent is this same literal "exception".
     */
    public static String EXCEPTION_INFO  = "exception";
    public static String MAIN_PID = "main_pid";
    /**
     * A constructor is required, and must call the super
     * constructor with a name for the worker thread.
     */
    public CrashHandlerService() {
        super("CrashHandlerService");
    }

    private static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Kills this service's own process right after normal teardown.
        killCurrentProcess();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        String crashMessage = intent.getStringExtra("exception");

        CrashRecorder.record(crashMessage, "crashhandler");

    }
}
