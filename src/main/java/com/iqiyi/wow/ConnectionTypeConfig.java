package com.iqiyi.wow;

import javax.net.SocketFactory;

/**
 * How a Nexus connection opens its socket; the default uses the system's default socket factory.
 */
public class ConnectionTypeConfig {

    private static final ConnectionTypeConfig DEFAULT = new ConnectionTypeConfig(SocketFactory.getDefault());

    private final SocketFactory socketFactory;

    ConnectionTypeConfig(SocketFactory socketFactory) {
        this.socketFactory = socketFactory;
    }

    public static ConnectionTypeConfig getDefault() {
        return DEFAULT;
    }

    public SocketFactory getSocketFactory() {
        return socketFactory;
    }
}
