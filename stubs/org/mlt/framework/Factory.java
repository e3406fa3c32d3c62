package org.mlt.framework;

import android.content.res.AssetManager;

/**
 * Stand-in for the MLT multimedia framework's Factory (org.mlt.framework, native, not available):
 * remembers whether the framework was initialised and with which folders.
 */
public class Factory {
    static volatile boolean initialized;
    static String workDir;
    static String libDir;

    public static void Init(AssetManager assets, String workDir, String libDir) {
        Factory.workDir = workDir;
        Factory.libDir = libDir;
        initialized = true;
    }

    public static void ListenForEgl(Properties consumerProperties) {
    }

    public static void Close() {
        initialized = false;
    }
}
