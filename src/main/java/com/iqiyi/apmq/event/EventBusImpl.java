package com.iqiyi.apmq.event;

import com.iqiyi.apmq.event.msg.EventPayload;
import com.iqiyi.wow.cod;

public class EventBusImpl implements EventBusApi {

    private static cod eventBus = cod.a();

    @Override
    public void post(EventPayload eventPayload) {
        if (eventPayload != null && eventPayload.data != null)
            eventBus.d(eventPayload.data);
    }

    public static void setEventBus(cod eventBus) {
        EventBusImpl.eventBus = eventBus;
    }
}
