package com.iqiyi.passportsdk;

/** What the passport keeps across starts: the stored user's auth cookie ("" when none). */
public class PassportPrefs {
    public static String getSavedAuthcookie() {
        return PassportUtil.getAuthcookie();
    }

    static final String PREFS = "com.iqiyi.passportsdk.SharedPreferences";

    /** Finger sign-in can be offered on this device: it has a fingerprint reader. */
    public static boolean isFingerEnabled() {
        return com.iqiyi.passportsdk.thirdparty.finger.FingerSdkHelper.isSupportPay();
    }

    /** The code of the last failed finger sign-in request ("" when none). */
    public static String getFingerErrorCode() {
        return com.iqiyi.psdk.base.storage.SharedPreferencesHelper.getString("psdk_finger_error_code", "", PREFS);
    }

    public static void setFingerErrorCode(String code) {
        com.iqiyi.psdk.base.storage.SharedPreferencesHelper.setString("psdk_finger_error_code", code, PREFS);
    }

    /** The verification level that the passport set for finger sign-in (0 when none). */
    public static int getFingerVerifyLevel() {
        return (int) com.iqiyi.psdk.base.storage.SharedPreferencesHelper.getLong("psdk_finger_verify_level", 0, PREFS);
    }

    /** Whether the user's profile is frozen against changes from the profile guide. */
    public static void setFreezeFlag(boolean frozen) {
        com.iqiyi.psdk.base.storage.SharedPreferencesHelper.setLong("psdk_freeze_flag", frozen ? 1 : 0, PREFS);
    }

    /** When the profile guide was last shown (ms; 0 when never). */
    public static long getLastGuideTime() {
        return com.iqiyi.psdk.base.storage.SharedPreferencesHelper.getLong("psdk_last_guide_time", 0, PREFS);
    }

    public static void setLastGuideTime(long time) {
        com.iqiyi.psdk.base.storage.SharedPreferencesHelper.setLong("psdk_last_guide_time", time, PREFS);
    }
}
