/*
 * Broadcast receiver whose onReceive does nothing, so any broadcast delivered to it is accepted
 * and dropped.
 */
package com.iqiyi.daemonservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DaemonReceiver extends BroadcastReceiver {
    static String TAG = "DaemonReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
