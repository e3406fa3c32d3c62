package com.iqiyi.wow;

import android.content.Context;

/**
 * The id that names this device to the app's services (pingbacks, push, messages): the device id
 * that DeviceIdProvider keeps.
 */
public class UserIdProvider {
    public static String getId(Context context) {
        return DeviceIdProvider.getDeviceId(context);
    }
}
