/*
 * Draws danmaku sliding from the right edge to the left, one row per index modulo the configured
 * row count. setParser must come first: it parses on the caller's thread, then on the main looper
 * adds the results, marks the view prepared and notifies the callback. While playing, the clock is
 * elapsed realtime minus origin and onDraw schedules the next frame; otherwise the clock is the
 * value frozen in timer.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolls danmaku from right to left over the view, each on a line of its own (index modulo the
 * config's rows), while its time window holds the view's clock; the clock runs while playing.
 */
public class DefaultDanmakuView extends View implements DanmakuView {
    final List<BaseDanmaku> items = new ArrayList<>();
    final DanmakuTimer timer = new DanmakuTimer();
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Main-looper handler, so prepare results and delayed shows run on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    DanmakuConfig config;
    DanmakuHandler.Callback callback;
    boolean ready;
    boolean prepared;
    boolean playing;
    boolean touch;
    OnDanmakuClickListener clickListener;
    /** Clock origin while playing (elapsed time at position 0). */
    long origin;
    final Runnable showTask = new Runnable() {
        @Override
        public void run() {
            show();
        }
    };

    public DefaultDanmakuView(Context context) {
        super(context);
    }

    @Override
    public void setViewId(int id) {
        setId(id);
    }

    @Override
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    @Override
    public void setCallback(DanmakuHandler.Callback callback) {
        this.callback = callback;
    }

    /** Parses on this thread, then reports prepared on the next turn of the main loop. */
    @Override
    public void setParser(DanmakuParser parser, DanmakuConfig config) {
        this.config = config;
        parser.setContext(config);
        parser.setTimer(timer);
        final Danmakus parsed = parser.getResult();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null result still marks the view prepared and calls onPrepared, but
                // onDanmakusAdded is skipped.
                if (parsed != null) {
                    for (BaseDanmaku d : parsed.items()) {
                        addDanmaku(d);
                    }
                }
                prepared = true;
                if (callback != null) {
                    callback.onPrepared();
                    if (parsed != null) {
                        callback.onDanmakusAdded(parsed);
                    }
                }
            }
        });
    }

    @Override
    public void addDanmaku(BaseDanmaku danmaku) {
        danmaku.setTimer(timer);
        // Locked because visible() copies the list under the same monitor during drawing.
        synchronized (items) {
            items.add(danmaku);
        }
        invalidate();
    }

    @Override
    public void setTouchFlag(boolean touch) {
        this.touch = touch;
        setClickable(touch);
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void start() {
        startAt(0);
    }

    @Override
    public void startAt(long position) {
        timer.update(position);
        // Chosen so getCurrentTime returns position now: position 5000 at elapsed 100000 gives
        // origin 95000, reading 7000 two seconds later.
        origin = SystemClock.elapsedRealtime() - position;
        playing = true;
        invalidate();
    }

    @Override
    public void seekTo(Long position) {
        if (position == null) {
            return;
        }
        timer.update(position);
        // Resetting origin moves a running clock to the new position without changing playing.
        origin = SystemClock.elapsedRealtime() - position;
        invalidate();
    }

    @Override
    public void pause() {
        // Frozen before playing is cleared, since getCurrentTime reads the live clock only while
        // playing.
        timer.update(getCurrentTime());
        playing = false;
    }

    @Override
    public void resume() {
        startAt(timer.currMillisecond);
    }

    @Override
    public void stop() {
        playing = false;
        timer.update(0);
        if (callback != null) {
            callback.onPlaybackEnded();
        }
    }

    @Override
    public void release() {
        // Drops any pending prepare runnable and delayed show along with the list.
        handler.removeCallbacksAndMessages(null);
        clear();
        prepared = false;
        callback = null;
    }

    @Override
    public void clear() {
        synchronized (items) {
            items.clear();
        }
        invalidate();
    }

    @Override
    public long getCurrentTime() {
        return playing ? SystemClock.elapsedRealtime() - origin : timer.currMillisecond;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void showDelayed(Long delay) {
        handler.removeCallbacks(showTask);
        handler.postDelayed(showTask, delay);
    }

    @Override
    public Danmakus getCurrentVisibleDanmakus() {
        Danmakus danmakus = DanmakuFactory.createDanmakus();
        for (BaseDanmaku d : visible()) {
            danmakus.addItem(d);
        }
        return danmakus;
    }

    @Override
    public OnDanmakuClickListener getOnDanmakuClickListener() {
        return clickListener;
    }

    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        clickListener = listener;
    }

    /** The danmaku on screen now, as drawn. */
    List<BaseDanmaku> visible() {
        List<BaseDanmaku> shown = new ArrayList<>();
        synchronized (items) {
            for (BaseDanmaku d : items) {
                // A null config filters nothing. The copy lets drawing and callers iterate without
                // holding the lock.
                if (d.isShown() && (config == null || !config.isFiltered(d))) {
                    shown.add(d);
                }
            }
        }
        return shown;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The timer and callback advance every frame, even with no renderer.
        timer.update(getCurrentTime());
        if (callback != null) {
            callback.onTimerUpdated(timer);
        }
        if (config == null || config.renderer == null) {
            return;
        }
        // Alpha is capped at 1 and scaled to 0 to 255, so 0.5 gives 127 after truncation.
        paint.setAlpha((int) (255 * Math.min(1f, config.alpha)));
        float lineHeight = config.textSizePx * 1.4f;
        for (BaseDanmaku d : visible()) {
            float width = config.renderer.measure(d, paint);
            // Progress is 0 at show time and 1 after duration. With view width 1000, text width
            // 200, show time 1000, duration 4000 and clock 3000, progress is 0.5 and left = 1000 -
            // 0.5 × 1200 = 400.
            float progress = (timer.currMillisecond - d.getShowTime()) * 1f / d.duration;
            float left = getWidth() - progress * (getWidth() + width);
            // With 4 rows, index 6 lands on row 2: top 56 px for text size 20 px, whose line
            // height is 28.
            float top = (d.index % config.rows) * lineHeight;
            config.renderer.draw(canvas, d, left, top, paint);
            d.left = left;
            d.top = top;
            d.right = left + width;
            d.bottom = top + lineHeight;
        }
        if (playing) {
            // Schedules the next frame on the display's animation tick, keeping the scroll moving
            // until playing turns false.
            postInvalidateOnAnimation();
        }
    }
}
