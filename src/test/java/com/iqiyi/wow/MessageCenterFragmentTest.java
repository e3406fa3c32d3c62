/*
 * Seeds MessageStore with IMMessage rows and checks what MessageCenterFragment and
 * SystemMessageFragment show from them. awaitWrites queues an empty task with
 * BoxStoreManager.runAsync and waits up to ten seconds for it to run. It is called after saves and
 * clears so that the fragments and the next test read the stored rows. open keeps idling the main
 * looper and laying the list out until the first entry's count is visible or ten seconds pass,
 * because the counts arrive after the fragment is attached. Both setUp and tearDown clear the
 * store, and tearDown destroys the activity before the final clear.
 */
package com.iqiyi.wow;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import datasource.IMMessage;

import static org.junit.Assert.assertEquals;

/** The message center: its four entries with the unread counts and latest messages of the store. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterFragmentTest {
    ActivityController<FragmentActivity> controller;
    QuietPingbacks pingbacks;

    @Before
    public void setUp() throws Exception {
        // Runs before anything posts, so a poster left active by an earlier test cannot hold back
        // this test's count updates.
        MainThreadEvents.reset();
        com.iqiyi.libraries.utils.Utils.init(RuntimeEnvironment.getApplication());
        // No list is passed, because these tests inspect no pingbacks.
        pingbacks = QuietPingbacks.install(RuntimeEnvironment.getApplication(), null);
        BoxStoreManager.init(RuntimeEnvironment.getApplication(), false);
        MessageStore.getInstance().clearMessages();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            // Takes the activity through the rest of its lifecycle, so the fragment is stopped
            // before the store is cleared.
            controller.pause().stop().destroy();
        }
        MessageStore.getInstance().clearMessages();
        // Waits for the clear, so the next test does not see these rows or race with their
        // removal.
        awaitWrites();
        pingbacks.restore();
    }

    MessageCenterHeaderViewHolder open(int position) throws Exception {
        // The saves a test made before calling open must finish before the fragment reads the
        // store.
        awaitWrites();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        MessageCenterFragment page = MessageCenterFragment.newInstance(null);
        controller.get().getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, page).commitNow();
        RecyclerView list = page.recyclerView;
        // Ten-second deadline. Each pass sleeps 20 ms for background loads, runs pending
        // main-thread work, and measures and lays out at 1080 by 1920 so that view holders exist
        // to be found.
        long end = System.currentTimeMillis() + 10000;
        do {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        } while (System.currentTimeMillis() < end && (list.findViewHolderForAdapterPosition(0) == null
                || ((MessageCenterHeaderViewHolder) list.findViewHolderForAdapterPosition(0)).countText.getVisibility() != View.VISIBLE));
        // Returns the holder at the given position even if the deadline passed, so it may be null
        // or still lack counts. The loop waits only on position 0.
        return (MessageCenterHeaderViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void entriesShowTheUnreadCountsAndLatestMessages() throws Exception {
        long now = System.currentTimeMillis();
        // Two messages of the same subtype, one second apart. The entry counts both and names the
        // newer sender, Bob, in its description.
        MessageStore.getInstance().saveMessages(Arrays.asList(message(1, "1066000086", now - 1000, "Ann"),
                message(2, "1066000086", now, "Bob")));

        MessageCenterHeaderViewHolder likes = open(0);

        assertEquals("喜欢", likes.title.getText().toString());
        assertEquals("2", likes.countText.getText().toString());
        assertEquals("收获了 Bob 等人的喜欢", likes.desc.getText().toString());
        assertEquals(View.VISIBLE, likes.countText.getVisibility());
        // The parent check gives -1 instead of throwing if the row is detached. The page has four
        // entries.
        assertEquals(4, likes.itemView.getParent() == null ? -1 : ((RecyclerView) likes.itemView.getParent()).getAdapter().getItemCount());
    }

    @Test
    public void fansAndSystemEntriesCountTheirOwnMessages() throws Exception {
        long now = System.currentTimeMillis();
        // One message for the first entry's subtype, one for the fans entry and two for the system
        // entry, so each count covers only its own subtype.
        MessageStore.getInstance().saveMessages(Arrays.asList(message(1, "1066000086", now, "Ann"),
                message(2, "1066000088", now, "a new fan"), message(3, "1066000085", now, "notice 1"),
                message(4, "1066000085", now + 1, "notice 2")));

        MessageCenterHeaderViewHolder fans = open(2);
        // open returns a single holder, so the system entry at position 3 is read from the same
        // list.
        MessageCenterHeaderViewHolder system = (MessageCenterHeaderViewHolder) ((RecyclerView) fans.itemView.getParent())
                .findViewHolderForAdapterPosition(3);

        assertEquals("粉丝", fans.title.getText().toString());
        assertEquals("1", fans.countText.getText().toString());
        assertEquals("系统消息", system.title.getText().toString());
        assertEquals("2", system.countText.getText().toString());
    }

    @Test
    public void systemPageListsTheSystemMessagesAndMarksThemRead() throws Exception {
        // One unread system message. After the page shows it, countUnread for that subtype must
        // reach 0.
        MessageStore.getInstance().saveMessages(Arrays.asList(message(1, "1066000085", System.currentTimeMillis(), "notice 1")));
        awaitWrites();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        SystemMessageFragment page = new SystemMessageFragment();
        controller.get().getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, page).commitNow();
        page.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.recyclerView.layout(0, 0, 1080, 1920);
        // Waits again after layout, so any store writes started by showing the page finish before
        // countUnread runs.
        awaitWrites();

        SysMessageHolder row = (SysMessageHolder) page.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals(1, page.recyclerView.getAdapter().getItemCount());
        // Compares the first 8 characters, the length of "notice 1", so anything the row appends
        // does not matter. Row text shorter than 8 characters would throw here.
        assertEquals("notice 1", row.contentText.getText().toString().substring(0, 8));
        assertEquals(0, MessageStore.getInstance().countUnread("1066000085"));
    }

    static IMMessage message(long id, String subType, long ts, String text) {
        IMMessage message = new IMMessage();
        message.id = id;
        message.msgId = "m" + id;
        // subType is stored in nickname, and the tests query countUnread with the same string.
        message.nickname = subType;
        message.ts = ts;
        message.msg = text;
        return message;
    }

    static void awaitWrites() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        BoxStoreManager.runAsync(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        // After ten seconds await returns regardless, and its result is ignored, so a stuck queue
        // shows up as a failing assertion rather than a hang.
        done.await(10, TimeUnit.SECONDS);
    }
}
