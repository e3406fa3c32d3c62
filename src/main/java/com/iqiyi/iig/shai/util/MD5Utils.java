package com.iqiyi.iig.shai.util;

import com.velreren.baselib.security.MD5Algorithm;

/**
 * MD5 of a string as lower-case hex, for the AR SDK's device id.
 */
public class MD5Utils {

    public static String string2MD5(String text) {
        return MD5Algorithm.md5(text);
    }
}
