package com.iqiyi.wow;

import android.view.Surface;

/**
 * Waits for the surface that the core needs. prepareAsync parks here before preparing
 * ({@code prepareOnSurface} true); PreparingState parks here when the surface goes while the core
 * keeps preparing (false).
 */
public class SurfaceWaitState extends InitedState {
    final boolean prepareOnSurface;

    public SurfaceWaitState(PlayerStateContext context, boolean prepareOnSurface) {
        super(context);
        this.prepareOnSurface = prepareOnSurface;
    }

    @Override
    public void prepareAsync() {
        log("prepareAsync,waitsurface");
    }

    @Override
    public void onSurfaceAvailable(Surface surface, int width, int height) {
        log("onSurfaceAvailable");
        context.setSurfaceWithSize(surface, width, height);
        if (prepareOnSurface) {
            InitedState state = new InitedState(context);
            context.stateMachine.changeState(this, state);
            state.prepareAsync();
        } else {
            // PreparingState hands the surface to the core once it reports prepared.
            context.pendingSurfaceSet = true;
            context.stateMachine.changeState(this, new PreparingState(context));
        }
    }

    @Override
    public void onPrepared(int videoWidth, int videoHeight) {
        log("onPrepared");
        context.videoWidth = videoWidth;
        context.videoHeight = videoHeight;
        context.stateMachine.changeState(this, new SurfaceReadyState(context));
    }
}
