/*
 * Broadcast receiver that passes each received intent to a BroadcastDispatcher built from the
 * constructor's context, name, handler and listener. Components register their IntentFilter
 * through the same dispatcher.
 */
package org.velreren.basecard.common.channel.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import org.velreren.basecard.common.listener.BroadcastListener;

public class SysReceiverProxy extends BroadcastReceiver {

    BroadcastDispatcher dispatcher;

    /**
     * Leaves dispatcher null, so both onReceive and registerReceiver do nothing on such an
     * instance.
     */
    private SysReceiverProxy() {
    }

    public SysReceiverProxy(Context context, String name, Handler handler, BroadcastListener listener) {
        dispatcher = new BroadcastDispatcher(context, name, handler, listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (dispatcher != null) {
            dispatcher.dispatch(intent);
        }
    }

    public void registerReceiver(BroadcastComponent viewComponent, IntentFilter intent) {
        if (dispatcher != null) {
            dispatcher.register(viewComponent, intent);
        }
    }
}
