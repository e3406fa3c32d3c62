package com.iqiyi.wow;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes danmaku of a type (CodeFlagTable's level) that cross the view in the config's scroll time,
 * and keeps the ones added to it.
 */
public class DanmakuFactory implements Danmakus {
    final List<BaseDanmaku> list = new ArrayList<>();

    public static Danmakus createDanmakus() {
        return new DanmakuFactory();
    }

    public BaseDanmaku createDanmaku(int type, DanmakuContext config) {
        BaseDanmaku danmaku = new BaseDanmaku();
        danmaku.type = type;
        danmaku.duration = config.scrollDuration();
        danmaku.textSize = config.textSizePx;
        danmaku.flags = config.globalFlags;
        return danmaku;
    }

    @Override
    public synchronized void addItem(BaseDanmaku danmaku) {
        list.add(danmaku);
    }

    @Override
    public synchronized List<BaseDanmaku> items() {
        return new ArrayList<>(list);
    }

    @Override
    public synchronized boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public synchronized BaseDanmaku first() {
        return list.isEmpty() ? null : list.get(0);
    }

    /** Walks the danmaku held when it is made. */
    @Override
    public DanmakuIterator iterator() {
        final java.util.Iterator<BaseDanmaku> it = items().iterator();
        return new DanmakuIterator() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public BaseDanmaku next() {
                return it.next();
            }
        };
    }
}
