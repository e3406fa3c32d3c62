/*
 * Reacts to account login and logout events. Login logs the user's details with secrets masked,
 * starts the IM login path on the caller's thread and checks account completeness on a new thread.
 * Logout runs the IM logout on a new thread and only logs its result.
 */
package com.iqiyi.wow;

import com.iqiyi.hcim.core.im.HCLogin;

public class PassportLoginCallback {

    public static void onUserLogin() {
        AppLog.infoTagged("PassportLoginCallback", "onUserLogin in");

        AppLog.infoTagged("PassportLoginCallback", "onUserLogin UID: " + UserInfoUtils.getUid());
        AppLog.infoTagged("PassportLoginCallback", "onUserLogin Account: " + UserInfoUtils.getNickname());
        AppLog.infoTagged("PassportLoginCallback", "onUserLogin Authcookie: " + ImLoginUtils.maskSecret(UserInfoUtils.getAuthCookie()));
        AppLog.infoTagged("PassportLoginCallback", "onUserLogin qiyiID: " + UserInfoUtils.getEmptyString());
        AppLog.infoTagged("PassportLoginCallback", "onUserLogin AToken: " + ImLoginUtils.maskSecret(UserInfoUtils.getAToken()));

        // Runs on the caller's thread, so the service start and the IM login request are issued
        // before this method returns.
        ImLoginUtils.realUserLogin();

        new Thread(){
            @Override
            public void run() {
                // The uid is read again on the new thread, so it reflects the login state at the
                // time the thread runs.
                RosterHttpHelper.hasCompleteAccount(UserInfoUtils.getUid());
            }
        }.start();

        AppLog.infoTagged("PassportLoginCallback", "onUserLogin out");
    }

    public static void onUserLogout() {
        AppLog.infoTagged("PassportLoginCallback", "onUserLogout in");

        new Thread() {
            @Override
            public void run() {
                logoutXmppOnAccountChange();
            }
        }.start();
        AppLog.infoTagged("PassportLoginCallback", "onUserLogout out");
    }

    private static void logoutXmppOnAccountChange() {
        // Both outcomes are only logged; nothing here changes on failure.
        ImLoginUtils.logoutXmpp(new LoginCallbacks.LogoutCallback() {
            @Override
            public void onSuccess() {
                AppLog.debugTagged("PassportLoginCallback", "logoutXMPP success, account change.");
            }

            @Override
            public void onFailure(HCLogin.ResultCode code) {
                AppLog.debugTagged("PassportLoginCallback", "logoutXMPP error, account change.");
            }
        });
    }
}
