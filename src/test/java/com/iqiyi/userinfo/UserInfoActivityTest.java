/*
 * Opens a user's page through UserInfoActivity or its subclass with a userId extra. Before any
 * assertion, it waits until the fragment has its feed presenter, the user's name and at least one
 * video. served holds the application the pages are built from, and its sign-in decides whether a
 * page belongs to someone else or to the viewer. Pingbacks are installed on that application, so
 * served is created first in setUp and restored last in tearDown.
 */
package com.iqiyi.userinfo;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.userinfo.fragment.UserInfoFragment;
import com.iqiyi.wow.MainThreadEvents;
import com.iqiyi.wow.QuietPingbacks;
import com.iqiyi.wow.ServedApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A user's page: head and videos from the stand-in server, paged; following the user from it. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    ServedApp served;
    QuietPingbacks pingbacks;

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.reset();
        MainThreadEvents.enableClicks();
        served = ServedApp.install().withImages();
        pingbacks = QuietPingbacks.install(served.app, null);
    }

    @After
    public void tearDown() throws Exception {
        pingbacks.restore();
        served.restore();
    }

    /**
     * Checks every 20 ms for up to ten seconds, running the main looper between checks; on timeout
     * it returns without failing, so callers assert again.
     */
    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Opens another user's page in the plain activity.
     */
    UserInfoFragment open(String userId) throws Exception {
        return open(UserInfoActivity.class, userId);
    }

    UserInfoFragment open(Class<? extends UserInfoActivity> page, String userId) throws Exception {
        Intent intent = new Intent(served.app, page).putExtra("userId", userId);
        UserInfoActivity activity = Robolectric.buildActivity(page, intent).setup().get();
        // Runs pending fragment transactions so the fragment and its view exist before waitFor
        // reads them.
        activity.getSupportFragmentManager().executePendingTransactions();
        final UserInfoFragment fragment = activity.userInfoFragment;
        waitFor(() -> fragment.getFeedPresenter() != null && text(fragment, R.id.user_name_text).length() > 0
                && ((android.support.v7.widget.RecyclerView) fragment.getView().findViewById(R.id.video_list_view)).getAdapter().getItemCount() > 0);
        return fragment;
    }

    static String text(UserInfoFragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void anotherUsersPageShowsTheUserAndTheNewestVideosThenTheRest() throws Exception {
        UserInfoFragment fragment = open("1002");

        // Another user's page shows the more button and hides drafts.
        assertEquals("User 1002", text(fragment, R.id.user_name_text));
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.more_btn).getVisibility());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.draft_btn).getVisibility());
        // the catalogue holds six videos of this uploader, four a page: showing the first page's
        // last cell loads the second, which goes on after it and is the last
        android.support.v7.widget.RecyclerView list = fragment.getView().findViewById(R.id.video_list_view);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals(6, list.getAdapter().getItemCount());
        // With all six videos loaded, loading more is switched off on the list.
        assertFalse(((org.teldetix.android.widgets.SimpleLoadRecyclerView) list).pullLoadEnable);
        // Scrolling to the end makes the last holder exist; position 0 shows the newest video,
        // Video 22, and position 5 the oldest, Video 2.
        list.scrollToPosition(5);
        ShadowLooper.idleMainLooper();
        assertEquals("Video 22", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_video_title)).getText().toString());
        assertEquals("Video 2", ((TextView) list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.user_video_title)).getText().toString());
    }

    @Test
    public void followingFromThePageTurnsTheButtonAndCountsTheNewFan() throws Exception {
        // A fresh viewer id makes sure the viewer does not already follow user 1003 from an
        // earlier run on the shared server.
        served.signIn("viewer-" + System.nanoTime(), "");
        UserInfoFragment fragment = open("1003");
        // The fan count before the click; following must raise it by exactly one, for example 3
        // becomes 4.
        int fans = Integer.parseInt(text(fragment, R.id.fans_count_text));
        TextView follow = fragment.getView().findViewById(R.id.follow_action_btn);
        assertEquals("关注", follow.getText().toString());

        follow.performClick();
        waitFor(() -> "已关注".equals(follow.getText().toString()));
        assertEquals("已关注", follow.getText().toString());
        assertEquals(String.valueOf(fans + 1), text(fragment, R.id.fans_count_text));
    }

    @Test
    public void theSignedInUsersOwnPageOffersDraftsSettingsAndEditingInsteadOfFollowing() throws Exception {
        // Signing in as 1004 and opening 1004 in the mine page makes it the viewer's own page.
        served.signIn("1004", "");
        UserInfoFragment fragment = open(UserInfoMineActivity.class, "1004");

        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.draft_btn).getVisibility());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.setting_btn).getVisibility());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.edit_action_btn).getVisibility());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.follow_action_btn).getVisibility());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.more_btn).getVisibility());
    }
}
