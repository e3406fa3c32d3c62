/*
 * Reports the device's current connection. getAvailableNetWorkInfo yields the active network only
 * when it is connected, and isNetAvailable tests that result for null. getNetworkStatus maps the
 * same result to a NetworkStatus, first by transport and then by mobile subtype, and
 * getNetWorkType turns that status into a short numeric string. Each method asks the one before it
 * afresh, so nothing is kept between calls.
 */
package com.velreren.baselib.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The kind of connection the device has now.
 */
public class NetWorkTypeUtils {

    /**
     * Returns null for a null context, a missing connectivity service, no active network, or a
     * network that exists but is not connected. A SecurityException, which is thrown without the
     * network-state permission, also gives null, so callers need only one null check.
     */
    public static NetworkInfo getAvailableNetWorkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        try {
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected() ? info : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean isNetAvailable(Context context) {
        return getAvailableNetWorkInfo(context) != null;
    }

    /** OFF without a connection; Wi-Fi; the mobile generation from the network subtype; else OTHER. */
    public static NetworkStatus getNetworkStatus(Context context) {
        NetworkInfo info = getAvailableNetWorkInfo(context);
        if (info == null) {
            return NetworkStatus.OFF;
        }
        // Wi-Fi is tested first. After that, only TYPE_MOBILE networks reach the subtype switch,
        // and every other transport, such as Ethernet or a VPN, ends as OTHER.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkStatus.WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkStatus.OTHER;
        }
        // The subtype names the radio technology, so HSPAP reports MOBILE_3G and LTE reports
        // MOBILE_4G. IWLAN is counted here as 4G. Any subtype not listed, NETWORK_TYPE_UNKNOWN
        // included, falls to OTHER.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkStatus.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkStatus.MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetworkStatus.MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkStatus.MOBILE_5G;
            default:
                return NetworkStatus.OTHER;
        }
    }

    /**
     * The connection as the code sent to the servers: "-1" none, "1" Wi-Fi, "2" 2G, "3" 3G,
     * "4" 4G, "5" 5G, "0" any other.
     */
    public static String getNetWorkType(Context context) {
        // getNetworkStatus returns an enum constant on every path, so this switch never sees null.
        // A mobile network with an unlisted subtype therefore reports "0", the same as a
        // non-mobile network.
        switch (getNetworkStatus(context)) {
            case OFF:
                return "-1";
            case WIFI:
                return "1";
            case MOBILE_2G:
                return "2";
            case MOBILE_3G:
                return "3";
            case MOBILE_4G:
                return "4";
            case MOBILE_5G:
                return "5";
            default:
                return "0";
        }
    }
}
