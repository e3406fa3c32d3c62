/*
 * Lists the network connection states, with a static array holding every constant.
 */
package com.velreren.baselib.net;

public enum NetworkStatus {
    OFF,
    MOBILE_3G,
    MOBILE_2G,
    WIFI,
    OTHER,
    MOBILE_4G,
    MOBILE_5G;
    /**
     * The array follows declaration order, so each constant's ordinal indexes its own entry.
     */
    static NetworkStatus[] allValues = {NetworkStatus.OFF, NetworkStatus.MOBILE_3G,
            NetworkStatus.MOBILE_2G, NetworkStatus.WIFI,  NetworkStatus.OTHER,
            NetworkStatus.MOBILE_4G, NetworkStatus.MOBILE_5G};
}
