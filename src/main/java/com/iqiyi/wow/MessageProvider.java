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

    /**
     * Sets the send status of the message with this id; returns how many stored messages changed.
     */
    int updateSendStatus(String messageId, int sendStatus);
}
