package org.teldetix.datareact;

import android.support.annotation.Nullable;

/**
 * Receives the events of one type that it observes on {@link DataReact}.
 */
public interface DataObserver<T> {
    void onChanged(@Nullable T event);
}
