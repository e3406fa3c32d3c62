package com.velreren.qyreact.container;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

/**
 * A host (activity, fragment or view) that takes the events a React page emits to it.
 */
public interface EventAwareListener {
    void handleEvent(String eventName, ReadableMap params, Promise promise);
}
