package org.teldetix.datareact;

/**
 * Receives the messages of the keys it observes on {@link DataReact} (see observe(String[], ...)).
 */
public interface DataReactObserver extends DataObserver<Object> {
}
