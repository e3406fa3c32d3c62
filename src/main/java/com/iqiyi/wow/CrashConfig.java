/*
 * Holds settings for Bugly crash reporting: a content and title string, an enabled flag and a
 * CrashReport.CrashHandleCallback, all stored by the constructor without checks.
 */
package com.iqiyi.wow;

import com.tencent.bugly.crashreport.CrashReport;

public class CrashConfig {
    public String content;
    public String title;
    public boolean enabled;
    public CrashReport.CrashHandleCallback callback;

    public CrashConfig(String content, String title, boolean enabled, CrashReport.CrashHandleCallback callback) {
        this.enabled = enabled;
        this.title = title;
        this.content = content;
        this.callback = callback;
    }
}
