package com.iqiyi.wow;

/**
 * What the danmaku view reports.
 */
public class DanmakuHandler {
    public interface Callback {
        /** The view is prepared and can start. */
        void onPrepared();

        /** The clock moved. */
        void onTimerUpdated(DanmakuTimer timer);

        /** Danmaku were added. */
        void onDanmakusAdded(DanmakuCollection danmakus);

        /** A danmaku came on screen. */
        void onDanmakuShown(DanmakuItem danmaku);

        /** Playback ended. */
        void onPlaybackEnded();
    }
}
