package org.velreren.basecore.storage;

import android.os.StatFs;

/**
 * One storage volume, by the path of its root.
 */
public class StorageItem {

    public final String path;

    public StorageItem(String path) {
        this.path = path;
    }

    /** The bytes free for the app on this volume, 0 when it cannot be read. */
    public long getAvailSize() {
        try {
            return new StatFs(path).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
