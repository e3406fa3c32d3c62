/*
 * Keeps a cached connection flag and network type in static fields. registerListener seeds them
 * from ConnectivityManager, then lets the system receiver's callbacks overwrite them, posting a
 * NetworkEvent on type changes. isConnected answers from the cache and, at most every 500 ms,
 * schedules a background refresh on TaskManager's single worker thread.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicBoolean;

import com.iqiyi.App;

import org.teldetix.newslib.NetworkChangeReceiver;

public class NetworkMonitor {
    /**
     * Starts as OFF and disconnected until refreshNetworkState or a receiver callback runs.
     */
    protected static NetworkType networkType = NetworkType.OFF;
    protected static boolean connected = false;

    /**
     * Time of the last background refresh and the handle of one still queued or running; together
     * they keep isConnected from scheduling overlapping checks.
     */
    static long lastCheckTime = 0;
    static TaskFuture<Boolean> pendingCheck;

    static boolean refreshNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null) {
                connected = netInfo.isConnected();
                // When not connected, networkType keeps its previous value and only connected
                // changes.
                if (connected) {
                    int type = netInfo.getType();
                    switch (type) {
                        case ConnectivityManager.TYPE_MOBILE:
                            // A mobile link becomes MOBILE_4G only when coming from WIFI or OFF;
                            // any other current type, such as one set by the receiver, is kept.
                            if (networkType == NetworkType.WIFI || networkType == NetworkType.OFF) {
                                networkType = NetworkType.MOBILE_4G;
                            }
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            networkType = NetworkType.WIFI;
                            break;
                        default:
                            networkType = NetworkType.OTHER;
                            break;
                    }
                }
                return connected;
            }
        }
        connected = false;
        return connected;
    }

    public static boolean isConnected() {
        Long now = SystemClock.elapsedRealtime();
        // The flag is returned at once and the scheduled refresh updates it later, so the answer
        // may reflect the previous check.
        if (pendingCheck == null && (now - lastCheckTime) > 500) {
            final AtomicBoolean finished = new AtomicBoolean(false);
            pendingCheck = TaskManager.getInstance().runTask(new TaskManager.ResultSupplier<Boolean>() {
                @Override
                public Boolean get() {
                    lastCheckTime = SystemClock.elapsedRealtime();
                    refreshNetworkState();
                    finished.set(true);
                    pendingCheck = null;
                    return true;
                }
            }, null);
            // Covers a refresh that finished before runTask returned, whose own clearing of
            // pendingCheck would otherwise be overwritten by the assignment above.
            if (finished.get()) {
                pendingCheck = null;
            }
        }
        return connected;
    }

    public static void registerListener() {
        // Seeds the cache before the receiver reports anything, so early isConnected calls see the
        // current state.
        refreshNetworkState();
        NetworkChangeReceiver.getNetworkChangeReceiver(App.get()).registReceiver("App", new NetworkChangeListener() {
            @Override
            public void onNetworkChanged(NetworkType type) {
                // Only this callback posts a NetworkEvent; the others update the fields silently.
                networkType = type;
                EventBusHelper.post(new NetworkEvent(networkType));
            }

            @Override
            public void onDisconnected(NetworkType networkType) {
                connected = false;
            }

            @Override
            public void onConnected(NetworkType type) {
                networkType = type;
                connected = true;
            }

            @Override
            public void onReconnected(NetworkType networkType) {
                // The parameter shadows the static field, hence the class-qualified assignment.
                NetworkMonitor.networkType = networkType;
                connected = true;
            }

            @Override
            public void onConnectionChanged(boolean connected) {
                NetworkMonitor.connected = connected;
            }

            @Override
            public void onChangeToWifi(NetworkType networkType) {
                NetworkMonitor.networkType = networkType;
            }

            @Override
            public void onChangeToMobile2G(NetworkType networkType) {
                NetworkMonitor.networkType = networkType;
            }

            @Override
            public void onChangeToMobile3G(NetworkType networkType) {
                NetworkMonitor.networkType = networkType;
            }

            @Override
            public void onChangeToMobile4G(NetworkType networkType) {
                NetworkMonitor.networkType = networkType;
            }

            @Override
            public void onChangeToOtherNetwork(NetworkType networkType) {
                NetworkMonitor.networkType = networkType;
            }
        });
    }
}
