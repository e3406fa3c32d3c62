package com.iqiyi.passportsdk.thirdparty.finger;

import android.hardware.fingerprint.FingerprintManager;

import com.iqiyi.passportsdk.LoginResultHolder;

/**
 * The device's finger authenticator: ready once initialised on a device with a fingerprint
 * reader; finger sign-in can be opened when the reader holds an enrolled fingerprint.
 */
public class FingerAuthHelper {
    private static boolean ready;
    private static boolean verifying;

    public static boolean isReady() {
        return ready;
    }

    public static void init() {
        ready = FingerSdkHelper.isSupportPay() && manager() != null && manager().isHardwareDetected();
    }

    public static boolean isFingerOpened() {
        return FingerSdkHelper.isSupportPay() && hasEnrolledFinger();
    }

    public static boolean hasEnrolledFinger() {
        FingerprintManager manager = manager();
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    public static void setVerifying(boolean isVerifying) {
        verifying = isVerifying;
    }

    public static FingerprintManager manager() {
        return (FingerprintManager) LoginResultHolder.getAppContext().getSystemService(android.content.Context.FINGERPRINT_SERVICE);
    }
}
