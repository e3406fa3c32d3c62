package com.iqiyi.wow;

/**
 * Where a response came from: the network or the local cache. Stored by name in JSON.
 */
public enum ResponseSource {
    CLOUD,
    CACHE
}
