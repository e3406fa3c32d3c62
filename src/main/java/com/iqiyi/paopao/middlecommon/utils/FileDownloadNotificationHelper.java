/*
 * showNotification maps a FileDownloadObject's status onto one notification, keyed by the object's
 * id as tag and 0 as number, so each call for the same file replaces that file's earlier
 * notification. Downloading shows an ongoing progress bar. Finished and failed show a message that
 * is dismissed on tap. Aborted removes the notification, and any other status shows a waiting
 * text.
 */
package com.iqiyi.paopao.middlecommon.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.iqiyi.paopao.common.R;

import org.velreren.video.module.download.exbean.FileDownloadObject;

/**
 * Shows a file download's state in one notification per file, updated as the state changes.
 */
public class FileDownloadNotificationHelper {

    static final String CHANNEL_ID = "pp_file_download";

    public static void showNotification(Context context, FileDownloadObject object) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Channels exist from API 26 on; creating one with an id that already exists does not add
        // a second channel, so this can run on every call.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.pp_file_download_channel), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(object.getFileName())
                .setSmallIcon(android.R.drawable.stat_sys_download);
        switch (object.status) {
            case FileDownloadObject.STATUS_DOWNLOADING:
                // Percent from bytes: 2500 of 10000 gives 25. With a total of 0 or less, the
                // percent is 0 and the bar is shown as indeterminate.
                int percent = object.totalSize > 0 ? (int) (object.completeSize * 100 / object.totalSize) : 0;
                builder.setContentText(context.getString(R.string.pp_file_downloading, percent))
                        .setProgress(100, percent, object.totalSize <= 0)
                        .setOngoing(true);
                break;
            case FileDownloadObject.STATUS_FINISHED:
                builder.setContentText(context.getString(R.string.pp_file_download_finished))
                        .setSmallIcon(android.R.drawable.stat_sys_download_done)
                        .setAutoCancel(true);
                break;
            case FileDownloadObject.STATUS_FAILED:
                builder.setContentText(context.getString(R.string.pp_file_download_failed, object.errorCode))
                        .setAutoCancel(true);
                break;
            case FileDownloadObject.STATUS_ABORTED:
                // Returns before notify, so an aborted download leaves no notification behind.
                manager.cancel(object.getId(), 0);
                return;
            default:
                builder.setContentText(context.getString(R.string.pp_file_download_waiting));
                break;
        }
        manager.notify(object.getId(), 0, builder.build());
    }
}
