/*
 * Caches one PingbackSender per session id and never removes it, so all pingbacks of a session
 * share one thread.
 */
package org.velreren.android.pingback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One sender per session.
 */
class PingbackSenderFactory {

    private static final Map<String, PingbackSender> senders = new ConcurrentHashMap<>();

    /**
     * Synchronized so that two racing callers never create two senders for one id.
     */
    static synchronized PingbackSender create(String sessionId) {
        PingbackSender sender = senders.get(sessionId);
        if (sender == null) {
            sender = new PingbackSender(sessionId);
            senders.put(sessionId, sender);
        }
        return sender;
    }
}
