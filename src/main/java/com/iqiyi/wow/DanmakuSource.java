package com.iqiyi.wow;

/**
 * Where a parser reads danmaku from.
 */
public interface DanmakuSource {
    Object getData();

    void release();
}
