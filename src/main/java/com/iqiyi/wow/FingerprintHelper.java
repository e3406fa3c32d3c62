package com.iqiyi.wow;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device fingerprint once made (by FingerprintTask), kept in the "fingerprint" preferences; it
 * also serves as the token that pingbacks carry.
 */
public class FingerprintHelper {
    private static final String KEY = "dfp";

    private final SharedPreferences prefs;

    public FingerprintHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("fingerprint", Context.MODE_PRIVATE);
    }

    /** The kept fingerprint, or null before one is made. */
    public String getFingerprint() {
        return prefs.getString(KEY, null);
    }

    public String getToken() {
        return getFingerprint();
    }

    void save(String fingerprint) {
        prefs.edit().putString(KEY, fingerprint).apply();
    }
}
