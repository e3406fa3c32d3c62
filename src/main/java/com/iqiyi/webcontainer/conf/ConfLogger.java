package com.iqiyi.webcontainer.conf;

import org.velreren.android.corejar.log.CoreLog;

/** Logs each step that the container's page url goes through. */
public class ConfLogger {
    public static void log(String step, String url) {
        CoreLog.log("QYWebDependent", step + ": " + url);
    }
}
