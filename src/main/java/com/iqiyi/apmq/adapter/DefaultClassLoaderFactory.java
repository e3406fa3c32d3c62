/*
 * Supplies the class loader that loaded this class itself.
 */
package com.iqiyi.apmq.adapter;

public class DefaultClassLoaderFactory implements ClassLoaderFactory {
    @Override
    public ClassLoader getClassLoader() {
        return DefaultClassLoaderFactory.class.getClassLoader();
    }
}
