package org.velreren.basecard.common.video.event;

/**
 * Told of the events of a card video player.
 */
public interface PlayerEventListener {

    void notifyEvent(int event);

    void notifyEvent(int event, int arg, Object data);

    void notifyPlayed(int flags);

    void notifyDestroyed();
}
