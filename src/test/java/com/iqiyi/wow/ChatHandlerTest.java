/*
 * Exercises the IM receive path against a real ImManager, IM database and WowManager channel.
 * signIn initialises ImManager with a listener whose onMessages collects into heard, saves user
 * 1001 and opens the database. reset closes it, nulls the static dbName, ImManager instance and
 * WowManager context and config, and clears the channel map and AppContexts.context, so the next
 * test initialises everything again. message builds, through Gson, a BaseMessage from 1066000087
 * to 1001 with the given body. The tests cover the channel helper's version and receiver filters,
 * the receive thread, and offline private sessions.
 */
package com.iqiyi.wow;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.hcim.entity.OfflineMessage;
import com.iqiyi.x_imsdk.core.entity.BusinessSession;
import com.iqiyi.x_imsdk.core.entity.common.CommonMessageEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A message from the IM connection: batched, stored in its session, and handed to the app's listener. */
@RunWith(RobolectricTestRunner.class)
public class ChatHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A copy-on-write list lets the polling test read it while the listener adds to it.
     */
    private final List<CommonMessageEntity> heard = new CopyOnWriteArrayList<>();

    @Before
    public void signIn() {
        ImManager.getInstance().init(app, "device-1", false, new MessageListener<CommonMessageEntity>() {
            @Override
            public void onMessage(CommonMessageEntity message) {
            }

            @Override
            public void onMessages(List<CommonMessageEntity> messages) {
                heard.addAll(messages);
            }
        });
        UserInfoUtils.saveUserInfo("1001", "me", "cookie-1");
        IMCommonDBHelper.open(app, IMCommonDBHelper.buildDbName());
    }

    @After
    public void reset() throws Exception {
        IMCommonDBHelper.close("test");
        // These statics outlive a test, so they are nulled to let the next signIn build a fresh
        // ImManager and channel.
        for (Field field : new Field[]{IMCommonDBHelper.class.getDeclaredField("dbName"), ImManager.class.getDeclaredField("instance"),
                WowManager.class.getDeclaredField("appContext"), WowManager.class.getDeclaredField("config")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        Field channels = WowManager.class.getDeclaredField("channels");
        channels.setAccessible(true);
        ((Map<?, ?>) channels.get(null)).clear();
        AppContexts.context = null;
    }

    /**
     * The body is a JSON string inside the message JSON, and each test varies itype, msg, version
     * bounds or extraMsg through it.
     */
    private static BaseMessage message(String body) {
        JsonObject json = new JsonObject();
        json.addProperty("messageId", "m1");
        json.addProperty("business", "wow");
        json.addProperty("from", "1066000087");
        json.addProperty("to", "1001");
        json.addProperty("date", 5000);
        json.addProperty("sendStatus", 1);
        json.addProperty("body", body);
        return new Gson().fromJson(json, BaseMessage.class);
    }

    @Test
    public void messagesOutsideTheAppVersionRangeAreDropped() {
        // filterMessage returns null for a dropped message. 1.4.0 is above the app's version, so
        // the first message drops; the second keeps because its max equals the app's version.
        BaseClientHelper helper = WowManager.getChannel("wow").getChannelConfig();
        // the app is 1.3.10 (ImManager's IM config); both bounds are inclusive
        assertNull(helper.filterMessage(message("{\"itype\":\"txt\",\"msg\":\"new\",\"minVersion\":\"1.4.0\"}")));
        assertNotNull(helper.filterMessage(message("{\"itype\":\"txt\",\"msg\":\"ok\",\"minVersion\":\"1.3.0\",\"maxVersion\":\"1.3.10\"}")));
    }

    /** A receiver list with an entry that is not a number still lets the message through to a listed user. */
    @Test
    public void listedReceiverGetsTheMessagePastAnEntryThatIsNoNumber() {
        BaseClientHelper helper = WowManager.getChannel("wow").getChannelConfig();
        // uidArray sits as a JSON string inside extraMsg, hence the double escaping. It lists 7,
        // all and 1001, and the signed-in 1001 must still match after the entry all.
        assertNotNull(helper.filterMessage(message("{\"itype\":\"txt\",\"msg\":\"hi\",\"extraMsg\":\"{\\\"uidArray\\\":[\\\"7\\\",\\\"all\\\",\\\"1001\\\"]}\"}")));
    }

    @Test
    public void receivedMessageIsStoredInItsSessionAndHeard() throws Exception {
        // Waiting until the thread has set its handler makes this test take the normal path; the
        // next test covers the early message.
        ChatHandler.startReceiveThread();
        for (int i = 0; i < 300 && ChatHandler.MessageReceiveThread.handler == null; i++) Thread.sleep(50);
        ChatHandler.receiveMessage(message("{\"itype\":\"txt\",\"msg\":\"hello\",\"nickname\":\"Wow\"}"));
        // Up to 300 passes of 50 ms, each idling the main looper for 200 ms so work posted there
        // can reach the listener.
        for (int i = 0; i < 300 && heard.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }

        assertEquals("hello", heard.get(0).getContent());
        // The session id is the sender, 1066000087, the other party of a received message.
        assertEquals(1066000087L, heard.get(0).getSessionId());
        List<BusinessSession> sessions = WowManager.getChannel("wow").getSessionProvider().getSessions();
        BusinessSession session = null;
        for (BusinessSession s : sessions) if (s.getSessionId() == 1066000087L) session = s;
        // The session's latest content joins the nickname and the text, as in Wow: hello.
        assertTrue(session.toString(), session.toString().contains("content='Wow: hello'"));
        // heard, so the listener marked the session read
        assertEquals(0, session.getUnreadCount());
    }

    /** A message that comes before the receive thread has run waits for its handler instead of being lost. */
    @Test
    public void messageSentBeforeTheReceiveThreadRunsIsHeard() throws Exception {
        // Swaps the static receiveThread for one that sleeps 500 ms before it runs, and clears the
        // handler, so the message below arrives while no handler exists.
        Field thread = ChatHandler.class.getDeclaredField("receiveThread");
        thread.setAccessible(true);
        thread.set(null, new ChatHandler.MessageReceiveThread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
                super.run();
            }
        });
        ChatHandler.MessageReceiveThread.handler = null;
        ChatHandler.startReceiveThread();
        ChatHandler.receiveMessage(message("{\"itype\":\"txt\",\"msg\":\"early\"}"));
        // Up to 100 passes of 50 ms, enough to outlast the thread's 500 ms delay.
        for (int i = 0; i < 100 && heard.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }

        assertEquals("early", heard.get(0).getContent());
    }

    /** Offline, a private session that came without messages is passed over and the next one is stored. */
    @Test
    public void offlinePrivateSessionWithoutMessagesIsPassedOver() {
        // The first private session, user 7, has no historyMessageList. The second holds one
        // message from 1066000087, whose session must still be stored.
        String offline = "{\"privateSessions\":[{\"userId\":7},{\"userId\":1066000087,\"historyMessageList\":[{\"baseMessage\":"
                + new Gson().toJson(message("{\"itype\":\"txt\",\"msg\":\"away\"}")) + "}]}]}";
        ChatHandler.processPrivateOfflineMessages(new Gson().fromJson(offline, OfflineMessage.class), "wow");
        List<BusinessSession> sessions = WowManager.getChannel("wow").getSessionProvider().getSessions();
        boolean stored = false;
        for (BusinessSession s : sessions) stored |= s.getSessionId() == 1066000087L;
        assertTrue(stored);
    }
}
