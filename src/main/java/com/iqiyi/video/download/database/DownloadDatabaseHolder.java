/*
 * Creates one shared IDownloadDatabase for the process on first request, built from the app
 * context in BaseCoreSwitches, unless setDownloadDatabase has already supplied one.
 */
package com.iqiyi.video.download.database;

import org.velreren.android.video.download.DownloadRecordOperatorExt;
import org.velreren.basecore.config.BaseCoreSwitches;

public class DownloadDatabaseHolder {
    /**
     * Volatile, so a value set under the lock or by setDownloadDatabase is seen by threads that
     * read it without the lock.
     */
    volatile IDownloadDatabase downloadDatabase;

    private void initDatabase() {
        synchronized (this) {
            // This second check runs under the lock, so two threads that both passed the unlocked
            // null check build only one instance.
            if (downloadDatabase != null) return;
            downloadDatabase = new DownloadRecordOperatorExt(BaseCoreSwitches.appContext);
        }
    }

    private DownloadDatabaseHolder() {

    }

    private static class InstanceHolder {
        static DownloadDatabaseHolder instance = new DownloadDatabaseHolder();
    }

    public static DownloadDatabaseHolder getInstance() {
        return InstanceHolder.instance;
    }

    public IDownloadDatabase getDownloadDatabase() {
        if (downloadDatabase==null) {
            initDatabase();
        }
        return downloadDatabase;
    }

    public void setDownloadDatabase(IDownloadDatabase database) {
        this.downloadDatabase = database;
    }
}
