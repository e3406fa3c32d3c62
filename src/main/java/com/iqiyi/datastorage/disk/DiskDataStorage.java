/*
 * Contract for a named disk block: keyed reads answered through a ReadCallback, writes, removals
 * and completion of pending commits.
 */
package com.iqiyi.datastorage.disk;

import com.iqiyi.datastorage.disk.io.ReadCallback;

public interface DiskDataStorage {
    void get(String key, ReadCallback callback);
    void persist(String key, String data);
    void remove(String key);
    void finishCommit();
}
