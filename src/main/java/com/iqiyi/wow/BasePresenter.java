package com.iqiyi.wow;

import android.content.Context;
import android.view.View;

/**
 * Listens to the player of one PlayerContext once committed through PlayerEventBus; a presenter whose
 * shouldIntercept() is true is the last to hear each event. Event methods returning true also
 * stop the event there.
 */
public class BasePresenter {
    protected PlayerContext playerControl;
    protected Context context;

    public BasePresenter(PlayerContext control) {
        this.playerControl = control;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /** The player view of this presenter's context, to put its own views over. */
    public void bindView(View view) {
    }

    public boolean shouldIntercept() {
        return false;
    }

    /** The first frame is shown. */
    public boolean onPlayerReset() {
        return false;
    }

    /** A new source replaces the one played before. */
    public boolean onPlayerReset(PlayerContext control) {
        return false;
    }

    public boolean onPlayerStart(PlayerContext control) {
        return false;
    }

    /** Playback paused. */
    public void onPlayerRelease(PlayerContext control) {
    }

    public boolean onComplete(PlayerContext control) {
        return false;
    }

    /** The position, once a second while playing. */
    public boolean onPlayerEventLong(PlayerContext control, long progress) {
        return false;
    }

    public boolean onPlayerTimeUpdate(PlayerContext control, long totalDuration, long currentPosition) {
        return false;
    }

    /** Buffered percent of the total. */
    public void onPlayerProgress(PlayerContext control, int cacheProgress, int cacheTotal) {
    }

    /** The core's error code. */
    public void onPlayerData(PlayerContext control, Object error) {
    }

    public void onPlayerStateChanged(PlayerContext control, int state) {
    }

    public boolean onSeekComplete(PlayerContext control, long duration, long position) {
        return false;
    }

    public void onVideoSizeChanged(PlayerContext control, int width, int height) {
    }

    public void onPlaybackEvent(PlayerContext control, String event, String arg) {
    }
}
