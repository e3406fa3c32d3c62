package com.iqiyi.wow;

/**
 * What the danmaku view reports.
 */
public class DanmakuHandler {
    public interface Callback {
        /** The view is prepared and can start. */
        void a();

        /** The clock moved. */
        void a(DanmakuTimer timer);

        /** Danmaku were added. */
        void a(DanmakuCollection danmakus);

        /** A danmaku came on screen. */
        void a(DanmakuItem danmaku);

        /** Playback ended. */
        void b();
    }
}
