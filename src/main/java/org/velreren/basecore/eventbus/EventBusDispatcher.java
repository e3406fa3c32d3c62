package org.velreren.basecore.eventbus;

/**
 * The app's message dispatcher under the name that the card code imports; see
 * {@link org.velreren.basecore.event.EventBusDispatcher}.
 */
public class EventBusDispatcher extends org.velreren.basecore.event.EventBusDispatcher {
}
