package org.velreren.android.passport;

import com.iqiyi.psdk.base.PsdkAccountManager;

/** Whether a user is signed in, as the pages ask it. */
public class LoginHelper {
    public static boolean isLogin() {
        return PsdkAccountManager.isLogin();
    }
}
