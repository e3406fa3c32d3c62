package com.iqiyi.wow;

import java.util.List;

/**
 * The sessions of an IM channel.
 */
public interface SessionProvider<S> {
    List<S> getSessions();

    /**
     * Marks the session as read: its unread count and at-me mark are cleared.
     */
    void loadSessions(long sessionId, int chatType);
}
