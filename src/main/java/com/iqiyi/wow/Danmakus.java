package com.iqiyi.wow;

import java.util.List;

/**
 * A set of danmaku, as parsed.
 */
public interface Danmakus {
    void addItem(BaseDanmaku danmaku);

    List<BaseDanmaku> items();
}
