package com.iqiyi.apmq.event;

import com.iqiyi.wow.ApmqContext;
import com.iqiyi.apmq.event.msg.EventPayload;
import com.iqiyi.wow.ProcessEvent;
import com.iqiyi.wow.DefaultEventBus;
import com.iqiyi.apmq.msg.ProcessInfo;


public class ProcessEventBus {

    public static void setEventBus(DefaultEventBus eventBusInstance) {
        EventBusImpl.setEventBus(eventBusInstance);
    }

    /**
     * Same as post(target, event) with a null target.
     */
    public static void post(ProcessEvent event) {
        ProcessEventBus.post(null, event);
    }

    /**
     * The event goes through an ApmqContext proxy of EventBusApi, wrapped in EventPayload, not
     * straight to a local EventBus.
     */
    public static void post(ProcessInfo target, ProcessEvent event) {
        ApmqContext
                .createProxy(EventBusApi.class, target, true, true)
                .post(new EventPayload(event, false));
    }

}
