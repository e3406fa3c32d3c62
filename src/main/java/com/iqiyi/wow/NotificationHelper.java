/*
 * Lazily created holder of a NotificationCompat.Builder prepared for the "miscellaneous" channel.
 * The builder gets an empty title and text, the app icon as both small and large icon, and a
 * content intent that broadcasts an empty Intent. It also reports whether the app may post
 * notifications.
 */
package com.iqiyi.wow;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import java.util.HashMap;
import java.util.Random;

public class NotificationHelper {


    HashMap<Integer, Integer> notificationIds = new HashMap<>();

    NotificationCompat.Builder builder;

    int randomId =new Random().nextInt(9999);


    NotificationHelper(Context context){
        builder = new NotificationCompat.Builder(context, "miscellaneous");
        builder.setContentTitle("");
        builder.setContentText("");
        // The icon resource comes from the application info, so it works from any context of the
        // app.
        int iconId = context.getApplicationContext().getApplicationInfo().icon;
        builder.setSmallIcon(iconId);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconId));
        Intent intent = new Intent();
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot and refreshes its
        // extras.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
    }

    static NotificationHelper instance;
    /**
     * The context matters only on the first call, when it builds the instance; later contexts are
     * ignored.
     */
    public static  NotificationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                instance = new NotificationHelper(context);
            }
        }

        return instance;
    }


    public boolean notificationsEnabled(Context context) {
        try {
            // When the check throws, the method falls through to return true, so a failed query
            // counts as enabled.
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


}
