package com.iqiyi.wow;

/**
 * A view that shows danmaku against a clock of its own (ms into the video).
 */
public interface DanmakuView {
    void setViewId(int id);

    void setReady(boolean ready);

    void setCallback(DanmakuHandler.Callback callback);

    void setParser(DanmakuParser parser, DanmakuConfig config);

    void addDanmaku(BaseDanmaku danmaku);

    void setTouchFlag(boolean touch);

    boolean isPrepared();

    boolean isPlaying();

    void start();

    void startAt(long position);

    void seekTo(Long position);

    void pause();

    void resume();

    void stop();

    void release();

    void clear();

    long getCurrentTime();

    void show();

    void showDelayed(Long delay);

    /** The danmaku on screen now, with where they were drawn. */
    Danmakus getCurrentVisibleDanmakus();

    OnDanmakuClickListener getOnDanmakuClickListener();

    interface OnDanmakuClickListener {
        void onDanmakuClick(BaseDanmaku danmaku);

        void onDanmakusClick(Danmakus danmakus);
    }
}
