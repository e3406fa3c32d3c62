/*
 * Reads device identifiers: imei and mac address through DeviceUtil, the Android ID from secure
 * settings, the build serial, and a random per-install id kept in private preferences.
 */
package org.velreren.video.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.velreren.baselib.utils.device.DeviceUtil;

import java.util.UUID;

/**
 * The device's own identifiers that the device ids are built from.
 */
public class DeviceInfoUtil {

    public static String getImei(Context context) {
        return DeviceUtil.getIMEI(context);
    }

    public static String getMacAddress(Context context) {
        return DeviceUtil.getMacAddress(context);
    }

    public static String getAndroidId(Context context) {
        try {
            // Any exception from the settings lookup gives "" instead of being thrown.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getSerial(Context context) {
        // Build.UNKNOWN is the platform's marker for an unavailable serial, and it is turned into
        // "".
        return Build.UNKNOWN.equals(Build.SERIAL) ? "" : Build.SERIAL;
    }

    /** The client's own id: made once per install and kept. */
    public static String getCuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("device_id_store", Context.MODE_PRIVATE);
        String cuid = sp.getString("cuid", null);
        if (cuid == null) {
            // This makes 32 hex digits, the UUID's 36 characters without its four dashes. apply
            // writes in the background, but later reads in this process see the value at once.
            cuid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("cuid", cuid).apply();
        }
        return cuid;
    }
}
