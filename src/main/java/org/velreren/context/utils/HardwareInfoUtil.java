package org.velreren.context.utils;

import android.os.Build;

import com.velreren.baselib.utils.StringUtils;

/**
 * The device's hardware as sent to the servers: the maker, the board and the hardware name,
 * URL-encoded.
 */
public class HardwareInfoUtil {

    public static String getHardwareInfo() {
        return StringUtils.encoding(Build.MANUFACTURER + "-" + Build.BOARD + "-" + Build.HARDWARE);
    }
}
