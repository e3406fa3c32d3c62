// Stand-in for OPPO's push SDK service (com.coloros.mcssdk, not served): the intent that the push
// service would send names its "type" (command, data or notification) with the message's fields.
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.iqiyi.wow.OpPushCommandMessage;
import com.iqiyi.wow.OpPushDataMessage;
import com.iqiyi.wow.OpPushNotificationMessage;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String type = intent.getStringExtra("type");
            String content = intent.getStringExtra("content");
            if ("command".equals(type)) {
                processMessage(this, new OpPushCommandMessage(intent.getIntExtra("command", 0),
                        intent.getIntExtra("code", 0), content));
            } else if ("notification".equals(type)) {
                processMessage(this, new OpPushNotificationMessage(intent.getStringExtra("title"), content));
            } else if ("data".equals(type)) {
                processMessage(this, new OpPushDataMessage(content));
            }
        }
        return START_NOT_STICKY;
    }

    public void processMessage(Context context, OpPushCommandMessage message) {
    }

    public void processMessage(Context context, OpPushDataMessage message) {
    }

    public void processMessage(Context context, OpPushNotificationMessage message) {
    }
}
