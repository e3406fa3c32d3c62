/*
 * Computes a file's MD5 digest and renders it as uppercase hex. calculateMd5Bytes streams the file
 * through a DigestInputStream and returns the 16 raw digest bytes, or null on any read or
 * algorithm error. getFileMd5 turns that into a 32-character string, or "" when the digest is
 * null.
 */
package com.iqiyi.wow;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String getFileMd5(File file) {
        return bytesToHex(calculateMd5Bytes(file));
    }

    /**
     * Index i holds the uppercase hex digit for the value i.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private static String bytesToHex(byte[] src) {

        if (src == null) {
            return "";
        }

        int l = src.length;

        if (l <= 0) {
            return "";
        }

        // Each byte needs two hex characters, so l << 1 doubles the length.
        char[] chars = new char[l << 1];

        for (int i = 0, j = 0; i < l; i++) {
            // The shift sign-extends negative bytes, so the mask keeps only the high nibble: byte
            // 0xAB (-85) >> 4 is -6, and -6 & 0x0F is 10, giving 'A'.
            chars[j++] = HEX_DIGITS[(src[i] >> 4) & 0x0F];
            chars[j++] = HEX_DIGITS[src[i] & 0x0F];
        }

        return new String(chars);
    }


    public static byte[] calculateMd5Bytes(File file) {

        if (file == null) {
            return null;
        }

        FileInputStream fis = null;

        try {

            fis = new FileInputStream(file);

            MessageDigest messageDigest = MessageDigest.getInstance("MD5");

            DigestInputStream dis = new DigestInputStream(fis, messageDigest);

            byte[] buffer = new byte[256 * 1024];

            // Reading through the DigestInputStream feeds every byte into the digest; the loop
            // stops when read returns -1 at end of file.
            while (dis.read(buffer) > 0)
                ;

            messageDigest = dis.getMessageDigest();

            // digest() finishes the hash and resets the MessageDigest.
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }
}
