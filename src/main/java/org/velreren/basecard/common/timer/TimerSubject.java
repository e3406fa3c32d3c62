package org.velreren.basecard.common.timer;

/** A timer that hands its ticks to the observers that follow it. */
public interface TimerSubject {

    void unregister(TimerObserver observer);
}
