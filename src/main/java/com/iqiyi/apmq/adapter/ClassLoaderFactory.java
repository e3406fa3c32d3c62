package com.iqiyi.apmq.adapter;

/**
 * Gives the class loader that a proxy target named by class name is loaded with.
 */
public interface ClassLoaderFactory {
    ClassLoader getClassLoader();
}
