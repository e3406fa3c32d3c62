/*
 * Sends EventMessage objects between processes by building an EventBusApi proxy for the chosen
 * process and posting the message wrapped in an EventPayload; setEventBus installs the bus that
 * EventBusImpl delivers to.
 */
package com.iqiyi.wow;

import com.iqiyi.apmq.event.EventBusApi;
import com.iqiyi.apmq.event.EventBusImpl;
import com.iqiyi.apmq.event.msg.EventPayload;
import com.iqiyi.apmq.msg.ProcessInfo;

/**
 * EventBus帮助类
 */
public class ProcessEventBusHelper {
    /**
     * 发送消息到target进程，target为null时发送到所有进程
     */
    public static void postToProcess(ProcessInfo target, EventMessage event) {
        // A new proxy is built on every post; none is cached.
        EventBusApi api = ApmqContext.createProxy(EventBusApi.class, target, true, true);
        api.post(new EventPayload(event, false));
    }

    /**
     * 发送广播消息
     */
    public static void post(EventMessage event) {
        postToProcess(null, event);
    }

    /**
     * 设置EventBus
     */
    public static void setEventBus(DefaultEventBus eventBus) {
        EventBusImpl.setEventBus(eventBus);
    }
}
