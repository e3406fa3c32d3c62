// Stand-in for the IM SDK's message service (the long-lived IM connection, whose server is not
// here): started by the app, it keeps no connection.
package com.iqiyi.x_imsdk.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PPMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
