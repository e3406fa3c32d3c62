package com.iqiyi.datastorage;

/** A named key-value storage. */
public interface DataStorage {
    boolean getBoolean(String key, boolean defValue);

    void put(String key, boolean value);
}
