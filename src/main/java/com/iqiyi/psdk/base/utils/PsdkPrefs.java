package com.iqiyi.psdk.base.utils;

import com.iqiyi.psdk.base.storage.SharedPreferencesHelper;

/** The passport SDK's stored times. */
public class PsdkPrefs {
    static final String PREFS = "com.iqiyi.passportsdk.SharedPreferences";

    /** When the finger register guide was last shown. */
    public static void saveFingerGuideTime(long time) {
        SharedPreferencesHelper.setLong("psdk_finger_guide_time", time, PREFS);
    }
}
