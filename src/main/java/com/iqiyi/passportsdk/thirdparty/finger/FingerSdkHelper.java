package com.iqiyi.passportsdk.thirdparty.finger;

import android.content.Context;
import android.content.pm.PackageManager;

import com.iqiyi.passportsdk.LoginResultHolder;
import com.iqiyi.passportsdk.UserInfoHelper;

/**
 * The finger sign-in of this device: it needs a fingerprint reader; which users registered a
 * finger is kept in the passport's preferences.
 */
public class FingerSdkHelper {
    static final String PREFS = "psdk_finger";

    public static boolean isSupportPay() {
        Context context = LoginResultHolder.getAppContext();
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
    }

    /** A signed-in user on a device with a reader who has no finger sign-in yet. */
    public static boolean canGuideRegisterFinger() {
        return isSupportPay() && LoginResultHolder.isLogin() && !hasFingerLogin();
    }

    public static boolean hasFingerLogin() {
        return LoginResultHolder.isLogin() && prefs().getBoolean(UserInfoHelper.getUserId(), false);
    }

    public static void setFingerLogin(boolean registered) {
        if (LoginResultHolder.isLogin()) {
            prefs().edit().putBoolean(UserInfoHelper.getUserId(), registered).apply();
        }
    }

    private static android.content.SharedPreferences prefs() {
        return LoginResultHolder.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
