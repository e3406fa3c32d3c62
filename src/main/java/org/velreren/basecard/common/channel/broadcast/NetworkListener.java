package org.velreren.basecard.common.channel.broadcast;

import com.velreren.baselib.net.NetworkStatus;

/**
 * Told by NetworkWatcher of each connectivity change, with the status read after it.
 */
public interface NetworkListener {
    void onNetworkChanged(NetworkStatus networkStatus);
}
