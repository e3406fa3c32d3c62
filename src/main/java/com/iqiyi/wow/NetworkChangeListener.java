package com.iqiyi.wow;

/**
 * Told by NetworkChangeReceiver of each change of the device's connection.
 */
public interface NetworkChangeListener {
    /** The kind of connection changed. */
    void onNetworkChanged(NetworkType type);

    void onDisconnected(NetworkType networkType);

    /** The first connection seen. */
    void onConnected(NetworkType type);

    /** A connection again after being off. */
    void onReconnected(NetworkType networkType);

    void onConnectionChanged(boolean connected);

    void onChangeToWifi(NetworkType networkType);

    void onChangeToMobile2G(NetworkType networkType);

    void onChangeToMobile3G(NetworkType networkType);

    void onChangeToMobile4G(NetworkType networkType);

    void onChangeToOtherNetwork(NetworkType networkType);
}
