package com.iqiyi.wow;

import com.iqiyi.passportsdk.utils.PassportLog;

/** The sign-in's steps, kept with the passport's latest log lines. */
public class LoginStepLog {

    public static void log(String step) {
        PassportLog.getInstance().addLog(step);
    }
}
