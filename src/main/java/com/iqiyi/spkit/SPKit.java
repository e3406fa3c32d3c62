/*
 * Gathers the three preference singletons behind one entry. init attaches each of them to the
 * context, and it must run before any kit returned by the getters is read, since an unattached kit
 * throws IllegalStateException.
 */
package com.iqiyi.spkit;

import android.content.Context;

/** Entry to the app's preference files; init(context) opens them all. */
public class SPKit {

    private static final SPKit INSTANCE = new SPKit();

    public static SPKit getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        SettingSPKit.init(context);
        DefaultSPKit.init(context);
        APIHostSPKit.init(context);
    }

    public SettingSPKit getSettingSharedPrefs() {
        return SettingSPKit.getInstance();
    }

    public DefaultSPKit getDefaultSP() {
        return DefaultSPKit.getInstance();
    }

    public APIHostSPKit getApiHostSP() {
        return APIHostSPKit.getInstance();
    }
}
