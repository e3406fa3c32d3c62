/*
 * Paused state: it keeps StartedState's behaviour but reports PAUSED and notifies the machine on
 * entry. start or resume starts the core, or wakes it when it has no surface, and moves to a new
 * StartedState.
 */
package com.iqiyi.wow;

import android.view.Surface;

public class PausedState extends StartedState {

    public PausedState(PlayerStateContext context) {
        super(context);
    }

    @Override
    public void onSurfaceDestroy(Surface surface) {
        log("onSurfaceDestroy" + (surface == null ? "null" : surface.toString()));
        context.surface = null;
        context.surfaceValid = false;
        context.player.setSurface((Surface) null);
    }

    @Override
    public void start() {
        log("start");
        super.start();
        if(context.stateMachine != null ) {
            StartedState state = new StartedState(context);
            context.stateMachine.changeState(this, state);
        }
    }

    @Override
    public void resume() {
        start();
    }

    @Override
    public int getStatus() {
        return PlayerStatus.PAUSED.ordinal();
    }

    @Override
    public void onStateEnter() {
        log("onStateEnter");
        context.stateMachine.notifyPaused();
    }

    @Override
    public void onStateExit() {
        log("onStateExit");
    }
}
