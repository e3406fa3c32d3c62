/*
 * Keeps one process-wide receiver that holds the application context, a callback list and the last
 * status seen. The first callback added registers the receiver for CONNECTIVITY_ACTION, and
 * removing the last one unregisters it. onReceive compares each broadcast's NetworkStatus with the
 * stored one, so callbacks hear only real changes. Each callback gets the boolean call first and
 * the status call second.
 */
package com.velreren.baselib.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the connection for the callbacks registered with it: registered for connectivity
 * broadcasts while it has a callback, it tells each callback when the kind of connection changes.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Created lazily under the class lock by getNetworkChangeReceiver. Later calls return this
     * same object whatever context they pass.
     */
    static NetworkChangeReceiver instance;

    final Context context;
    /**
     * Copy-on-write, so onReceive can iterate while another thread adds or removes a callback
     * without a ConcurrentModificationException.
     */
    final List<AbsNetworkChangeCallback> callbacks = new CopyOnWriteArrayList<>();
    NetworkStatus lastStatus;
    boolean registered;

    NetworkChangeReceiver(Context context) {
        // The application context is kept so the shared instance holds no Activity and its
        // registration outlives any one screen.
        this.context = context.getApplicationContext();
    }

    public static synchronized NetworkChangeReceiver getNetworkChangeReceiver(Context context) {
        if (instance == null) {
            instance = new NetworkChangeReceiver(context);
        }
        return instance;
    }

    public synchronized void registReceiver(AbsNetworkChangeCallback callback) {
        if (callback == null || callbacks.contains(callback)) {
            return;
        }
        callbacks.add(callback);
        if (!registered) {
            // The baseline is read before registering, so a broadcast that repeats the current
            // state is not reported as a change.
            lastStatus = NetWorkTypeUtils.getNetworkStatus(context);
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    public synchronized void unRegistReceiver(AbsNetworkChangeCallback callback) {
        callbacks.remove(callback);
        // Duplicate adds are refused, so a single remove takes a callback out. Removing an unknown
        // callback changes nothing. The receiver is unregistered only once the list is empty and
        // it is still registered.
        if (callbacks.isEmpty() && registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkStatus status = NetWorkTypeUtils.getNetworkStatus(context);
        // Broadcasts that leave the kind of connection unchanged, for example WIFI to WIFI, notify
        // nobody.
        if (status == lastStatus) {
            return;
        }
        lastStatus = status;
        for (AbsNetworkChangeCallback callback : callbacks) {
            callback.onNetworkChange(status != NetworkStatus.OFF);
            callback.onNetworkChange(status);
        }
    }
}
