package com.iqiyi.downloadgo;

import java.util.Locale;

public class DownloadUtils {

    /**
     * A byte count for people: "512B", "1.5KB", "2.0MB", "1.2GB".
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        double size = bytes / 1024.0;
        String[] units = {"KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }
}
