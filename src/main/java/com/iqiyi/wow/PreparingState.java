/*
 * State while the core prepares asynchronously. Calls made during preparation are recorded rather
 * than forwarded. start and pause only toggle playWhenReady, and prepareAsync does nothing. stop
 * sets stopPending, which onPrepared honours by stopping to InitedState instead of advancing.
 * Otherwise onPrepared applies any pending surface, stores the video size and moves to
 * PreparedState. Losing the surface saves the status with position 0 and calls enterSurfaceState,
 * which subclasses override to pick their surface state.
 */
package com.iqiyi.wow;

import android.view.Surface;

public class PreparingState extends InitedState {

    public PreparingState(PlayerStateContext context) {
        super(context);
        context.firstFrameDrawn = false;
    }

    /**
     * Belongs to this state object, so each new PreparingState starts with no pending stop.
     */
    boolean stopPending = false;

    @Override
    public void onPrepared(int videoWidth, int videoHeight) {
        log("onPrepared");
        if(stopPending) {
            // super.stop is InitedState.stop, which runs stopToInited.
            super.stop();
            stopPending = false;
            return;
        }

        // A pending surface is given to the core only after preparation ends, and the flag is
        // cleared so it is applied once.
        if(context.pendingSurfaceSet) {
            context.pendingSurfaceSet = false;
            context.player.prepareSurface(context.surface, context.needSurface);
        }
        this.context.videoWidth = videoWidth;
        this.context.videoHeight = videoHeight;

        if(context.stateMachine != null ) {
            PreparedState state = new PreparedState(context);
            context.stateMachine.changeState(this, state);
        }
    }

    @Override
    public void onSurfaceDestroy(Surface surface) {
        log("onSurfaceDestroy");
        context.surface = null;
        context.surfaceValid = false;
        context.player.setSurface((Surface)null);
        // A fresh stateInfo records this state's status with position 0 before the surface state
        // is entered.
        context.stateInfo = new PlayerStateContext.PlayerStateInfo();
        context.stateInfo.position = 0;
        context.stateInfo.status = getStatus();
        enterSurfaceState();
    }

    @Override
    public void setDataSource(PlayParams ds3) {
        // A new source cancels any pending stop. The core is always released and rebuilt, even
        // when its type matches, and is prepared again while the machine stays in this state.
        stopPending = false;
        context.player.reset();
        context.player.release();
        context.dataSource = ds3;
        context.player = (BasePlayer) PlayerCoreFactory.create(context.appContext,ds3,context.playerListener);
        context.player.setDataSource(ds3);
        context.player.setSurface(context.surface);
        context.player.prepare();
        log("setDataSource");
    }

    @Override
    public void prepareAsync() {
        log("prepareAsync");
    }

    @Override
    public void start() {
        log("start");
        context.playWhenReady = true;
        stopPending = false;
    }

    @Override
    public void pause() {
        log("pause");
        context.playWhenReady = false;
    }

    @Override
    public void stop() {
        log("stop");
        stopPending = true;
    }

    @Override
    public int getStatus() {
        return PlayerStatus.PREPARING.ordinal();
    }

    @Override
    public void onStateEnter() {
        log("onStateEnter");
        context.firstFrameDrawn = false;
    }

    @Override
    protected void enterSurfaceState() {
        if(context.stateMachine != null ) {
            SurfaceWaitState configState = new SurfaceWaitState(context, false);
            context.stateMachine.changeState(this, configState);
        }
    }
}
