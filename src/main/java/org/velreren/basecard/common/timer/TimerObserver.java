package org.velreren.basecard.common.timer;

/** A view that follows the ticks of a timer, e.g. a countdown. */
public interface TimerObserver<T> {

    /** The timer that this observer follows from now on. */
    void setSubject(TimerSubject subject);

    void onTick(T time);
}
