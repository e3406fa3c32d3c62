package com.iqiyi.wow;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Playing state. On entry it sets playWhenReady, notifies the machine and starts a once-a-second
 * Timer that posts message 1 to a Handler. The handler reports position and duration through
 * playerListener.onProgress, and calls onProgressStart first while a surface is needed, no first
 * frame has been drawn and the duration exceeds 1. Losing the surface puts the core to sleep and
 * stops the timer. A new surface goes through wakeup, which reattaches it and restarts the core
 * when playWhenReady is set. Pause and stop move to PausedState or StopedState, and leaving the
 * state stops the timer.
 */
public class StartedState extends PreparedState {

    /**
     * Built on first entry with the no-argument Handler constructor, which binds to the calling
     * thread's Looper, so onStateEnter must run on a thread that has one.
     */
    @SuppressLint("HandlerLeak")
    Handler progressHandler;

    /**
     * Replaced on every startProgressTimer call and set to null by stopProgressTimer.
     */
    Timer progressTimer;
    /**
     * True while a scheduled timer exists, so startProgressTimer cancels that timer before
     * creating another.
     */
    boolean progressTimerActive = false;

    public StartedState(PlayerStateContext context) {
        super(context);
    }

    @Override
    public void sleep() {
        // Puts the core to sleep and stops progress ticks; wakeup restarts both.
        log("sleep");
        context.player.sleep();
        stopProgressTimer();
    }

    @Override
    public void onSurfaceDestroy(Surface surface) {
        log("onSurfaceDestroy" + (surface == null ? "null" : surface.toString()));
        sleep();
        context.surface = null;
        context.surfaceValid = false;
    }

    @Override
    public void onSurfaceAvailable(Surface surface, int width, int height) {
        log("onSurfaceAvailable" + (surface == null ? "null" : surface.toString()));
        // setSurfaceWithSize stores the surface in the context before wakeup reads it.
        context.setSurfaceWithSize(surface, width, height);
        wakeup();
    }

    @Override
    public void setDataSource(PlayParams ds3) {
        log("setDataSource");
        // Only the context's source is updated; the running core is neither reset nor given the
        // new source.
        context.dataSource = ds3;
    }

    @Override
    public void wakeup() {
        log("wakeup");
        if(context.surface != null) {
            // The size is replayed only when both dimensions are known: 1280 by 720 gives
            // onVideoSizeChanged(0, 0, 1280, 720), and a 0 in either skips the call.
            if(context.videoWidth!= 0 && context.videoHeight!=0) {
                context.playerListener.onVideoSizeChanged(0,0,context.videoWidth, context.videoHeight);
            }
            context.player.setSurface(context.surface);
            if(context.playWhenReady) {
                context.player.start();
            }
        } else {
            // Without a surface, setting playWhenReady lets a later onSurfaceAvailable, through
            // wakeup, start the core; the timer still starts here.
            log("wakeup,null surface!");
            context.playWhenReady = true;
        }
        startProgressTimer();
    }

    @Override
    public void start() {
        log("start");
        context.playWhenReady = true;
        // When a surface is required but missing, the core is not started; wakeup only records
        // playWhenReady and restarts the timer.
        if(context.needSurface && context.surface == null) {
            wakeup();
        } else {
            context.player.start();
        }
    }

    @Override
    public void pause() {
        log("pause");
        context.playWhenReady = false;
        context.player.pause();
        if(context.stateMachine != null ) {
            PausedState pausedState = new PausedState(context);
            context.stateMachine.changeState(this, pausedState);
        }
    }


    @Override
    public void stop() {
        log("stoped");
        context.player.stop();
        context.playWhenReady = false;
        context.firstFrameDrawn = false;
        context.stateInfo = null;
        if(context.stateMachine != null ) {
            // Unlike stopToInited, this lands in StopedState, from which setDataSource leads back
            // to InitedState.
            context.stateMachine.notifyStopped();
            StopedState stopedState = new StopedState(context);
            context.stateMachine.changeState(this, stopedState);
        }
    }

    @Override
    public void resume() {
        log("resume");
        start();
    }

    @Override
    public int getStatus() {
        return PlayerStatus.STARTED.ordinal();
    }

    @Override
    public void onStateEnter() {
        log("onStateEnter");
        context.playWhenReady = true;
        context.stateMachine.notifyStarted();
        if(progressHandler == null) {
            progressHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if(msg.what == 1) {
                        final long duration = context.player.getDuration();
                        // For example, with a surface needed, no first frame yet and a duration of
                        // 5000, each tick calls onProgressStart and then onProgress; once
                        // on1stFrameDraw sets firstFrameDrawn, only onProgress is called.
                        if(context.needSurface && !context.firstFrameDrawn && duration>1) {
                            context.playerListener.onProgressStart(context.player);
                        }
                        context.playerListener.onProgress(context.player,context.player.getCurrentPosition(), duration);
                    }
                }
            };
        }
        startProgressTimer();
    }

    @Override
    public void on1stFrameDraw() {
        log("on1stFrameDraw");
        context.firstFrameDrawn = true;
    }

    @Override
    public void onStateExit() {
        log("onStateExit");
        context.playWhenReady = false;
        stopProgressTimer();
    }

    // posts a progress message to the handler once a second
    void startProgressTimer()
    {
        // Any previous timer is cancelled so only one timer thread posts ticks for this state.
        if(progressTimerActive) {
            try {
                progressTimer.cancel();
            } catch (Exception e) {

            }
        }

        progressTimer = new Timer("video_progress");
        // Nothing is scheduled until onStateEnter has built progressHandler.
        if(progressTimer!=null && progressHandler!=null) {
            progressTimerActive = true;
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    // Dropping an unhandled earlier tick keeps at most one progress message
                    // queued; the listener runs on the handler's thread, not the timer thread.
                    progressHandler.removeMessages(1);
                    progressHandler.sendMessage(message);
                }
            }, 1000, 1000);
        }
    }

    /**
     * Cancels the timer and removes every queued message, including ticks posted just before the
     * cancel. The handler is kept for a later startProgressTimer.
     */
    void stopProgressTimer() {
        if(progressTimer!=null) {
            try {
                progressTimer.cancel();
                progressTimer = null;
            } catch (Exception e) {

            }
            progressTimerActive = false;
        }
        if(progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
    }
}
