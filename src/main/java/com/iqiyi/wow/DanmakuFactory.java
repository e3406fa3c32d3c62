package com.iqiyi.wow;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes danmaku of a type (CodeFlagTable's level) that cross the view in the config's scroll time,
 * and keeps the ones added to it.
 */
public class DanmakuFactory implements Danmakus {
    final List<BaseDanmaku> list = new ArrayList<>();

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
}
