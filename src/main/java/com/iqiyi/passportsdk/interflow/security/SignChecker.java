package com.iqiyi.passportsdk.interflow.security;

/** Whether the partner apps' signatures are checked before they may sign in for this app. */
public class SignChecker {
    private static volatile boolean skipCheckSign;

    public static void setSkipCheckSign(boolean skip) {
        skipCheckSign = skip;
    }

    public static boolean isSkipCheckSign() {
        return skipCheckSign;
    }
}
