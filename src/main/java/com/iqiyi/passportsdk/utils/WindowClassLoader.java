package com.iqiyi.passportsdk.utils;

import com.iqiyi.psdk.base.utils.LastLoginRecorder;

/**
 * The account screen's view of the last sign-in: the way it was made, and whether a sign-in
 * again with it (the re-login page) is possible.
 */
public class WindowClassLoader {
    public static String getLastLoginWay() {
        return LastLoginRecorder.getLastLoginWay();
    }

    /** Only a recorded earlier sign-in can be made again. */
    public static boolean canRelogin() {
        return !PassportSettings.isEmpty(getLastLoginWay());
    }
}
