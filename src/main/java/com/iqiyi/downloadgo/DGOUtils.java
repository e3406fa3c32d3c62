package com.iqiyi.downloadgo;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DGOUtils {

    /**
     * The task id of a download: the MD5 of its url, in hex.
     */
    public static String hashKeyForTaskUrl(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return String.valueOf(String.valueOf(url).hashCode());
        }
    }

    /**
     * Gives the finished download its final name, without the ".gemp" of a download in progress,
     * and returns that path.
     */
    public static String cutFileGempSuffix(String path) {
        if (path == null || !path.endsWith(DGOConst.GO_TEMP)) {
            return path;
        }
        String finalPath = path.substring(0, path.length() - DGOConst.GO_TEMP.length());
        File finalFile = new File(finalPath);
        if (finalFile.exists()) {
            finalFile.delete();
        }
        return new File(path).renameTo(finalFile) ? finalPath : path;
    }
}
