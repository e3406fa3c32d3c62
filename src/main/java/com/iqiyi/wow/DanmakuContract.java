package com.iqiyi.wow;

/**
 * The danmaku layer as its owner drives it.
 */
public interface DanmakuContract {
    interface Controller {
        void addDanmaku(BaseDanmaku danmaku);

        void jumpTo(Long position);

        boolean isPlaying();

        void release();

        void play(Long time);

        long getCurrentTime();

        void showDanmaku(Long delayedTime);
    }
}
