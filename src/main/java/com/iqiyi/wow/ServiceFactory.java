package com.iqiyi.wow;

import java.io.File;

/**
 * Where the app's API services keep their HTTP caches: a folder in the app's cache directory,
 * set once at start (SdkInitializer).
 */
public class ServiceFactory {
    private static final ServiceFactory instance = new ServiceFactory();

    private File cacheDir;

    public static ServiceFactory getInstance() {
        return instance;
    }

    public void initCache(File dir) {
        cacheDir = new File(dir, "service_cache");
    }

    /** null until initCache. */
    public File getCacheDir() {
        return cacheDir;
    }
}
