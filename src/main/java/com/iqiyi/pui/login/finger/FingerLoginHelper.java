package com.iqiyi.pui.login.finger;

import com.iqiyi.passportsdk.LoginResultHolder;
import com.iqiyi.passportsdk.login.PassportFlowLauncher;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSdkHelper;

import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;

/** The finger pages' entry points for registering a finger and confirming a payment with it. */
public class FingerLoginHelper {
    public static boolean canRegisterFinger() {
        return FingerSdkHelper.canGuideRegisterFinger();
    }

    /**
     * Confirms the payment event with the user's finger on the finger page; without a finger
     * sign-in the waiting callback fails at once.
     */
    public static void authForPay(String eventId) {
        if (!FingerSdkHelper.hasFingerLogin()) {
            PassportFlowLauncher.FingerCallback callback = PassportFlowLauncher.getInstance().getFingerCallback();
            if (callback != null) {
                callback.onFailed("no finger login", eventId);
            }
            return;
        }
        // 1002 is the page's verify branch (actionVerify's 1001 opens the register guide).
        PassportFingerLoginActivity.start(LoginResultHolder.getContext(), 1002);
    }
}
