/*
 * Started-service entry point for MQMessages: each start Intent's extras are decoded and passed to
 * an InvokeMessageHandler, with no reply. Binding is refused by returning null from onBind.
 */
package com.iqiyi.apmq;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.iqiyi.apmq.msg.MQMessage;
import com.iqiyi.wow.BundleMessageCodec;
import com.iqiyi.wow.InvokeMessageHandler;
import com.iqiyi.wow.MessageHandler;

public class MQService extends Service {

    private MessageHandler dispatcher = new InvokeMessageHandler();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default start flags are kept and returned on every path, including a null Intent on
        // restart.
        int serviceFlags = super.onStartCommand(intent, flags, startId);
        if (intent == null) return serviceFlags;
        MQMessage message = BundleMessageCodec.getMessage(intent.getExtras());
        if (message == null) throw new IllegalArgumentException("MQMessage cannot be null");
        dispatcher.handle(message);
        return serviceFlags;
    }
}
