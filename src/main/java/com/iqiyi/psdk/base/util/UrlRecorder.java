package com.iqiyi.psdk.base.util;

import com.iqiyi.passportsdk.utils.PassportLog;

/**
 * Keeps the page that a passport web flow (by its key, e.g. a third-party sign-in) last reached,
 * and logs the result that the flow ended with there.
 */
public class UrlRecorder {
    private static final String TAG = "UrlRecorder";
    private static final UrlRecorder INSTANCE = new UrlRecorder();

    private String key;
    private String url;

    public static UrlRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void record(String key, String url) {
        this.key = key;
        this.url = url;
    }

    public synchronized void recordResult(String code, String msg) {
        PassportLog.log(TAG, key + " at " + url + ": " + code + " " + msg);
    }
}
