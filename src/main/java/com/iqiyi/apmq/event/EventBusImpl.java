/*
 * Delivers an EventPayload's message to a shared DefaultEventBus, skipping null payloads or null
 * data; the sticky flag is not read.
 */
package com.iqiyi.apmq.event;

import com.iqiyi.apmq.event.msg.EventPayload;
import com.iqiyi.wow.DefaultEventBus;

public class EventBusImpl implements EventBusApi {

    private static DefaultEventBus eventBus = DefaultEventBus.getInstance();

    @Override
    public void post(EventPayload eventPayload) {
        if (eventPayload != null && eventPayload.data != null)
            eventBus.post(eventPayload.data);
    }

    /**
     * Replaces the bus for all instances, since the field is static.
     */
    public static void setEventBus(DefaultEventBus eventBus) {
        EventBusImpl.eventBus = eventBus;
    }
}
