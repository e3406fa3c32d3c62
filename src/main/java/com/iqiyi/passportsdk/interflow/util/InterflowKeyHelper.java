package com.iqiyi.passportsdk.interflow.util;

import android.util.Base64;

import org.velreren.android.video.ui.account.interflow.InterflowActivity;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * The one-time key of a hand-off to the partner app, and the decoding of the token that comes
 * back with it: the token is Base64 of the plain token XORed with the key's eight bytes.
 */
public class InterflowKeyHelper {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A new key, always above 0 (0 or less means no hand-off was started). */
    public static long generateKey() {
        long key;
        do {
            key = RANDOM.nextLong() & Long.MAX_VALUE;
        } while (key == 0);
        return key;
    }

    /** The plain token, or InterflowActivity.TOKEN_FAILED_RESULT when it does not decode. */
    public static String parseToken(String token, long key) {
        byte[] bytes;
        try {
            bytes = Base64.decode(token, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return InterflowActivity.TOKEN_FAILED_RESULT;
        }
        String plain = new String(xor(bytes, key), StandardCharsets.UTF_8);
        return plain.isEmpty() ? InterflowActivity.TOKEN_FAILED_RESULT : plain;
    }

    /** The token as the asking page's parseToken reads it back with the same key. */
    public static String encodeToken(String token, long key) {
        return Base64.encodeToString(xor(token.getBytes(StandardCharsets.UTF_8), key), Base64.NO_WRAP);
    }

    private static byte[] xor(byte[] bytes, long key) {
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= (byte) (key >>> (8 * (i % 8)));
        }
        return bytes;
    }
}
