/*
 * Proxy interface whose post calls @ProxyTarget marks for EventBusImpl.
 */
package com.iqiyi.apmq.event;

import com.iqiyi.apmq.event.msg.EventPayload;
import com.iqiyi.wow.ProxyTarget;

@ProxyTarget(targetClass = EventBusImpl.class)
public interface EventBusApi {
    void post(EventPayload eventPayload);
}
