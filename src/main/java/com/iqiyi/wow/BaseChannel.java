package com.iqiyi.wow;

import com.iqiyi.x_imsdk.core.entity.BusinessMessage;
import com.iqiyi.x_imsdk.core.entity.BusinessSession;

/**
 * One business's IM channel: the listener its messages go to, and its stored sessions and
 * messages. The session and message providers come from the channel's local IM store, which is
 * not in the build yet; until then the channel has none and its callers get no stored messages.
 */
public class BaseChannel<S extends BusinessSession, M extends BusinessMessage> {
    private final String business;
    private MessageListener<M> messageListener;
    private SessionProvider<S> sessionProvider;
    private MessageProvider<M> messageProvider;

    public BaseChannel(String business) {
        this.business = business;
    }

    public String getBusiness() {
        return business;
    }

    public MessageListener<M> getMessageListener() {
        return messageListener;
    }

    public void setMessageListener(MessageListener<M> messageListener) {
        this.messageListener = messageListener;
    }

    public SessionProvider<S> getSessionProvider() {
        return sessionProvider;
    }

    public MessageProvider<M> getMessageProvider() {
        return messageProvider;
    }
}
