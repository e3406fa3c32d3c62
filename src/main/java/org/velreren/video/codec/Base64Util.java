/*
 * Converts text to and from single-line Base64 of its UTF-8 bytes; encode passes null through as
 * null.
 */
package org.velreren.video.codec;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 of UTF-8 text, on one line. Decoding empty or broken input gives null.
 */
public class Base64Util {
    static Charset UTF8 = Charset.forName("UTF-8");

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String decode(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return new String(Base64.decode(data, Base64.NO_WRAP), UTF8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
