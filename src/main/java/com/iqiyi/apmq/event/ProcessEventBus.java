package com.iqiyi.apmq.event;

import com.iqiyi.apmq.ApmqRuntime;
import com.iqiyi.apmq.event.msg.EventPayload;
import com.iqiyi.apmq.event.msg.ProcessEvent;
import com.iqiyi.apmq.msg.ProcessInfo;

import org.greenrobot.eventbus.EventBus;

public class ProcessEventBus {

    public static void setEventBus(EventBus eventBusInstance) {
        EventBusImpl.setEventBus(eventBusInstance);
    }

    /**
     * Same as post(target, event) with a null target.
     */
    public static void post(ProcessEvent event) {
        ProcessEventBus.post(null, event);
    }

    /**
     * The event goes through an ApmqRuntime proxy of EventBusApi, wrapped in EventPayload, not
     * straight to a local EventBus.
     */
    public static void post(ProcessInfo target, ProcessEvent event) {
        ApmqRuntime
                .getProxy(EventBusApi.class, target, true, true)
                .post(new EventPayload(event, false));
    }

}
