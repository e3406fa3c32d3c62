package com.iqiyi.wow;

/**
 * Whether any client of the pingback service is active: set by PingbackManagerService whenever
 * its client count moves between 0 and 1.
 */
public class PingbackStatus {
    private static final PingbackStatus INSTANCE = new PingbackStatus();

    public volatile boolean ready;

    public static PingbackStatus getInstance() {
        return INSTANCE;
    }
}
