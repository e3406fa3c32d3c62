/*
 * Feeds a batch of raw IM entities to MessageReceiver, then checks the MessageReadState it posts
 * on the event bus and the newest stored message of one kind. The test instance subscribes to
 * MessageReadEvent and queues each state, so setup and test can both block on the next one with a
 * timeout. Setup opens the object store and clears it, then consumes the state that clearing
 * posts. After that, the test's poll sees only the state that comes from the received batch.
 */
package com.iqiyi.wow;

import com.iqiyi.x_imsdk.core.entity.common.CommonMessageEntity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import datasource.IMMessage;
import venus.msgcenter.MessageReadState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** IM messages handed to the app's receiver land in the message store and update the unread counts. */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {
    /**
     * Filled by the subscriber; poll with a timeout lets setup and the test wait up to ten seconds
     * for a state delivered from elsewhere.
     */
    private final BlockingQueue<MessageReadState> states = new LinkedBlockingQueue<>();

    @Subscribe
    public void onReadState(MessageReadEvent event) {
        states.add(event.data);
    }

    @Before
    public void openStore() throws Exception {
        BoxStoreManager.init(RuntimeEnvironment.getApplication(), false);
        EventBusHelper.register(this);
        MessageStore.getInstance().clearMessages();
        assertNotNull(states.poll(10, TimeUnit.SECONDS));
    }

    @After
    public void stopListening() {
        EventBusHelper.unregister(this);
    }

    @Test
    public void receivedMessagesAreStoredAndCountedByKind() throws Exception {
        // The last entity's body is not a serialised IMMessage, and the counts below add up to
        // three, so it counts toward no kind.
        new MessageReceiver().onMessages(Arrays.asList(
                imMessage(11, "1066000086", "liked your video"),
                imMessage(12, "1066000086", "liked your comment"),
                imMessage(13, "1066000087", "commented"),
                entity("not a message")));

        MessageReadState state = states.poll(10, TimeUnit.SECONDS);
        assertNotNull(state);
        assertEquals(2, state.likeMsgCount);
        assertEquals(1, state.commentMsgCount);
        assertEquals(0, state.sysMsgCount);
        assertEquals(0, state.newFansCount);
        assertEquals("liked your comment", MessageStore.getInstance().getLatestMessage("1066000086").msg);
    }

    private static CommonMessageEntity imMessage(long id, String kind, String text) {
        IMMessage message = new IMMessage();
        message.id = id;
        message.nickname = kind;
        // Adding the id makes a larger id newer: id 12 is stamped one millisecond after id 11, so
        // "liked your comment" is the latest of its kind.
        message.ts = System.currentTimeMillis() + id;
        message.msg = text;
        return entity(message._getMsgStr());
    }

    private static CommonMessageEntity entity(String body) {
        CommonMessageEntity entity = new CommonMessageEntity();
        entity.setContent(body);
        return entity;
    }
}
