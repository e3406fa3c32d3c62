/*
 * Drives MessageStore directly against a freshly cleared object store. Messages are saved, counted
 * per kind and across all kinds, queried, marked read, and pruned by age when saved. Writes go
 * through asynchronous transactions, so every write step is followed by awaitWrites before any
 * read is asserted.
 */
package com.iqiyi.wow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import datasource.IMMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The message center's store: messages kept in the app's object store, counted and marked read. */
@RunWith(RobolectricTestRunner.class)
public class MessageStoreTest {
    private static final String LIKE = "1066000086";
    private static final String FANS = "1066000088";

    private final MessageStore store = MessageStore.getInstance();

    @Before
    public void openStore() throws Exception {
        BoxStoreManager.init(RuntimeEnvironment.getApplication(), false);
        store.clearMessages();
        awaitWrites();
    }

    @Test
    public void savedMessagesAreCountedUnreadUntilMarkedRead() throws Exception {
        long now = System.currentTimeMillis();
        store.saveMessages(Arrays.asList(message(1, LIKE, now - 2000, "liked A"),
                message(2, LIKE, now - 1000, "liked B"), message(3, FANS, now, "new fan")));
        awaitWrites();

        // Kind "-1" counts across all kinds: two likes plus one fan gives 3.
        assertEquals(2, store.countUnread(LIKE));
        assertEquals(3, store.countUnread("-1"));
        // The first unread is the oldest, "liked A" at now - 2000, while the latest is the newest,
        // "liked B" at now - 1000.
        assertEquals("liked A", store.queryFirstUnread(LIKE).msg);
        assertEquals("liked B", store.getLatestMessage(LIKE).msg);

        store.markAllRead(LIKE);
        awaitWrites();
        assertEquals(0, store.countUnread(LIKE));
        // Only the fan message is still unread, so the all-kinds count drops from 3 to 1.
        assertEquals(1, store.countUnread("-1"));
        // As this test and the next use it, a second argument of 2 selects read messages, here the
        // two likes just marked read, and 1 selects unread ones.
        assertEquals(2, store.queryMessages(LIKE, 2).size());
        assertNull(store.queryFirstUnread(LIKE));
    }

    @Test
    public void savingDropsReadMessagesOlderThanSevenDays() throws Exception {
        // 8 * 24 * 60 * 60 * 1000 = 691,200,000 ms, one day past the seven-day limit the test name
        // gives.
        long eightDaysAgo = System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000;
        IMMessage oldRead = message(1, LIKE, eightDaysAgo, "old read");
        oldRead.hasRead = true;
        store.saveMessages(Arrays.asList(oldRead, message(2, LIKE, eightDaysAgo, "old unread")));
        awaitWrites();

        // The old read message is dropped on saving while the equally old unread one is kept, so
        // age removes only read messages.
        assertEquals(1, store.queryMessages(LIKE, 1).size());
        assertEquals("old unread", store.getLatestMessage(LIKE).msg);
        assertTrue(store.queryMessages(LIKE, 2).isEmpty());
    }

    private static IMMessage message(long id, String subType, long ts, String text) {
        IMMessage message = new IMMessage();
        message.id = id;
        message.msgId = "m" + id;
        message.nickname = subType;
        message.ts = ts;
        message.msg = text;
        return message;
    }

    /** The store's async transactions run in order, so this one finishing means the earlier did. */
    private static void awaitWrites() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        BoxStoreManager.runAsync(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
}
