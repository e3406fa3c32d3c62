/*
 * Answers whether the device is online and what kind its active network is, from
 * ConnectivityManager's active NetworkInfo. isConnected and getNetworkType take their context from
 * Utils.getApp(), so Utils.init must have run first; isNetworkAvailable uses the context it is
 * given. getNetworkType maps the connection type, and for mobile networks the subtype, onto a
 * NetworkType whose number is the value callers report.
 */
package com.iqiyi.libraries.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /** Network kinds with the numbers that pingbacks report. */
    public enum NetworkType {
        /**
         * The numbers are fixed codes: -1 means no usable network, and 0 means a type that
         * getNetworkType does not recognise.
         */
        NETWORK_NO(-1), NETWORK_UNKNOWN(0), NETWORK_WIFI(1), NETWORK_2G(2), NETWORK_3G(3), NETWORK_4G(4), NETWORK_ETHERNET(5);

        private final int mIntValue;

        NetworkType(int value) {
            mIntValue = value;
        }

        public int getMIntValue() {
            return mIntValue;
        }
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service gives null, which every caller treats as offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether the device has a connection, asked through the given context. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static NetworkType getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        // This tests isAvailable, not isConnected, so a network that is available but not yet
        // connected still gets a type instead of NETWORK_NO.
        if (info == null || !info.isAvailable()) {
            return NetworkType.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                switch (info.getSubtype()) {
                    case android.telephony.TelephonyManager.NETWORK_TYPE_GPRS:
                    case android.telephony.TelephonyManager.NETWORK_TYPE_EDGE:
                    case android.telephony.TelephonyManager.NETWORK_TYPE_CDMA:
                        return NetworkType.NETWORK_2G;
                    case android.telephony.TelephonyManager.NETWORK_TYPE_LTE:
                        return NetworkType.NETWORK_4G;
                    // Every mobile subtype not listed, including unknown ones and any newer than
                    // LTE, is reported as 3G; for example, NETWORK_TYPE_UMTS gives NETWORK_3G.
                    default:
                        return NetworkType.NETWORK_3G;
                }
            // Other connection types, such as Bluetooth or VPN, give NETWORK_UNKNOWN.
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }
}
