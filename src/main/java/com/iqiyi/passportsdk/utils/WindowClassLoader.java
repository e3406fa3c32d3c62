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

    /**
     * The last sign-in went through a partner platform: a recorded way that is none of the
     * passport's own ("LoginBy..." pages, "login_last_by_..." ways).
     */
    public static boolean isReThirdLoginLast() {
        String way = getLastLoginWay();
        return !PassportSettings.isEmpty(way) && !way.startsWith("LoginBy") && !way.startsWith("login_last_by_");
    }

    /** Only a recorded earlier sign-in can be made again. */
    public static boolean canRelogin() {
        return !PassportSettings.isEmpty(getLastLoginWay());
    }
}
