package com.iqiyi.wow;

import java.util.List;

/**
 * The stored messages of an IM channel.
 */
public interface MessageProvider<M> {
    /**
     * The session's unread messages, at most count of them.
     */
    List<M> getMessages(long sessionId, int chatType, int count);
}
