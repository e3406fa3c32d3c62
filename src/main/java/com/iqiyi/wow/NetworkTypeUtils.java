package com.iqiyi.wow;

import android.content.Context;

import org.teldetix.newslib.NetworkChangeReceiver;

/**
 * The connection the device has now, in the kinds that NetworkChangeReceiver reports.
 */
public class NetworkTypeUtils {

    public static NetworkType getNetworkType(Context context) {
        return NetworkChangeReceiver.currentType();
    }
}
