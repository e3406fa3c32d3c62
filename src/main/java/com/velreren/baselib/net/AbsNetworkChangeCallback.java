package com.velreren.baselib.net;

/**
 * Told by NetworkChangeReceiver when the connection changes: whether there is one, and its kind.
 * Override the calls of interest.
 */
public abstract class AbsNetworkChangeCallback {

    public void onNetworkChange(boolean hasNetwork) {
    }

    public void onNetworkChange(NetworkStatus networkStatus) {
    }
}
