package com.iqiyi.passportsdk.utils;

import com.iqiyi.passportsdk.LoginResultHolder;
import com.iqiyi.passportsdk.login.LoginHelper;
import com.iqiyi.psdk.base.PsdkUserHelper;

/** The passport module's helpers after a payment and for reporting odd states. */
public class PassportHelper {
    /** An odd state of a passport part, in the passport's log. */
    public static void abnormalPingback(String module, String env, String message, String abName, String abVersion) {
        PassportLog.log("abnormal", "module=" + module + "&env=" + env + "&msg=" + message
                + "&ab=" + abName + "&abv=" + abVersion);
    }

    /** A payment may have changed the user's membership and profile: both are asked again. */
    public static void updateUserInfoAfterPay() {
        PsdkUserHelper.refreshUserInfo();
        LoginHelper.getInstance().refreshVipInfo(LoginResultHolder.getCurrentUser().getLoginResponse(), true, null, null);
    }
}
