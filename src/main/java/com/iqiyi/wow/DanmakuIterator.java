package com.iqiyi.wow;

/**
 * Walks a set of danmaku (Danmakus.iterator()).
 */
public interface DanmakuIterator {
    boolean hasNext();

    BaseDanmaku next();
}
