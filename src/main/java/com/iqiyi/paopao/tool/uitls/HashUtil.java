package com.iqiyi.paopao.tool.uitls;

import com.velreren.baselib.security.MD5Algorithm;

/**
 * Hashes of ids that may be shared without showing the id.
 */
public class HashUtil {

    /** The MD5 of text as hex, in capitals when upperCase is set. */
    public static String hash(String text, boolean upperCase) {
        String hex = MD5Algorithm.md5(text);
        return upperCase ? hex.toUpperCase() : hex;
    }
}
