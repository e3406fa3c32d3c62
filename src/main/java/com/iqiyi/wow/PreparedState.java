/*
 * State after the core has finished preparing. On entry it notifies the machine and, if
 * playWhenReady was already set, starts the core and goes straight to StartedState. A new data
 * source resets the core and returns to InitedState, passing on any current surface. The core is
 * replaced through PlayerCoreFactory only when its type changes. When the surface is destroyed,
 * the inherited PreparingState handler calls enterSurfaceState, which here moves to
 * SurfaceReadyState.
 */
package com.iqiyi.wow;

public class PreparedState extends PreparingState {
    public PreparedState(PlayerStateContext context) {
        super(context);
    }

    @Override
    public void setDataSource(PlayParams ds3) {
        log("setDataSource");
        if(context.player.getPlayerType() != PlayerCoreFactory.typeOf(ds3)) {
            context.player.stop();
            // The old core is stopped and handed back to the factory before a core of the new type
            // is created.
            PlayerCoreFactory.recycle(context.player);
            context.player = (BasePlayer) PlayerCoreFactory.create(context.appContext, ds3, context.playerListener);
        }
        context.player.reset();
        context.player.setDataSource(ds3);
        if(context.stateMachine != null ) {
            InitedState initedState = new InitedState(context);
            if(context.surface != null){
                initedState.attachSurface(context.surface);
            }
            context.stateMachine.changeState(this, initedState);
        }
    }

    @Override
    public void start() {
        log("start");
        context.playWhenReady = true;
        // The core is already prepared, so it starts right away instead of going through
        // prepareAsync as InitedState does.
        context.player.start();
        if(context.stateMachine != null ) {
            StartedState state = new StartedState(context);
            context.stateMachine.changeState(this, state);
        }
    }

    @Override
    public void stop() {
        stopToInited();
    }

    @Override
    public int getStatus() {
        return PlayerStatus.PREPARED.ordinal();
    }

    @Override
    public void onStateEnter() {
        log("onStateEnter");
        context.firstFrameDrawn = false;
        context.stateMachine.notifyPrepared();
        if(context.playWhenReady){
            context.player.start();
            StartedState state = new StartedState(context);
            context.stateMachine.changeState(this, state);
        }
    }

    @Override
    protected void enterSurfaceState() {
        if(context.stateMachine != null ) {
            SurfaceReadyState state = new SurfaceReadyState(context);
            context.stateMachine.changeState(this, state);
        }
    }
}
