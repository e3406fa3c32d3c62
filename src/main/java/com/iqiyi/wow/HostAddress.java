package com.iqiyi.wow;

/**
 * A host and port to connect to; a failed attempt leaves its exception here.
 */
public class HostAddress {
    private final String host;
    private final int port;
    private Exception exception;

    public HostAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
