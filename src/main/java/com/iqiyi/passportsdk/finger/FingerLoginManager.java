package com.iqiyi.passportsdk.finger;

import com.iqiyi.passportsdk.LoginResultHolder;
import com.iqiyi.passportsdk.PassportPrefs;
import com.iqiyi.passportsdk.thirdparty.finger.FingerAuthHelper;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSdkHelper;

/**
 * The finger sign-in of the signed-in user: a request succeeds when the user registered a finger
 * on this device and the device still holds an enrolled fingerprint. A failure's code is kept as
 * the last finger error.
 */
public class FingerLoginManager {
    /** No finger sign-in registered for this user. */
    public static final String CODE_NOT_REGISTERED = "P01102";
    public static final String CODE_NOT_LOGIN = "P00001";
    public static final String CODE_NO_FINGER = "P01103";
    private static final FingerLoginManager INSTANCE = new FingerLoginManager();

    public static FingerLoginManager getInstance() {
        return INSTANCE;
    }

    public boolean isRegistered() {
        return FingerSdkHelper.hasFingerLogin();
    }

    public void requestAuth(FingerLoginCallback callback) {
        String code = null;
        if (!LoginResultHolder.isLogin()) {
            code = CODE_NOT_LOGIN;
        } else if (!isRegistered()) {
            code = CODE_NOT_REGISTERED;
        } else if (!FingerAuthHelper.hasEnrolledFinger()) {
            code = CODE_NO_FINGER;
        }
        if (code == null) {
            callback.onSuccess();
        } else {
            PassportPrefs.setFingerErrorCode(code);
            callback.onFailed(code, "finger login unavailable: " + code);
        }
    }
}
