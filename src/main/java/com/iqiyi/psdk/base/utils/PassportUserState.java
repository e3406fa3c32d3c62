package com.iqiyi.psdk.base.utils;

import com.iqiyi.psdk.base.storage.SharedPreferencesHelper;

/** Whether the signed-in user's icon and nickname are still the defaults that the profile guide asks to change. */
public class PassportUserState {
    static final String PREFS = "com.iqiyi.passportsdk.SharedPreferences";

    public static void resetIconFlag(boolean isDefault) {
        SharedPreferencesHelper.setLong("psdk_icon_default", isDefault ? 1 : 0, PREFS);
    }

    public static void resetNameFlag(boolean isDefault) {
        SharedPreferencesHelper.setLong("psdk_name_default", isDefault ? 1 : 0, PREFS);
    }
}
