package com.iqiyi.datastorage.mem;

/** A storage block kept in memory only. */
public interface MemoryDataStorage {
    /** The capacity the block was created with (0: no limit). */
    int size();
}
