package org.teldetix.datareact;

/**
 * A screen whose observers on {@link DataReactBus} live as long as it does.
 */
public interface ReactLifecycleOwner extends DataReactOwner {
}
