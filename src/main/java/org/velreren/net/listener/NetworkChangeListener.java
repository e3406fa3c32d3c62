package org.velreren.net.listener;

import org.velreren.net.toolbox.NetworkStatusHelper;

/**
 * Told by NetworkMonitor of each change of the connection.
 */
public interface NetworkChangeListener {

    void onNetworkChanged(NetworkStatusHelper.NetworkStatus networkStatus);
}
