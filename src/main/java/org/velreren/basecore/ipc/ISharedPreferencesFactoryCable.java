package org.velreren.basecore.ipc;

/**
 * The preferences of one process, reached from the others through Cable.
 */
public interface ISharedPreferencesFactoryCable {

    int get(String key, int defaultValue);

    String get(String key, String defaultValue);

    String get(String key, String defaultValue, String name);

    boolean get(String key, boolean defaultValue);

    void set(String key, String value);

    void set(String key, String value, String name);
}
