/*
 * Tests CommentActivity's list, posting, replies, likes and photo attachment against the served
 * app. setUp installs the app with images, keeps pingbacks in a list, and subscribes this object
 * to publish and like events. open builds the activity from the intent extras, marks its window
 * visible and returns the fragment's presenter. waitFor and rows poll presenter.items by view
 * type; in these tests 313 counts comments and 314 counts replies. tearDown destroys the activity
 * and restores NetworkMonitor's fields only when a test saved them.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.paopao.middlecommon.components.photoselector.ui.activity.TakePhotoEmptyActivity;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import venus.comment.CommentsEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The comment screen, opened with the extras CommentActivity.start puts, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
    /**
     * A copy-on-write list, so the test thread's isEmpty loops can read it while subscriber calls
     * add to it.
     */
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
        // heldCheckTime stays at -1 unless a test saved the monitor's state, so only that test's
        // changes are undone.
        if (heldCheckTime >= 0) {
            NetworkMonitor.connected = heldConnected;
            NetworkMonitor.lastCheckTime = heldCheckTime;
        }
        pingbacks.restore();
        served.restore();
    }

    /**
     * Read by open when it builds the intent; the test sets it before calling open.
     */
    boolean showKeyboard;
    boolean heldConnected;
    long heldCheckTime = -1;

    CommentListPresenter open(long video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        intent.putExtra("s2", "feed");
        intent.putExtra("contId", video);
        intent.putExtra("qitianId", video);
        // The same video id again, passed here as a string.
        intent.putExtra("channelId", "" + video);
        intent.putExtra("contentId", video);
        intent.putExtra("showKeyboad", showKeyboard);
        controller = Robolectric.buildActivity(CommentActivity.class, intent).setup();
        // Tells the view tree that the window is shown.
        controller.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        CommentFragment fragment = (CommentFragment) controller.get().fragment;
        return fragment.presenter;
    }

    /**
     * Polls for up to 10 s, idling the main looper every 20 ms, until at least the given number of
     * 313 rows exist. It returns quietly on timeout and leaves the failure to the assertions that
     * follow.
     */
    void waitFor(CommentListPresenter presenter, int comments) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && rows(presenter, 313) < comments) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Counts the items whose viewType equals type; for example, two comments and one reply give
     * rows(p, 313) = 2 and rows(p, 314) = 1.
     */
    static int rows(CommentListPresenter presenter, int type) {
        int n = 0;
        for (CommentItem item : presenter.items) if (item.viewType == type) n++;
        return n;
    }

    @Test
    public void listsTheVideosCommentsAndPostsOne() throws Exception {
        served.signInAtServer();
        // nanoTime gives each run a new video id, so comments from earlier runs on the shared
        // server do not show up.
        long video = System.nanoTime();
        // Posts the first comment through the API, then waits up to 10 s for its
        // CommentPublishEvent before opening the screen.
        CommentApiHelper.publishComment(1, video, 0, 0, "", "first!", 0, 0);
        long end = System.currentTimeMillis() + 10000;
        while (events.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20);

        // opened to write: the box turns to its input 300 ms later
        showKeyboard = true;
        CommentListPresenter presenter = open(video);
        waitFor(presenter, 1);
        RecyclerView list = controller.get().findViewById(R.id.comment_recycler);
        assertEquals(1, rows(presenter, 313));
        // Index 1 is read because the comment sits at item 1 rather than 0.
        assertEquals("first!", ((CommentsEntity) presenter.items.get(1).data).content);
        assertNotNull(list.getAdapter());

        // the app's connectivity cache is refreshed in the background once its clock has moved on
        heldConnected = NetworkMonitor.connected;
        // Saved so that tearDown can restore them after this test changes the clock.
        heldCheckTime = NetworkMonitor.lastCheckTime;
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MusicActivityTest.idleUntil(NetworkMonitor::isConnected);
        android.widget.TextView input = controller.get().findViewById(R.id.input_edit_text);
        input.setText("second");
        controller.get().findViewById(R.id.send_btn).performClick();
        waitFor(presenter, 2);
        assertEquals(2, rows(presenter, 313));

        // blanks only: refused
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        input.setText("   ");
        controller.get().findViewById(R.id.send_btn).performClick();
        // Blank text raises the toast and adds no row: the count stays at 2.
        assertEquals("请输入发布内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(presenter, 313));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoTakenFromTheCommentBoxIsAttached() throws Exception {
        open(System.nanoTime());
        CommentInputView box = find(controller.get().getWindow().getDecorView(), CommentInputView.class);
        box.resetInputState();
        // the camera button rests for 3 s after the box was cleared
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        box.findViewById(R.id.inputview_take_photo).performClick();

        // The camera button starts TakePhotoEmptyActivity. Built from that intent, the activity in
        // turn asks for a camera result that carries EXTRA_OUTPUT.
        ActivityController<TakePhotoEmptyActivity> taking = Robolectric.buildActivity(TakePhotoEmptyActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup();
        ShadowActivity.IntentForResult camera = shadowOf(taking.get()).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 40×30 JPEG where the camera would have put its photo, before RESULT_OK is
        // delivered.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(taking.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
        taking.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        // The attachment reports the file path and the bitmap's 40 px width.
        assertEquals(output.getPath(), box.selectedImage.path);
        assertEquals(40, box.selectedImage.width);
    }

    /**
     * Depth-first search that returns the first view of the given type, or null when the tree has
     * none.
     */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void repliesToAndLikesAComment() throws Exception {
        served.signInAtServer();
        long video = System.nanoTime();
        CommentApiHelper.publishComment(1, video, 0, 0, "", "first!", 0, 0);
        long end = System.currentTimeMillis() + 10000;
        while (events.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20);
        CommentListPresenter presenter = open(video);
        waitFor(presenter, 1);

        // the comment's tap opens the box for a reply
        RecyclerView list = controller.get().findViewById(R.id.comment_recycler);
        // A tap on row 1's content opens the box for a reply to that comment.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.comment_content).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MusicActivityTest.idleUntil(NetworkMonitor::isConnected);
        ((android.widget.TextView) controller.get().findViewById(R.id.input_edit_text)).append("a reply");
        controller.get().findViewById(R.id.send_btn).performClick();
        end = System.currentTimeMillis() + 10000;
        // Replies are 314 rows; the loop waits up to 10 s for one to appear.
        while (rows(presenter, 314) < 1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, rows(presenter, 314));

        // Cleared so that the wait below sees only the like's event.
        events.clear();
        // the row's like, as a tap gives it
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.comment_like_view).performClick();
        end = System.currentTimeMillis() + 10000;
        while (events.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20);
        // shown again, the liked comment's row keeps its like
        list.getAdapter().notifyItemChanged(1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(presenter.items.get(1).liked);
        // Then waits until a 313 row exists again and row 1's comment reports at least one like.
        presenter.addPublishedItem(0, null, true);
        end = System.currentTimeMillis() + 10000;
        while ((rows(presenter, 313) < 1 || ((CommentsEntity) presenter.items.get(1).data).counterList.likes < 1)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A single like was given, so the counter reads exactly 1.
        assertEquals(1, ((CommentsEntity) presenter.items.get(1).data).counterList.likes);
    }
}
