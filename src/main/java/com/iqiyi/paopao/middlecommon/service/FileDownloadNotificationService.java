/*
 * Runs on the IntentService worker thread, reading a download status object from each intent and
 * handing it to the notification helper.
 */
package com.iqiyi.paopao.middlecommon.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Parcelable;

import com.iqiyi.paopao.middlecommon.utils.FileDownloadNotificationHelper;

import org.velreren.video.module.download.exbean.FileDownloadObject;

public class FileDownloadNotificationService extends IntentService {

    public  FileDownloadNotificationService () {
        super(FileDownloadNotificationService.class.getSimpleName());
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if(intent != null) {
            Parcelable object = null;
            // Any exception while reading the extra is printed and leaves object null, so that
            // intent is dropped.
            try {
                object = intent.getParcelableExtra("INTENT_KEY_FOR_FILE_DOWNLOAD_STATUS");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // instanceof also filters out null and any other Parcelable type.
            if (object instanceof FileDownloadObject) {
                FileDownloadNotificationHelper.showNotification(this, (FileDownloadObject) object);
            }
        }
    }
}
