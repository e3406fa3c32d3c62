/*
 * Holds the player and UI status codes for one video view and notifies registered listeners each
 * time the UI status is set. Listeners are kept in insertion order, and nulls and duplicates are
 * refused.
 */
package com.iqiyi.paopao.video;

import com.iqiyi.paopao.video.listener.UIStatusListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class PPVideoStatus {

    @Retention(RetentionPolicy.SOURCE)
    public @interface PLAYER_STATUS {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface UI_STATUS {
    }

    /**
     * Starts at 0. isPlaybackActive counts only 2 and 3 as active.
     */
    int playerStatus = 0;
    /**
     * Starts at 1, the normal layout.
     */
    int uiStatus = 1;
    boolean locked = false;

    ArrayList<UIStatusListener> listeners = new ArrayList<>();

    public int getPlayerStatus() {
        return playerStatus;
    }

    /**
     * Listeners are notified even when the new status equals the old one. outerParamChanged is
     * forwarded unchanged, so each listener can tell caller-driven changes apart.
     */
    public void setUIStatus(@UI_STATUS int status, boolean outerParamChanged) {
        int oldStatus = this.uiStatus;
        this.uiStatus = status;
        for (UIStatusListener listener : listeners) {
            listener.onStatusChanged(oldStatus, status, outerParamChanged);
        }
    }

    public void addListener(UIStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public int getUIStatus() {
        return uiStatus;
    }

    public void removeListener(UIStatusListener listener) {
        listeners.remove(listener);
    }

    public boolean isPlaybackActive() {
        return playerStatus == 2 || playerStatus == 3;
    }
}
