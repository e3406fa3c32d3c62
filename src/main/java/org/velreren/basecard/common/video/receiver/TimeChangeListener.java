package org.velreren.basecard.common.video.receiver;

/**
 * Told by {@link TimeChangeReceiver} when the clock moves on or is set.
 */
public interface TimeChangeListener {

    void onTimeChanged();

    void onTimeSet();
}
