package com.iqiyi.wow;

import android.util.Log;
import android.view.Surface;

/**
 * The idle state, before any source is set, and the base of the other player states: each call
 * the player gets goes to the current state.
 */
public class PlayerState {
    protected final PlayerStateContext context;

    public PlayerState(PlayerStateContext context) {
        this.context = context;
    }

    public void setDataSource(PlayParams ds3) {
        log("setDataSource");
        context.dataSource = ds3;
        InitedState state = new InitedState(context);
        state.setDataSource(ds3);
        context.stateMachine.changeState(this, state);
    }

    public void prepareAsync() {
        log("prepareAsync");
    }

    public void start() {
        log("start");
    }

    public void pause() {
        log("pause");
    }

    public void resume() {
        log("resume");
    }

    public void stop() {
        log("stop");
    }

    public void sleep() {
        log("sleep");
    }

    public void wakeup() {
        log("wakeup");
    }

    public int getStatus() {
        return PlayerStatus.IDLE.ordinal();
    }

    public void onError() {
        log("onErr");
    }

    public void onPrepared(int videoWidth, int videoHeight) {
        log("onPrepared");
    }

    public void on1stFrameDraw() {
        context.firstFrameDrawn = true;
    }

    public void onSurfaceAvailable(Surface surface, int width, int height) {
        log("onSurfaceAvailable");
        context.setSurfaceWithSize(surface, width, height);
    }

    public void onSurfaceDestroy(Surface surface) {
        log("onSurfaceDestroy");
        context.surface = null;
        context.surfaceValid = false;
        if (context.player != null) {
            context.player.setSurface((Surface) null);
        }
    }

    /** Hands a surface to the core before this state becomes current. */
    public void attachSurface(Surface surface) {
        context.surface = surface;
        context.player.setSurface(surface);
    }

    public void onStateEnter() {
    }

    public void onStateExit() {
    }

    /** Where the state goes when the surface is lost; the idle state stays. */
    protected void enterSurfaceState() {
    }

    protected void log(String msg) {
        Log.d("PlayerState", getClass().getSimpleName() + ": " + msg);
    }
}
