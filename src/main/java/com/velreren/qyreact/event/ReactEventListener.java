/*
 * Receives the events that ReactEventManager delivers for one unique id.
 */
package com.velreren.qyreact.event;

public interface ReactEventListener {
    void handleReactEvent(ReactEvent event);
}
