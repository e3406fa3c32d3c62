/*
 * Builds like and comment messages through served.get requests and checks how LikeMessageFragment
 * and CommentMessageFragment list them. setUp installs ServedApp with images, starts the box store
 * and QuietPingbacks, and swaps MainProcessHandler.listener for a DefaultTextHelper. tearDown puts
 * all of these back in reverse. commentOfALikedAndRepliedByB publishes a comment as account A,
 * then likes and replies to it as B, and signIn makes A the current user before a page opens. open
 * replaces any earlier activity, attaches the fragment, waits up to ten seconds for its adapter
 * and lays the list out to return the first row.
 */
package com.iqiyi.wow;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The like and comment message lists, as the stand-in server makes them from others' likes and replies. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageListFragmentTest {
    ServedApp served;
    ActivityController<FragmentActivity> controller;
    QuietPingbacks pingbacks;
    /**
     * Keeps the listener found at setUp, since the field is static and outlives the test; tearDown
     * restores it.
     */
    TextHelper heldLevels;

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.reset();
        served = ServedApp.install().withImages();
        BoxStoreManager.init(served.app, false);
        pingbacks = QuietPingbacks.install(served.app, null);
        // the grade-title helper that the app's user level process sets: it reads each sender's level
        heldLevels = MainProcessHandler.listener;
        MainProcessHandler.listener = new DefaultTextHelper();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        MainProcessHandler.listener = heldLevels;
        pingbacks.restore();
        served.restore();
    }

    /** A's comment, liked and replied to by B. */
    JSONObject commentOfALikedAndRepliedByB(JSONObject a, JSONObject b) throws Exception {
        // The answer nests its payload twice, data inside data, and contentId there names the new
        // comment that the like and reply target. The text is URL-encoded because it contains a
        // space.
        String comment = new JSONObject(served.get("/wowapi/multiapi/comment/publish?qitanid=7&text=" + URLEncoder.encode("nice video", "UTF-8")
                + "&authcookie=" + a.getString("authcookie"))).getJSONObject("data").getJSONObject("data").getString("contentId");
        served.get("/wowapi/multiapi/comment/like?contentid=" + comment + "&authcookie=" + b.getString("authcookie"));
        served.get("/wowapi/multiapi/comment/reply?contentid=" + comment + "&text=thanks&authcookie=" + b.getString("authcookie"));
        // Returns only B's userinfo, whose uname the rows must show.
        return b.getJSONObject("userinfo");
    }

    void signIn(JSONObject session) throws Exception {
        served.signIn(session.getJSONObject("userinfo").getString("uid"), session.getString("authcookie"));
    }

    MessageListViewHolder open(MessageListFragment page) throws Exception {
        // A second open in the same test tears down the previous activity before the next page is
        // attached.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, page).commitNow();
        long end = System.currentTimeMillis() + 10000;
        // The adapter is set only once the list has loaded. Until then the main looper is idled so
        // that posted callbacks run.
        while (page.adapter == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        RecyclerView list = page.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // May be null if the deadline passed with nothing listed.
        return (MessageListViewHolder) list.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void likesPageShowsWhoLikedTheUsersComment() throws Exception {
        JSONObject a = served.account();
        JSONObject b = commentOfALikedAndRepliedByB(a, served.account());
        signIn(a);

        MessageListViewHolder row = open(LikeMessageFragment.newInstance(null));

        // One like gives one row; -1 marks a detached row rather than throwing.
        assertEquals(1, row.itemView.getParent() == null ? -1 : ((RecyclerView) row.itemView.getParent()).getAdapter().getItemCount());
        assertEquals(b.getString("uname") + "喜欢了你的评论", row.uNameTv.getText().toString());
        assertEquals("nice video", row.commentTv.getText().toString());
        assertShown(row.uNameTv);
        assertShown(row.commentTv);
    }

    @Test
    public void commentsPageShowsTheRepliesToTheUsersComment() throws Exception {
        JSONObject a = served.account();
        JSONObject b = commentOfALikedAndRepliedByB(a, served.account());
        signIn(a);

        MessageListViewHolder row = open(CommentMessageFragment.newInstance(null));

        assertEquals(b.getString("uname") + "回复了你", row.uNameTv.getText().toString());
        assertEquals("thanks", row.commentTv.getText().toString());
        assertShown(row.uNameTv);
        assertShown(row.commentTv);
    }

    /** The row lays the text out on one line of its own width. */
    static void assertShown(TextView text) {
        // Width and line count come from the text layout under the class's native graphics mode. A
        // zero width means the row was never laid out.
        assertTrue(text.getWidth() > 0);
        assertEquals(1, text.getLineCount());
    }

    @Test
    public void messagesShowUnreadUntilThePageWasSeen() throws Exception {
        JSONObject a = served.account();
        commentOfALikedAndRepliedByB(a, served.account());
        signIn(a);
        // The unread background is read from resources, so the check follows that colour value.
        int unread = RuntimeEnvironment.getApplication().getResources().getColor(R.color.colordadada);

        // The first open shows the row as unread. Opening the page a second time, after it was
        // seen, gives a white background, 0xFFFFFFFF.
        assertEquals(unread, ((ColorDrawable) open(LikeMessageFragment.newInstance(null)).itemView.getBackground()).getColor());
        assertEquals(0xFFFFFFFF, ((ColorDrawable) open(LikeMessageFragment.newInstance(null)).itemView.getBackground()).getColor());
    }

    @Test
    public void aRefusedListShowsTheErrorPage() throws Exception {
        // signed out: the server refuses the list
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        MessageListFragment page = LikeMessageFragment.newInstance(null);
        controller.get().getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, page).commitNow();
        ErrorOverlay overlay = page.getErrorOverlay();
        long end = System.currentTimeMillis() + 10000;
        // Polls until the tips view is shown or ten seconds pass; the assertions below fail if the
        // refusal never arrived.
        while (overlay.tipsView.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(View.VISIBLE, overlay.rootView.getVisibility());
        assertEquals(View.VISIBLE, overlay.tipsView.getVisibility());
        // A refused list leaves the fragment without an adapter.
        assertEquals(null, page.adapter);
    }
}
