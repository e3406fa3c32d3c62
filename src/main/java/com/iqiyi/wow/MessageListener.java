package com.iqiyi.wow;

import java.util.List;

/**
 * Hears the messages that an IM channel delivers: one at a time as they arrive, or a batch.
 */
public interface MessageListener<T> {
    void onMessage(T message);

    void onMessages(List<T> messages);
}
