package com.iqiyi.wow;

import com.iqiyi.x_imsdk.core.entity.BusinessMessage;
import com.iqiyi.x_imsdk.core.entity.BusinessSession;

import java.util.List;

/**
 * One business's IM channel: the listeners its messages and sessions go to, its client helper
 * (how its messages are parsed and stored), and its stored sessions and messages, which come from
 * the helper's store.
 */
public class BaseChannel<S extends BusinessSession, M extends BusinessMessage> {
    private final String business;
    private MessageListener<M> messageListener;
    private SessionProvider<S> sessionProvider;
    private MessageProvider<M> messageProvider;
    private BaseClientHelper<S, M> channelConfig;
    private SessionListener<S> sessionListener;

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

    public BaseClientHelper<S, M> getChannelConfig() {
        return channelConfig;
    }

    /** The helper's session and message store become the channel's providers. */
    public void setChannelConfig(BaseClientHelper<S, M> helper) {
        channelConfig = helper;
        helper.setClientId(business);
        sessionProvider = new SessionServiceImpl<S>().setSessionDao(helper.getSessionDao());
        final MessageDao<M> messageDao = helper.getMessageDao();
        messageProvider = new MessageProvider<M>() {
            @Override
            public List<M> getMessages(long sessionId, int chatType, int count) {
                return messageDao.getUnreadMessageList(sessionId, chatType, count);
            }

            @Override
            public int updateSendStatus(String messageId, int sendStatus) {
                return messageDao.countWithSendStatus(messageId, sendStatus);
            }
        };
    }

    public SessionListener<S> getSessionListener() {
        return sessionListener;
    }

    public void setSessionListener(SessionListener<S> sessionListener) {
        this.sessionListener = sessionListener;
    }

    /** Hears the sessions whose last message or unread count changed. */
    public interface SessionListener<S> {
        void onSessionsUpdated(List<S> sessions);
    }
}
