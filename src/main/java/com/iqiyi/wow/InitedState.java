/*
 * Player state for a core that holds a data source but has not started preparing. setDataSource
 * builds or reuses the player core. prepareAsync then moves to PreparingState, or to
 * SurfaceWaitState when a surface is needed but none exists yet. All data lives in the shared
 * PlayerStateContext, and every transition goes through context.stateMachine.changeState, which is
 * skipped when no machine is attached. On error the core is released and the machine falls back to
 * a plain PlayerState backed by an IdlePlayerCore.
 */
package com.iqiyi.wow;

public class InitedState extends PlayerState {

    public InitedState(PlayerStateContext context) {
        super(context);
        // Every state built on this constructor, including PreparingState and later states, starts
        // with firstFrameDrawn cleared.
        context.firstFrameDrawn = false;
    }

    @Override
    public void setDataSource(PlayParams ds3) {
        log("setDataSource");
        // A new core is made only when none exists or its type differs from what PlayerCoreFactory
        // picks for ds3; otherwise the existing core is reset and reused.
        if(context.player == null || context.player.getPlayerType() != PlayerCoreFactory.typeOf(ds3)) {
            context.player = (BasePlayer) PlayerCoreFactory.create(context.appContext, ds3,
                    context.playerListener);
        }
        context.player.reset();
        context.player.setDataSource(ds3);
    }

    @Override
    public void prepareAsync() {
        log("prepareAsync");

        PreparingState state;
        if(context.needSurface) {
            if (context.surface == null) {
                // no surface yet: wait for one before preparing
                if(context.stateMachine != null ) {
                    SurfaceWaitState configState = new SurfaceWaitState(context, true);
                    context.stateMachine.changeState(this, configState);
                }
                log("prepareAsync,waitsurface");
                return;
            } else if(context.surface!=null){

                context.player.setSurface(context.surface);
            }
            // The machine is switched to PreparingState, which handles onPrepared, before prepare
            // is called on the core.
            if(context.stateMachine != null ) {
                state = new PreparingState(context);
                context.stateMachine.changeState(this, state);
            }
        } else {
            if(context.stateMachine != null ) {
                state = new PreparingState(context);
                context.stateMachine.changeState(this, state);
            }
        }

        context.player.prepare();
    }

    @Override
    public void start() {
        log("start");
        // With playWhenReady set, PreparedState.onStateEnter starts the core as soon as
        // preparation finishes.
        context.playWhenReady = true;
        prepareAsync();
    }

    @Override
    public void stop() {
        log("stop");
        stopToInited();
    }

    @Override
    public int getStatus() {
        return PlayerStatus.INITED.ordinal();
    }

    @Override
    public void onError() {
        log("onErr");
        context.player.release();
        // IdlePlayerCore keeps context.player non-null for later calls after release.
        context.player = new IdlePlayerCore();
        if(context.stateMachine != null ) {
            PlayerState idleState = new PlayerState(context);
            context.stateMachine.changeState(this, idleState);
        }
    }

    /**
     * Shared stop path, also reached from PreparedState.stop and from PreparingState's deferred
     * stop. It stops the core, clears playWhenReady and the saved stateInfo, notifies the machine,
     * and re-enters a fresh InitedState.
     */
    public void stopToInited() {
        log("stop2Inited");
        context.player.stop();
        context.playWhenReady = false;
        context.stateInfo = null;
        if(context.stateMachine != null ) {
            context.stateMachine.notifyStopped();
            InitedState state = new InitedState(context);
            context.stateMachine.changeState(this, state);
        }
    }
}
