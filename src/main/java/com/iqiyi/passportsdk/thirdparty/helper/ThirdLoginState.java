package com.iqiyi.passportsdk.thirdparty.helper;

/**
 * Whether a sign-in through a third party (WeChat, QQ, Weibo...) is under way.
 */
public class ThirdLoginState {
    private static boolean loggingIn;

    public static void setLoggingIn(boolean value) {
        loggingIn = value;
    }
}
