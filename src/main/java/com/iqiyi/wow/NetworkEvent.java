/*
 * Carries the NetworkType that NetworkMonitor posts when the network changes.
 */
package com.iqiyi.wow;

public class NetworkEvent {
    public NetworkEvent(NetworkType networkType) {
        this.state = networkType;
    }

    public NetworkType state;
}
