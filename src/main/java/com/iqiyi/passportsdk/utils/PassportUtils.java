package com.iqiyi.passportsdk.utils;

import com.iqiyi.passportsdk.UserInfoHelper;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSdkHelper;

/** What the signed-in user still has to set, and whether the finger pages can run. */
public class PassportUtils {
    public static boolean isNeedModifyUserName() {
        return !UserInfoHelper.getUserId().isEmpty() && UserInfoHelper.getUserName().isEmpty();
    }

    public static boolean isNeedModifyUserIcon() {
        return !UserInfoHelper.getUserId().isEmpty() && UserInfoHelper.getUserIcon().isEmpty();
    }

    public static boolean isFingerAvailable() {
        return FingerSdkHelper.isSupportPay();
    }
}
