package com.iqiyi.wow;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * String checks and hashes for ids and input.
 */
public class HashUtils {
    /** True for null and for a string of length 0. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** The MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits. */
    public static String hash(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
        StringBuilder hex = new StringBuilder(32);
        for (byte b : digest) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    /** An e-mail address: name@domain with at least one dot in the domain. */
    public static boolean isValidEmail(String text) {
        return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isValidPhone(String text) {
        return text != null && text.matches("1\\d{10}");
    }

    /** A QQ number: 5 to 11 digits, not starting with 0. */
    public static boolean isValidQq(String text) {
        return text != null && text.matches("[1-9]\\d{4,10}");
    }
}
