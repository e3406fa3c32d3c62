package com.velreren.shortvideo.videocap.utils;

import java.util.Observable;

/**
 * Tells the open screens of one capture flow (capture, local upload, clipping, preview) that the
 * flow is over; each of them finishes on any notification.
 */
public class ClipEventBus extends Observable {

    static final ClipEventBus INSTANCE = new ClipEventBus();

    public static ClipEventBus getInstance() {
        return INSTANCE;
    }

    public void notifyFinish() {
        setChanged();
        notifyObservers();
    }

    /**
     * Closes every screen of the flow and forgets them, as when the video is published or the
     * flow is abandoned.
     */
    public void clear() {
        notifyFinish();
        deleteObservers();
    }

    public void reset() {
        clear();
    }
}
