/*
 * Holds static helpers for downloaded bundle patches. One unpacks a zip into a directory, one
 * checks an unpacked file against the CRC that the zip records for the same file name, and one
 * builds a GET request to a data url with the business id as its parameter. The two zip helpers
 * log an IOException and return false instead of throwing it.
 */
package com.velreren.qyreact.utils;

import android.content.Context;

import org.velreren.net.Request;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks and checks downloaded React bundle patches, and builds the patch check request.
 */
class PatchUtil {

    /**
     * Extracts each entry under dirPath and returns true only when every entry was written. An
     * entry whose canonical path leaves dirPath, such as one named "../x", stops the unpack at
     * once with false, and entries already written stay on disk.
     */
    static boolean unpackZipBundle(String zipPath, String dirPath) {
        File dir = new File(dirPath);
        try (ZipFile zip = new ZipFile(zipPath)) {
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dir, entry.getName());
                // The added separator stops a sibling directory such as "/data/bundle2" from
                // passing as inside "/data/bundle".
                if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // The parent directories are made here because a zip can list a file before, or
                // without, its own directory entry.
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            QYReactLog.e("unpackZipBundle fail:", e);
            return false;
        }
    }

    /**
     * Takes the first entry whose last path segment equals the file's name, so "a/index.bundle"
     * matches "/x/index.bundle", and compares the file's CRC-32 with that entry's CRC. The result
     * is false when no entry matches, when the file can't be read, or when the two sums differ.
     */
    static boolean verifyBundleCrc(String zipPath, String filePath) {
        File file = new File(filePath);
        try (ZipFile zip = new ZipFile(zipPath)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                if (file.getName().equals(new File(entry.getName()).getName())) {
                    CRC32 crc = new CRC32();
                    try (InputStream in = new FileInputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            crc.update(buffer, 0, n);
                        }
                    }
                    return crc.getValue() == entry.getCrc();
                }
            }
        } catch (IOException e) {
            QYReactLog.e("verifyBundleCrc fail:", e);
        }
        return false;
    }

    /**
     * Only builds the request and does not send it; biz_id is its single query parameter.
     */
    static Request<String> buildBundleRequest(Context context, String bizId, String dataUrl) {
        return new Request.Builder<String>().url(dataUrl).method(Request.Method.GET)
                .setParams(Collections.singletonMap("biz_id", bizId)).build(String.class);
    }
}
