/*
 * Keeps one receiver for the whole process, holding listeners by key. The first registReceiver
 * call records the current network type and registers for connectivity broadcasts. Each broadcast
 * is compared with the recorded type, and any change goes to every listener. A listener always
 * hears the new type; when the connection turns on or off it also hears connected, reconnected or
 * disconnected; and for a connected type it hears a per-type call. Nothing removes a listener or
 * unregisters the receiver.
 */
package org.teldetix.newslib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.iqiyi.libraries.utils.NetworkUtils;
import com.iqiyi.wow.NetworkChangeListener;
import com.iqiyi.wow.NetworkType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The process's one receiver of connectivity broadcasts: it is registered with the first listener,
 * and tells each listener (one per key) how the connection changed.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Made on the first getNetworkChangeReceiver call; later calls return it whatever context they
     * pass.
     */
    private static NetworkChangeReceiver instance;

    private final Context context;
    private final Map<String, NetworkChangeListener> listeners = new ConcurrentHashMap<>();
    private boolean registered;
    private boolean everConnected;
    private NetworkType current;

    private NetworkChangeReceiver(Context context) {
        // Holds the application context, so the long-lived instance keeps no Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized NetworkChangeReceiver getNetworkChangeReceiver(Context context) {
        if (instance == null) {
            instance = new NetworkChangeReceiver(context);
        }
        return instance;
    }

    /** Adds the listener under the key, replacing the one that the key had. */
    public synchronized void registReceiver(String key, NetworkChangeListener listener) {
        // A ConcurrentHashMap lets listeners be added while onReceive is going through them.
        listeners.put(key, listener);
        if (!registered) {
            // The baseline for the first broadcast; a broadcast that reports this same type is
            // dropped.
            current = currentType();
            // If the network was up at registration, its first return after a loss counts as a
            // reconnection.
            everConnected = current != NetworkType.OFF;
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    public static NetworkType currentType() {
        switch (NetworkUtils.getNetworkType()) {
            case NETWORK_NO:
                return NetworkType.OFF;
            case NETWORK_WIFI:
                return NetworkType.WIFI;
            case NETWORK_2G:
                return NetworkType.MOBILE_2G;
            case NETWORK_3G:
                return NetworkType.MOBILE_3G;
            case NETWORK_4G:
                return NetworkType.MOBILE_4G;
            default:
                return NetworkType.OTHER;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkType type = currentType();
        NetworkType old = current;
        // Repeated broadcasts with no change in type reach no listener.
        if (type == old) {
            return;
        }
        current = type;
        boolean wasOn = old != NetworkType.OFF;
        boolean on = type != NetworkType.OFF;
        // Taken before this change is counted. Starting offline, a first WIFI gives onConnected,
        // then OFF gives onDisconnected, then WIFI again gives onReconnected.
        boolean reconnected = everConnected;
        everConnected |= on;
        for (NetworkChangeListener listener : listeners.values()) {
            listener.onNetworkChanged(type);
            // Moves between two connected types, such as WIFI to MOBILE_4G, report only the new
            // type, with no connection change.
            if (on != wasOn) {
                listener.onConnectionChanged(on);
                if (!on) {
                    listener.onDisconnected(type);
                } else if (reconnected) {
                    listener.onReconnected(type);
                } else {
                    listener.onConnected(type);
                }
            }
            // OFF has no case of its own, so it falls to default and gets no per-type call.
            switch (type) {
                case WIFI:
                    listener.onChangeToWifi(type);
                    break;
                case MOBILE_2G:
                    listener.onChangeToMobile2G(type);
                    break;
                case MOBILE_3G:
                    listener.onChangeToMobile3G(type);
                    break;
                case MOBILE_4G:
                    listener.onChangeToMobile4G(type);
                    break;
                case OTHER:
                    listener.onChangeToOtherNetwork(type);
                    break;
                default:
                    break;
            }
        }
    }
}
