package com.iqiyi.wow;

import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.psdk.base.utils.LastLoginRecorder;

/**
 * The sign-in state as the third-party sign-in reads it: the way of the last sign-in and the
 * current user's status (UserInfo.USER_STATUS: 0 signed out, 1 signed in, 2 unknown).
 */
public class UserSession {

    public static void setLoginType(int loginType) {
        LastLoginRecorder.record(String.valueOf(loginType));
    }

    public static int getLoginStatus() {
        return PsdkAccountManager.getCurrentUser().getUserStatus().ordinal();
    }
}
