package com.iqiyi.paopao.base.utils;

import android.content.Context;
import android.provider.Settings;

import org.velreren.context.QyContext;

/**
 * What the community modules ask about the device and the host app.
 */
public class DeviceInfo {

    /** True only in the stand-alone community app; this app hosts the modules. */
    public static boolean isPaopaoApp = false;

    /** The community's newer look (loading and result pages placed in the page's upper part). */
    public static boolean useNewStyle = true;

    /** Whether users' medal icons show beside their names. */
    public static boolean medalIconEnabled = true;

    /** The Android ID, or null when the system has none. */
    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    public static Context getContext() {
        return QyContext.getAppContext();
    }

    public static Context getAppContext() {
        return QyContext.getAppContext();
    }
}
