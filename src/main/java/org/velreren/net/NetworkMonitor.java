/*
 * Watches for connectivity broadcasts as a lazily created singleton and passes each change on to
 * registered listeners. getInstance creates the instance with double-checked locking on a volatile
 * field. The constructor reads the current status from HttpManager's context, and getInstance then
 * registers the receiver, so HttpManager must already hold a context before the first call.
 * onReceive refreshes the cached status, then calls every listener in the order they were added.
 */
package org.velreren.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.velreren.net.listener.NetworkChangeListener;
import org.velreren.net.toolbox.NetworkStatusHelper;

public class NetworkMonitor extends BroadcastReceiver {

    /**
     * Copy-on-write lets onReceive iterate safely while other threads add listeners, with no
     * ConcurrentModificationException.
     */
    List<NetworkChangeListener> listeners = new CopyOnWriteArrayList<>();
    NetworkStatusHelper.NetworkStatus networkStatus = null;
    /**
     * Stays null until the first connectivity broadcast arrives, even though networkStatus is
     * already filled in by the constructor.
     */
    String network = null;

    static volatile NetworkMonitor instance;



    public static NetworkMonitor getInstance() {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor();
                    instance.registerReceiver(HttpManager.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    private NetworkMonitor() {
        networkStatus = NetworkStatusHelper.getNetworkStatus(HttpManager.getInstance().getContext());
    }

    void registerReceiver(Context context) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // A failed registration is only printed; the instance is still returned, but onReceive
            // is never called and the status stays at its initial value.
            context.registerReceiver(this, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addNetworkListener(NetworkChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }



    public String getNetwork() {
        return network;
    }

    public NetworkStatusHelper.NetworkStatus getNetworkStatus() {
        return networkStatus;
    }



    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetLog.log("Network changed, try to get network status");
            networkStatus = NetworkStatusHelper.getNetworkStatus(context);
            network = networkStatus.name();
            NetLog.log("Network changed, network status = %s", network);
            for (NetworkChangeListener listener : listeners) {
                listener.onNetworkChanged(networkStatus);
            }

        }
    }


}
