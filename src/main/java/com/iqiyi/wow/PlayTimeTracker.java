/*
 * Keeps a play-time clock in milliseconds across start and release callbacks, using
 * elapsedRealtime. On complete or reset, report folds the running span into the total, sends it
 * with the source's tvid, and clears the total.
 */
package com.iqiyi.wow;

import android.os.SystemClock;

/**
 * Adds up the time a player plays its source and reports it (VideoDetailPingbackHelper.reportDuration) when
 * playback pauses, completes or moves to another source.
 */
public class PlayTimeTracker extends BasePresenter {
    /**
     * -1 marks a stopped clock; played holds the milliseconds already counted.
     */
    long startedAt = -1;
    long played;

    public PlayTimeTracker(PlayerContext control) {
        super(control);
    }

    @Override
    public boolean onPlayerStart(PlayerContext control) {
        // A repeated start while the clock runs keeps the earlier start time instead of dropping
        // the time counted so far.
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
        return false;
    }

    @Override
    public void onPlayerRelease(PlayerContext control) {
        // Release only stops the clock; the time waits in played for the next complete or reset.
        stopClock();
    }

    @Override
    public boolean onComplete(PlayerContext control) {
        report(control);
        return false;
    }

    @Override
    public boolean onPlayerReset(PlayerContext control) {
        report(control);
        return false;
    }

    void stopClock() {
        if (startedAt >= 0) {
            played += SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
        }
    }

    void report(PlayerContext control) {
        stopClock();
        // The total is cleared even when nothing is sent, so time counted without a source is
        // dropped.
        if (played > 0 && control.source != null) {
            VideoDetailPingbackHelper.reportDuration(String.valueOf(control.source.tvid), played);
        }
        played = 0;
    }
}
