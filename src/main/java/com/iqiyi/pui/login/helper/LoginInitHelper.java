package com.iqiyi.pui.login.helper;

import com.iqiyi.psdk.base.login.LoginFlow;

/**
 * Starts the sign-in pages afresh: the page and the entry of an earlier sign-in are forgotten.
 */
public class LoginInitHelper {
    public static void reset() {
        LoginFlow.getInstance().setCurrentPage("");
        LoginFlow.getInstance().setLoginSource("");
    }
}
