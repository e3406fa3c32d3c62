package com.iqiyi.minapps.cache.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One version of a mini app's package in the cache: valid when its file is there and has the MD5
 * that the server gave for that version.
 */
public class CachedPackage {

    public String appcode;
    public int version;
    public String md5;
    public String filePath;

    public boolean isValid() {
        File file = new File(filePath);
        return file.isFile() && md5 != null && md5.equalsIgnoreCase(md5(file));
    }

    static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
