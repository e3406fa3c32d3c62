package org.velreren.net.toolbox;

import android.content.Context;

import com.velreren.baselib.net.NetWorkTypeUtils;

/**
 * The network library's view of the connection, read through {@link NetWorkTypeUtils}.
 */
public class NetworkStatusHelper {

    public enum NetworkStatus {
        OFF,
        WIFI,
        MOBILE_2G,
        MOBILE_3G,
        MOBILE_4G,
        MOBILE_5G,
        OTHER
    }

    public static NetworkStatus getNetworkStatus(Context context) {
        return NetworkStatus.valueOf(NetWorkTypeUtils.getNetworkStatus(context).name());
    }
}
