/*
 * Prepared state entered after the surface is destroyed. A new surface is stored and attached to
 * the core, and playback starts if playWhenReady is set. start only records that wish until a
 * surface exists.
 */
package com.iqiyi.wow;

import android.view.Surface;

public class SurfaceReadyState extends PreparedState {

    public SurfaceReadyState(PlayerStateContext context) {
        super(context);
    }

    @Override
    public void onSurfaceAvailable(Surface surface, int width, int height) {
        log("onSurfaceAvailable:" + surface);
        context.setSurfaceWithSize(surface, width, height);
        context.player.setSurface(surface);
        if(context.playWhenReady) {
            start();
        }
    }

    @Override
    public void start() {
        log("start");
        context.playWhenReady = true;
        // With a surface present, PreparedState.start starts the core and moves to StartedState.
        if(context.surface != null){
            super.start();
        }
    }
}
