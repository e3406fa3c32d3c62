/*
 * Answers whether the device is on Wi-Fi and whether a given network status counts as connected.
 */
package org.velreren.basecard.common.utils;

import android.content.Context;

import com.velreren.baselib.net.NetWorkTypeUtils;
import com.velreren.baselib.net.NetworkStatus;

/** The card framework's questions about the network. */
public class NetworkUtils {

    public static boolean isWifi(Context context) {
        return context != null && NetWorkTypeUtils.getNetworkStatus(context) == NetworkStatus.WIFI;
    }

    public static boolean isNetworkConnected(NetworkStatus status) {
        // A null status counts as not connected.
        return status != null && status != NetworkStatus.OFF;
    }
}
