/*
 * Process-wide singleton around one IM channel. init creates the channel, picks test or production
 * hosts, starts WowManager, fetches the channel and attaches an ImMessageListener that forwards to
 * the caller's callback. login and logout only start and reset WowManager tracking. syncMessages
 * needs a successful init first: it collects the unread messages of sessions from four fixed
 * senders and hands them to the listener as one batch.
 */
package com.iqiyi.wow;

import android.content.Context;

import com.iqiyi.x_imsdk.core.entity.BusinessSession;
import com.iqiyi.x_imsdk.core.entity.common.CommonMessageEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static ImManager instance = null;
    private MessageListener listener;
    private Context appContext;
    private BaseChannel client;


    public static ImManager getInstance(){
        if (instance == null) {
            synchronized (ImManager.class) {
                if (instance == null) {
                    instance = new ImManager();
                }
            }
        }

        return instance;
    }


    final String appName = "wow";
    final String bizName = "wow";


    private ImManager(){

    }
    final String logTag = "FGIM";
    /**
     * Picks the first session whose sender id matches. It returns an empty list when no session
     * matches, when the unread count is zero, or when any step throws, including when init has not
     * set the client.
     */
    private  List<CommonMessageEntity> fetchSessionMessages(long senderId){
        List<CommonMessageEntity> entities = new ArrayList<>();
        try {

            if (client == null) {
                throw new Exception("please get mClient first");
            }
            List<BusinessSession> sessions = client.getSessionProvider().getSessions();
            BusinessSession target = null;
            for(BusinessSession session: sessions){
                if(session.getSenderId() == senderId){
                    target = session;
                    break;
                }
            }

            if(target == null){
                return entities;
            }


            // Requests exactly the unread count of messages from the session. It then reloads that
            // session only when there was something to fetch.
            if (target.getUnreadCount() > 0) {
                entities =
                        client.getMessageProvider().getMessages(target.getSessionId(), target.getChatType(), target.getUnreadCount());
                client.getSessionProvider().loadSessions(target.getSessionId(), target.getSessionType());

            }
        }catch (Exception e){
            e.printStackTrace();
            return new ArrayList<>();
        }

        return entities;
    }

    public void init(Context context, String userId, boolean test, MessageListener callback){
        // Keeps the application context rather than the caller's context, so a short-lived
        // Activity is not retained.
        appContext = context.getApplicationContext();
        WowManager.createChannel(bizName);
        TrackerConfig trackerConfig = new TrackerConfig()
                .setId("1.3.10")
                .setLabel(userId)
                .setName("wow")
                .setCategory("wow");

        HashMap<String, String> extras = new HashMap<>();
        // Each extra switches between a test host and a production host according to the test
        // flag.
        extras.put("api", test ? "10.19.28.153" :"im-api.example");
        extras.put("history", test ? "10.15.221.197" :"im-history-api.example");
        extras.put("connector", test ? "10.39.23.13" :"im-connector.example");
        trackerConfig.setExtras(extras);

        WowManager.init(context, trackerConfig);
        client = WowManager.getChannel(bizName);
        if(client != null) {
            LevelLogger.info(logTag, "IM Client set MessageCallback");
            // The listener is created only once, on the first init that gets a channel. Later init
            // calls reuse it, together with the callback and client it was built with, and only
            // attach it to the newly fetched client.
            if(listener == null){
                listener = new ImMessageListener(client, callback);
            }
            client.setMessageListener(listener);
        }
    }

    public void login(String uId, String uName, String uCookie){
        // Only the user id and name are logged; the cookie goes straight to tracking.
        LevelLogger.info(logTag, String.format("login uId %s uName %s", uId, uName));
        WowManager.initTracking(uId, uName, uCookie);
    }

    public void logout(){
        LevelLogger.info(logTag, "logout");
        WowManager.resetTracking();
    }

    public void syncMessages(){
        // Returns silently until init has set both the client and the listener.
        if(client == null || listener == null){
            return;
        }
        // The event only holds the combined list here; it is not posted anywhere.
        MessageEvent event = new MessageEvent();
        event.data = new ArrayList<>();
        // The batch keeps the senders in this order, each sender's messages as returned by
        // fetchSessionMessages, which yields nothing for a sender on failure.
        event.data.addAll(fetchSessionMessages(1066000087L));
        event.data.addAll(fetchSessionMessages(1066000085L));
        event.data.addAll(fetchSessionMessages(1066000086L));
        event.data.addAll(fetchSessionMessages(1066000088L));
        listener.onMessages(event.data);
    }



}
