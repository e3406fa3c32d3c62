/*
 * Reports the free space available to the app on the data partition, in bytes or megabytes, as a
 * float. From API level 18 it uses StatFs.getAvailableBytes, and before that it multiplies block
 * count by block size. Either way, a StatFs failure yields -1.
 */
package com.iqiyi.wow;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

public class StorageUtil {

    /**
     * Divides by 1048576; for example 2147483648 bytes give 2048.0, while the -1 failure value
     * becomes a small negative number.
     */
    public static float getAvailableMegabytes() {
        float availableBytes = getAvailableSpace();
        return availableBytes / (1024 * 1024);
    }

    public static float getAvailableSpace() {
        float availableBytes;
        // getAvailableBytes was added in API level 18, so older devices use the block-based
        // method.
        if (Build.VERSION.SDK_INT >= 18) {
            availableBytes = getAvailableBytes2();
        } else {
            availableBytes = getAvailableBytesLegacy();
        }
        return availableBytes;
    }

    static float getAvailableBytesLegacy() {
        String path = Environment.getDataDirectory().getPath();
        float availableBytes = -1;
        try {
            StatFs stat = new StatFs(path);
            // Both factors are cast to float before multiplying, so a large block count times the
            // block size cannot overflow int, though float rounds large byte counts.
            availableBytes = (float) stat.getAvailableBlocks() * (float) stat.getBlockSize();
        } catch (Exception e) {
            //ignore this
        }
        return availableBytes;
    }

    @TargetApi(18)
    static float getAvailableBytes2() {
        String path = Environment.getDataDirectory().getPath();
        // A result of -1 means StatFs threw and the error was ignored.
        float availableBytes = -1;
        try {
            StatFs stat = new StatFs(path);
            availableBytes = stat.getAvailableBytes();
        } catch (Exception e) {
            //ignore this
        }
        return availableBytes;
    }
}
