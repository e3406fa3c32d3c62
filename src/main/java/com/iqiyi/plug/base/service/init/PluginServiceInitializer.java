package com.iqiyi.plug.base.service.init;

/**
 * Starts the plugin services once, for the first page that needs them.
 */
public class PluginServiceInitializer {
    static boolean initialized;

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
    }
}
