package org.velreren.basecard.common.http;

/** Data that a cache keeps for a while: its lifetime in seconds, from the data itself. */
public interface ExpirableCacheData {

    int getExpireTime();
}
