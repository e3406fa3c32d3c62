package org.velreren.android.video.download;

import android.content.Context;

import com.iqiyi.video.download.database.IDownloadDatabase;

/**
 * The default store of download records, kept under the application's context.
 */
public class DownloadRecordOperatorExt implements IDownloadDatabase {
    final Context context;

    public DownloadRecordOperatorExt(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }
}
