/*
 * Streams the file at path through MD5 in 8 KB chunks and compares the hex digest with sign,
 * ignoring case and surrounding whitespace.
 */
package com.iqiyi.video.download.filedownload.verify;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Checks a downloaded file against the sign that came with it: the MD5 of its bytes, in hex.
 */
public class SignatureVerifier {
    public static boolean verify(String path, String sign) {
        if (path == null || sign == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x keeps leading zeros, so the 16-byte digest always gives 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equalsIgnoreCase(sign.trim());
        } catch (Exception e) {
            // Any failure, such as a missing or unreadable file, returns false instead of
            // throwing.
            return false;
        }
    }
}
