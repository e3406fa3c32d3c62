package org.velreren.basecard.common.utils;

import com.velreren.baselib.net.NetworkStatus;

/**
 * Network kinds as the card and player layers read them.
 */
public class NetworkHelper {

    /** 2G, 3G, 4G or 5G. */
    public static boolean isMobileNetwork(NetworkStatus status) {
        return status == NetworkStatus.MOBILE_2G || status == NetworkStatus.MOBILE_3G
                || status == NetworkStatus.MOBILE_4G || status == NetworkStatus.MOBILE_5G;
    }
}
