/*
 * Holds the state that every player core shares: the context, the callbacks given to initPlayer,
 * the current play params with their autoPlay flag, and the render surface. Subclasses supply the
 * playback controls and queries. Bitstream, video rect and reset do nothing unless a subclass
 * overrides them.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.view.Surface;

import java.util.Map;

/**
 * Base of the player cores (Puma, system MediaPlayer): keeps the surface, the callbacks and the
 * data source that the core plays.
 */
public abstract class BasePlayer implements PlayerListener {
    protected Context context;
    protected PlayerCallbacks callbacks;
    protected PlayParams playParams;
    protected boolean autoPlay;
    private Surface surface;

    public BasePlayer(Context ctx) {
        this.context = ctx;
    }

    public void initPlayer(PlayerCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setDataSource(PlayParams dataSource) {
        this.playParams = dataSource;
        // A null source is stored, but autoPlay keeps its previous value rather than falling back
        // to false.
        if (dataSource != null) {
            autoPlay = dataSource.autoPlay;
        }
    }

    public PlayParams getDataSource() {
        return playParams;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public Surface getSurface() {
        return surface;
    }

    public void setBitstream(int level) {
    }

    public void setVideoRect(int x, int y, int w, int h) {
    }

    public void reset() {
    }

    @Override
    public void release() {
        // Only the surface reference is dropped here; the callbacks and play params stay until
        // they are replaced.
        surface = null;
    }

    public abstract boolean prepareSurface(Surface surface, boolean clear);

    public abstract void seekTo(int position);

    public abstract boolean startWithSurface(Surface surface);

    public abstract void sleep();

    public abstract void prepare();

    public abstract void start();

    public abstract void stop();

    public abstract void pause();

    public abstract int getDuration();

    public abstract int getCurrentPosition();

    public abstract int getPlayerType();

    public abstract Map<String, String> getPlayerInfo();
}
