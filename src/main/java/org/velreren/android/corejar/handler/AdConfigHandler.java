package org.velreren.android.corejar.handler;

/**
 * The ad settings that the servers configure, read when an ad pingback is made.
 */
public class AdConfigHandler {
    static final AdConfigHandler INSTANCE = new AdConfigHandler();

    final Config config = new Config();

    public static AdConfigHandler getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    /** One configured value; 0 until the servers set one. */
    public static class Config {
        volatile int value;

        public int getValue() {
            return value;
        }
    }
}
