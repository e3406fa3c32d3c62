/*
 * Publishes a comment through CommentApiHelper against the server that ServedApp installs, then
 * asks for the comment list of the same video and checks that the text and the signed-in user's
 * name come back. Results arrive as EventBus events: the two subscriber methods add every event to
 * a shared list, and await polls that list from the test thread until an event of the wanted type
 * appears, removing it as it returns it.
 */
package com.iqiyi.wow;



import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import venus.comment.CommentDataEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The comment requests of CommentApiHelper, as the comment screen sends them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CommentApiHelperTest {
    /**
     * Copy-on-write so that events can be added while await iterates over the list and removes an
     * entry, without a ConcurrentModificationException.
     */
    final List<Object> events = new CopyOnWriteArrayList<>();
    ServedApp served;

    @Subscribe
    public void onPublished(CommentPublishEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onList(CommentDataEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        served = ServedApp.install();
        EventBusHelper.register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBusHelper.unregister(this);
        served.restore();
    }

    <T> T await(Class<T> type) throws InterruptedException {
        // Waits at most 10000 ms, checking every 20 ms, and returns null on timeout, so a missing
        // event fails at the caller's assertion instead of hanging the test.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Object event : events) {
                if (type.isInstance(event)) {
                    // Removing the matched event means a later await for the same type waits for a
                    // new event instead of returning this one again.
                    events.remove(event);
                    return type.cast(event);
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void aPublishedCommentIsListedUnderItsVideoWithItsAuthor() throws Exception {
        JSONObject session = served.signInAtServer();
        // nanoTime gives a video id that earlier runs are unlikely to have used, so the expected
        // count of 1 covers only this comment.
        long video = System.nanoTime();

        CommentApiHelper.publishComment(1, video, 0, 0, "", "nice video", 0, 0);
        // The list is requested only after the publish event arrives, so the server already holds
        // the comment when it is listed.
        assertNotNull(await(CommentPublishEvent.class));
        CommentApiHelper.loadCommentList(1, video, 1, 20, true, 10, 0, 0, "", "", "");
        CommentDataEvent listed = await(CommentDataEvent.class);

        CommentDataEntity.Data page = listed.data.data;
        assertEquals(1, page.count);
        assertEquals("nice video", page.comments.get(0).content);
        // The author's name must equal the uname inside the userinfo object that the server
        // returned at sign-in.
        assertEquals(session.getJSONObject("userinfo").getString("uname"), page.comments.get(0).userInfo.uname);
    }
}
