package com.iqiyi.android.qigsaw.core.b;

/**
 * The process's split loader, which loads the code of the installed split modules. This build
 * ships no split modules (the install service answers every request as unavailable), so no loader
 * is set up and hasInstance() is false.
 */
public final class SplitLoadManagerService {

    /** loads the installed split modules */
    public interface Loader {
        void loadInstalledSplits();
    }

    private static Loader sLoader;

    /** whether the split loader is set up */
    public static boolean hasInstance() {
        return sLoader != null;
    }

    public static Loader getInstance() {
        return sLoader;
    }
}
