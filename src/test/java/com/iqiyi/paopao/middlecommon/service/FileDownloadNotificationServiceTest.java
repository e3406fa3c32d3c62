/*
 * Feeds download status intents straight into FileDownloadNotificationService.onHandleIntent and
 * reads the outcome from Robolectric's shadow NotificationManager. The FileDownloadObject rides in
 * the intent under a status key. Each send builds a new service, so the only state carried between
 * sends is in the notification manager, keyed by the object's id.
 */
package com.iqiyi.paopao.middlecommon.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.velreren.video.module.download.exbean.FileDownloadObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadNotificationServiceTest {

    /**
     * The shadow wraps the same system NotificationManager that the service posts to, so it sees
     * every notify and cancel.
     */
    Context context = RuntimeEnvironment.getApplication();
    ShadowNotificationManager notifications = shadowOf(
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

    void send(Intent intent) {
        // setupService runs onCreate. Calling onHandleIntent directly does the work on the test
        // thread, so the notification is already in place when send returns.
        FileDownloadNotificationService service = Robolectric.setupService(FileDownloadNotificationService.class);
        service.onHandleIntent(intent);
    }

    static Intent statusIntent(FileDownloadObject object) {
        return new Intent().putExtra("INTENT_KEY_FOR_FILE_DOWNLOAD_STATUS", object);
    }

    /** A file's progress and then its end update one notification; an abort removes it. */
    @Test
    public void showsDownloadStateInOneNotification() {
        FileDownloadObject object = new FileDownloadObject("http://127.0.0.1/a.apk", "a.apk", "/tmp/a.apk");
        object.status = FileDownloadObject.STATUS_DOWNLOADING;
        object.completeSize = 30;
        object.totalSize = 120;
        send(statusIntent(object));
        // The lookup uses the object's id as tag and 0 as notification id. The expected progress
        // is 30 * 100 / 120 = 25, which matches the text.
        Notification shown = notifications.getNotification(object.getId(), 0);
        assertEquals("a.apk", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(25, shown.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals("正在下载 25%", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        object.status = FileDownloadObject.STATUS_FINISHED;
        send(statusIntent(object));
        // The size stays 1, so the finished state replaced the downloading notification under the
        // same tag and id instead of adding a second one.
        assertEquals(1, notifications.size());
        assertEquals("下载完成",
                notifications.getNotification(object.getId(), 0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        object.status = FileDownloadObject.STATUS_ABORTED;
        send(statusIntent(object));
        // An aborted status cancels that notification, leaving none.
        assertEquals(0, notifications.size());
    }

    /** An intent without a download object shows nothing. */
    @Test
    public void ignoresIntentWithoutObject() {
        // A String under the status key and a null intent are both handled without throwing and
        // without posting anything.
        send(new Intent().putExtra("INTENT_KEY_FOR_FILE_DOWNLOAD_STATUS", "text"));
        send(null);
        assertTrue(notifications.getAllNotifications().isEmpty());
    }
}
