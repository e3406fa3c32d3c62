// Stand-in for vivo's push SDK receiver (com.vivo.push, not served): the broadcast that the push
// service would send carries a "regId", or a clicked notification's "title" and "params" map.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iqiyi.wow.PushNotificationMessage;

import java.util.Map;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        String regId = intent.getStringExtra("regId");
        if (regId != null) {
            onReceiveRegId(context, regId);
        } else {
            onNotificationMessageClicked(context, new PushNotificationMessage(intent.getStringExtra("title"),
                    (Map<String, String>) intent.getSerializableExtra("params")));
        }
    }

    public abstract void onNotificationMessageClicked(Context context, PushNotificationMessage message);

    public abstract void onReceiveRegId(Context context, String regId);
}
