package com.iqiyi.wow;

import java.util.List;

/**
 * A set of danmaku, as parsed.
 */
public interface Danmakus extends DanmakuCollection {
    void addItem(BaseDanmaku danmaku);

    List<BaseDanmaku> items();

    boolean isEmpty();

    BaseDanmaku first();

    DanmakuIterator iterator();
}
