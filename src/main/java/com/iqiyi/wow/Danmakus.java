package com.iqiyi.wow;

import java.util.List;

/**
 * A set of danmaku, as parsed.
 */
public interface Danmakus extends bod {
    void addItem(BaseDanmaku danmaku);

    List<BaseDanmaku> items();

    boolean isEmpty();

    BaseDanmaku first();

    DanmakuIterator iterator();
}
