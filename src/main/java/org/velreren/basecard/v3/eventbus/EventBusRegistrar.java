package org.velreren.basecard.v3.eventbus;

/** Registers a page's subscribers on the app's event bus, and lets them all go together. */
public interface EventBusRegistrar {

    void register(Object target);

    void unregister(Object target);

    void unregisterAll();

    String getTag();
}
