package com.iqiyi.wow;

import android.content.Context;
import android.view.Surface;

/**
 * What the states of one player share: the core, its source and surface, the play intent and the
 * machine that moves between the states.
 */
public class PlayerStateContext {

    /** The core's callbacks plus the progress reports that StartedState makes. */
    public interface Listener extends PlayerCallbacks {
        void onVideoSizeChanged(int x, int y, int width, int height);

        void onProgressStart(BasePlayer player);

        void onProgress(BasePlayer player, long position, long duration);
    }

    /** Where playback stood when the surface went away. */
    public static class PlayerStateInfo {
        public long position;
        public int status;
    }

    public final Context appContext;
    public final Listener playerListener;
    public PlayerStateMachine stateMachine;
    public BasePlayer player;
    public PlayParams dataSource;
    public Surface surface;
    public int surfaceWidth;
    public int surfaceHeight;
    public boolean surfaceValid;
    /** The core draws video, so it cannot be prepared without a surface. */
    public boolean needSurface;
    public boolean pendingSurfaceSet;
    public boolean playWhenReady;
    public boolean firstFrameDrawn;
    public int videoWidth;
    public int videoHeight;
    public PlayerStateInfo stateInfo;

    public PlayerStateContext(Context context, Listener listener, boolean needSurface) {
        this.appContext = context.getApplicationContext();
        this.playerListener = listener;
        this.needSurface = needSurface;
    }

    public void setSurfaceWithSize(Surface surface, int width, int height) {
        this.surface = surface;
        this.surfaceValid = surface != null && surface.isValid();
        this.surfaceWidth = width;
        this.surfaceHeight = height;
    }
}
