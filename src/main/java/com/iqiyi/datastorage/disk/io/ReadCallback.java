package com.iqiyi.datastorage.disk.io;

/** Receives what a disk storage read for a key (null when nothing is stored under it). */
public interface ReadCallback {
    void onRead(String key, String data);
}
