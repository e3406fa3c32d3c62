package com.iqiyi.webcontainer.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import org.velreren.context.QyContext;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadExBean;

/** The state of an apk download that a web page started (through the system's download manager). */
public class AdDownloadUtils {

    /** The download manager's status (DownloadManager.STATUS_*) of the bean's url, or null when it was never downloaded. */
    public static Integer getDownloadStatus(AdAppDownloadExBean bean) {
        Context context = QyContext.getAppContext();
        DownloadManager manager = context == null ? null : (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null || bean == null || bean.getDownloadUrl() == null) {
            return null;
        }
        Cursor cursor = manager.query(new DownloadManager.Query());
        if (cursor == null) {
            return null;
        }
        try {
            while (cursor.moveToNext()) {
                if (bean.getDownloadUrl().equals(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)))) {
                    return cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                }
            }
        } finally {
            cursor.close();
        }
        return null;
    }
}
