package com.iqiyi.wow;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * The device's ids: the IMEI (when the phone permission allows it), the device id and the qyid
 * that DeviceIdHelper derives and keeps.
 */
public class DeviceIdProvider {

    /** Works the ids out and keeps them, once the phone permission has been answered. */
    public static void init(Context context) {
        DeviceIdHelper.getQyid(context);
    }

    public static String getDeviceId(Context context) {
        return DeviceIdHelper.getDeviceId(context);
    }

    public static String getQyId(Context context) {
        return DeviceIdHelper.getQyid(context);
    }

    /** "" when the permission is missing, the system no longer gives it, or there is no phone. */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || !PermissionGrantChecker.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephony == null ? null : telephony.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
