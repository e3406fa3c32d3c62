package org.velreren.basecard.common.channel.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.basecard.common.listener.BroadcastListener;

/**
 * A named channel of system broadcasts: each broadcast goes to the channel's listener and to the
 * components whose filter matches it, on the channel's handler when it has one.
 */
public class BroadcastDispatcher {

    final Context mContext;
    final String mName;
    final Handler mHandler;
    final BroadcastListener mListener;
    final Map<BroadcastComponent, IntentFilter> mComponents = new ConcurrentHashMap<>();

    public BroadcastDispatcher(Context context, String name, Handler handler, BroadcastListener listener) {
        mContext = context == null ? null : context.getApplicationContext();
        mName = name;
        mHandler = handler;
        mListener = listener;
    }

    /** Adds the component under the filter (a component registered again gets the new filter). */
    public void register(BroadcastComponent component, IntentFilter filter) {
        if (component != null && filter != null) {
            mComponents.put(component, filter);
        }
    }

    public void dispatch(final Intent intent) {
        if (intent == null) {
            return;
        }
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(intent);
                }
            });
        } else {
            deliver(intent);
        }
    }

    void deliver(Intent intent) {
        if (mListener != null) {
            mListener.onReceive(mName, intent);
        }
        for (Map.Entry<BroadcastComponent, IntentFilter> e : mComponents.entrySet()) {
            if (e.getValue().match(mContext == null ? null : mContext.getContentResolver(), intent, false, mName) >= 0) {
                e.getKey().onBroadcast(intent);
            }
        }
    }
}
