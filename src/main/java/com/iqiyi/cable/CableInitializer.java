package com.iqiyi.cable;

/**
 * Settings of the cable; the app may hand its own to Cable.init.
 */
public class CableInitializer {

    private static volatile CableInitializer sInitializer;

    static void init(CableInitializer initializer) {
        if (initializer != null) {
            sInitializer = initializer;
        }
    }

    static CableInitializer getInitializer() {
        if (sInitializer == null) {
            sInitializer = new CableInitializer();
        }
        return sInitializer;
    }

    public boolean isDebug() {
        return false;
    }
}
