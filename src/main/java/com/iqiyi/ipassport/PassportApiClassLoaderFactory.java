package com.iqiyi.ipassport;

import com.iqiyi.apmq.adapter.ClassLoaderFactory;

/**
 * The class loader that the passport's APMQ proxy targets are loaded with: the one that the app
 * hands in at start (PassportInitializer), else this class's own. APMQ makes it by reflection, so
 * it keeps a public constructor.
 */
public class PassportApiClassLoaderFactory implements ClassLoaderFactory {
    private static ClassLoaderFactory factory;

    public static void init(ClassLoaderFactory appFactory) {
        factory = appFactory;
    }

    @Override
    public ClassLoader getClassLoader() {
        return factory != null ? factory.getClassLoader() : PassportApiClassLoaderFactory.class.getClassLoader();
    }
}
