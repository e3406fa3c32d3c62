package com.iqiyi.passportsdk.utils;

import android.content.Intent;
import android.text.TextUtils;

import com.iqiyi.psdk.base.utils.PsdkUtils;

/**
 * Safe reads of the extras the passport pages are started with: an intent without the extra, or
 * whose extras cannot be read, gives the default.
 */
public class PassportSettings {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s) || "null".equalsIgnoreCase(s);
    }

    public static String getStringExtra(Intent intent, String key) {
        return PsdkUtils.getStringExtra(intent, key);
    }

    public static int getIntExtra(Intent intent, String key, int defaultValue) {
        return PsdkUtils.getIntExtra(intent, key, defaultValue);
    }
}
