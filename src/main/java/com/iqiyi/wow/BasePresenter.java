package com.iqiyi.wow;

import android.view.View;

/**
 * Listens to the player of one PlayerContext once committed through EventBus3; a presenter whose
 * shouldIntercept() is true is the last to hear each event. Event methods returning true also
 * stop the event there.
 */
public class BasePresenter {
    protected PlayerContext control;

    public BasePresenter(PlayerContext control) {
        this.control = control;
    }

    /** The player view of this presenter's context, to put its own views over. */
    public void bindView(View view) {
    }

    public boolean shouldIntercept() {
        return false;
    }

    /** The first frame is shown. */
    public boolean onPlaybackStopped() {
        return false;
    }

    public boolean onComplete(PlayerContext control) {
        return false;
    }

    public boolean onProgress(PlayerContext control, long progress) {
        return false;
    }

    public boolean onDuration(PlayerContext control, long totalDuration, long currentPosition) {
        return false;
    }

    public void onEvent(PlayerContext control, Object event) {
    }

    public void onPlaybackEvent(PlayerContext control, String event, String arg) {
    }
}
