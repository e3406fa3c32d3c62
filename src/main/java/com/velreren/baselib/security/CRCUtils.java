/*
 * Checks a file against an expected CRC32 string. It reads the whole file into memory and computes
 * its CRC32 as eight uppercase hex digits. Leading zeros are stripped from both strings, which are
 * then compared ignoring case.
 */
package com.velreren.baselib.security;

import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.TkExceptionUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.CRC32;

import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.basecore.io.StreamUtils;

public class CRCUtils {

    /**
     * Returns null for a missing or unreadable file or on IOException; the whole file is held in
     * memory.
     */
    private static byte[] readFileBytes(File file) {
        if (file == null || !file.exists() || !file.canRead()) {
            return null;
        }

        byte[] ret = null;
        FileInputStream fIs = null;
        ByteArrayOutputStream baos = null;
        try {
            fIs = new FileInputStream(file);
            baos = new ByteArrayOutputStream();
            byte[] data = new byte[1024];
            int count = 0;
            while ((count = fIs.read(data)) != -1) {
                baos.write(data, 0, count);
            }
            // Reached only when the read loop finishes without error, so a partial read yields
            // null.
            ret = baos.toByteArray();
        } catch (IOException e) {
            TkExceptionUtils.printStackTrace(e);
        } finally {
            StreamUtils.closeQuietly(fIs);
            StreamUtils.closeQuietly(baos);
        }
        return ret;
    }

    /**
     * Returns false for an empty path, an unreadable file, a null expected value or any mismatch.
     */
    public static boolean verifySCRC(String filePath, String crc) {
        if (StringUtils.isEmpty(filePath)) {
            return false;
        }
        byte[] data = readFileBytes(new File(filePath));
        if (data == null) {
            return false;
        }

        CRC32 c = new CRC32();
        c.update(data);
        // Zero-padded to eight digits, e.g. value 0x1A2B becomes "00001A2B".
        String crcString = String.format("%08X", c.getValue());
        CoreLog.log("CRCUtils", "filepath=", filePath, ", crc=", crcString);
        // 去掉前导0后再比较
        while (crcString != null && crcString.startsWith("0")) {
            crcString = crcString.substring(1);
        }
        while (crc != null && crc.startsWith("0")) {
            crc = crc.substring(1);
        }
        CoreLog.log("CRCUtils", "value=", crcString, ", crc=", crc);
        // A null expected value fails here, since equalsIgnoreCase(null) is false.
        if (crcString == null || !crcString.equalsIgnoreCase(crc)) {
            return false;
        } else {
            return true;
        }
    }

}
