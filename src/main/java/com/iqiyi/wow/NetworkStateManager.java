/*
 * Listens for system connectivity broadcasts and passes each change to the static listener list.
 * register attaches the single static receiver to the given context. The receiver ignores its
 * first broadcast, then reads the Wi-Fi and mobile states from ConnectivityManager and calls one
 * callback per listener: mobile connected first, else Wi-Fi connected, else disconnected.
 */
package com.iqiyi.wow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** 网络监听管理器 */
public class NetworkStateManager {

    private static List<NetworkListener> listeners = new ArrayList<>();

    public static void register(Context application) {
        AppLog.infoTagged("IMNetWorkStateManager", "registerReceiver");
        // A null context registers nothing, so no broadcasts and no listener callbacks follow.
        if(application != null) {
            IntentFilter wifiFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            application.registerReceiver(receiver, wifiFilter);
        }
    }

    /**
     * The receiver and its first flag are static, so the first broadcast is skipped once per
     * process, not once per register call.
     */
    private static BroadcastReceiver receiver = new BroadcastReceiver() {
        // the first broadcast arrives right after registration and is ignored
        boolean first = true;
        @Override
        public void onReceive(Context context, Intent op) {
            AppLog.debugTagged("IMNetWorkStateManager", "Broadcast action = " + op.getAction());
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(op.getAction())) {
                if (first) {
                    first = false;
                    AppLog.debugTagged("IMNetWorkStateManager", "[Broadcast] 网络状态改变 First");
                    return;
                }
                AppLog.debugTagged("IMNetWorkStateManager", "[Broadcast] 网络状态改变");

                ConnectivityManager conManager =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiNetwork = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // getNetworkInfo can return null when the device lacks that network type; the
                // state then stays null and counts as not connected.
                NetworkInfo.State wifiState = wifiNetwork != null ? wifiNetwork.getState() : null;

                NetworkInfo mobileNetwork = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo.State mobileState = mobileNetwork != null ? mobileNetwork.getState() : null;

                // Mobile is tested first, so when both Wi-Fi and mobile are connected only
                // onMobileConnected fires.
                if (mobileState != null && NetworkInfo.State.CONNECTED == mobileState) {
                    if (listeners != null) {
                        for (NetworkListener listener : listeners) {
                            listener.onMobileConnected(context);
                        }
                    }
                } else if (wifiState != null && NetworkInfo.State.CONNECTED == wifiState) {
                    if (listeners != null) {
                        for (NetworkListener listener : listeners) {
                            listener.onWifiConnected(context);
                        }
                    }
                } else {
                    // Any other outcome, including CONNECTING or both states null, is reported as
                    // a disconnect.
                    if (listeners != null) {
                        for (NetworkListener listener : listeners) {
                            listener.onDisconnected(context);
                        }
                    }
                }
            }
        }
    };

    public interface NetworkListener {

        /**
         * 网络断开
         */
        void onDisconnected(Context context);

        /**
         * 网络可用 WIFI
         */
        void onWifiConnected(Context context);

        /**
         * 网络可用数据网络
         */
        void onMobileConnected(Context context);
    }
}
