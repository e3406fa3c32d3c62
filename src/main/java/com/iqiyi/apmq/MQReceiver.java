/*
 * Takes an MQMessage from a broadcast Intent's extras and hands it to an InvokeMessageHandler with
 * no reply. A null Intent is dropped, and extras without a message throw.
 */
package com.iqiyi.apmq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iqiyi.apmq.msg.MQMessage;
import com.iqiyi.wow.BundleMessageCodec;
import com.iqiyi.wow.InvokeMessageHandler;
import com.iqiyi.wow.MessageHandler;

public class MQReceiver extends BroadcastReceiver {

    private MessageHandler dispatcher = new InvokeMessageHandler();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        MQMessage message = BundleMessageCodec.getMessage(intent.getExtras());
        if (message == null) throw new IllegalArgumentException("MQMessage cannot be null");
        dispatcher.handle(message);
    }
}
