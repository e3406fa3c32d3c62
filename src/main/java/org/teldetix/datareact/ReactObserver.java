package org.teldetix.datareact;

/**
 * Receives the events of one type that it observes on {@link DataReactBus}, as {@link ReactData}.
 */
public interface ReactObserver extends DataObserver<Object> {
}
