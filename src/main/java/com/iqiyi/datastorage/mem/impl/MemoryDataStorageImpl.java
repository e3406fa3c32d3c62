package com.iqiyi.datastorage.mem.impl;

import com.iqiyi.datastorage.mem.MemoryDataStorage;

/** A named memory block of a fixed capacity. */
public class MemoryDataStorageImpl implements MemoryDataStorage {
    final String name;
    final int size;

    public MemoryDataStorageImpl(String name, int size) {
        this.name = name;
        this.size = size;
    }

    @Override
    public int size() {
        return size;
    }
}
