package com.iqiyi.android.qigsaw.core.b;

/**
 * The process's split loader, which loads the code of the installed split modules. This build
 * ships no split modules (the install service answers every request as unavailable), so no loader
 * is set up and a() is false.
 */
public final class SplitLoadManagerService {

    /** loads the installed split modules */
    public interface Loader {
        void b();
    }

    private static Loader sLoader;

    /** whether the split loader is set up */
    public static boolean a() {
        return sLoader != null;
    }

    public static Loader b() {
        return sLoader;
    }
}
