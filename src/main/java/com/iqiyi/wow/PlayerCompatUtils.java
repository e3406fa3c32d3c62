/*
 * Static playback checks: playback is always allowed, Wi-Fi is detected from the current network
 * type, and hardware decoding needs Lollipop or later but is refused for one manufacturer from
 * Android 8.1 on.
 */
package com.iqiyi.wow;

import android.os.Build;

public class PlayerCompatUtils {
    public static boolean isPlayEnabled() {
        return true;
    }

    public static boolean isWifiConnected() {
        NetworkType networkType = NetworkTypeUtils.getNetworkType(AppContext.getContext());
        return networkType == NetworkType.WIFI;
    }

    public static boolean isHardwareDecodeSupported() {
        if ("ONEPLUS".equalsIgnoreCase(Build.MANUFACTURER) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)) {
            return false;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
