package org.velreren.video.codec;

import com.velreren.baselib.security.MD5Algorithm;

/**
 * Hashes and hex digits for the device ids.
 */
public class HashUtil {

    public static String md5(String text) {
        return MD5Algorithm.md5(text);
    }

    /** Lower-case hex of a value; 0..15 gives one digit. */
    public static String toHex(int value) {
        return Integer.toHexString(value);
    }
}
