package com.iqiyi.wow;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.iqiyi.qiyipingback.base.PingBackData;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import venus.comment.CommentsEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The comment screen, opened with the extras CommentActivity.start puts, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
    final List<Object> events = new CopyOnWriteArrayList<>();
    ServedApp served;
    ActivityController<CommentActivity> controller;
    QuietPingbacks pingbacks;

    @Subscribe
    public void onPublished(CommentPublishEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onLiked(CommentLikeEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.reset();
        served = ServedApp.install().withImages();
        pingbacks = QuietPingbacks.install(served.app, new CopyOnWriteArrayList<PingBackData>());
        EventBusHelper.register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBusHelper.unregister(this);
        if (controller != null) controller.pause().stop().destroy();
        pingbacks.restore();
        served.restore();
    }

    CommentListAdapter2 open(long video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        intent.putExtra("s2", "feed");
        intent.putExtra("contId", video);
        intent.putExtra("qitianId", video);
        intent.putExtra("channelId", "" + video);
        intent.putExtra("contentId", video);
        intent.putExtra("showKeyboad", false);
        controller = Robolectric.buildActivity(CommentActivity.class, intent).setup();
        CommentFragment fragment = (CommentFragment) controller.get().fragment;
        return fragment.presenter;
    }

    void waitFor(CommentListAdapter2 presenter, int comments) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && rows(presenter, 313) < comments) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static int rows(CommentListAdapter2 presenter, int type) {
        int n = 0;
        for (CommentItem item : presenter.items) if (item.viewType == type) n++;
        return n;
    }

    @Test
    public void listsTheVideosCommentsAndPostsOne() throws Exception {
        served.signInAtServer();
        long video = System.nanoTime();
        CommentApiHelper.publishComment(1, video, 0, 0, "", "first!", 0, 0);
        long end = System.currentTimeMillis() + 10000;
        while (events.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20);

        CommentListAdapter2 presenter = open(video);
        waitFor(presenter, 1);
        RecyclerView list = controller.get().findViewById(R.id.comment_recycler);
        assertEquals(1, rows(presenter, 313));
        assertEquals("first!", ((CommentsEntity) presenter.items.get(1).data).content);
        assertNotNull(list.getAdapter());

        presenter.uploadImage("second", null, true);
        waitFor(presenter, 2);
        assertEquals(2, rows(presenter, 313));
    }

    @Test
    public void repliesToAndLikesAComment() throws Exception {
        served.signInAtServer();
        long video = System.nanoTime();
        CommentApiHelper.publishComment(1, video, 0, 0, "", "first!", 0, 0);
        long end = System.currentTimeMillis() + 10000;
        while (events.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20);
        CommentListAdapter2 presenter = open(video);
        waitFor(presenter, 1);

        presenter.showImage(1, "a reply", null);
        end = System.currentTimeMillis() + 10000;
        while (rows(presenter, 314) < 1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, rows(presenter, 314));

        events.clear();
        presenter.commentLikeClick(null, null, 1);
        end = System.currentTimeMillis() + 10000;
        while (events.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20);
        presenter.addPublishedItem(0, null, true);
        end = System.currentTimeMillis() + 10000;
        while ((rows(presenter, 313) < 1 || ((CommentsEntity) presenter.items.get(1).data).counterList.likes < 1)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, ((CommentsEntity) presenter.items.get(1).data).counterList.likes);
    }
}
