/*
 * Opens the video list player through its router path and drives the player fragment it hosts,
 * checking which page plays, turning, the cover after errors and replay after the end. setUp
 * installs the served app with images, quiet pingbacks and player stubs for each test, and
 * tearDown ends the page before restoring them. start and playing are public static so the single
 * video test reuses them. start navigates and polls the main looper for the started intent, then
 * builds that activity, and playing waits until the fragment has selected a page. The tests idle
 * the main looper themselves so that posted work runs before each assertion.
 */
package com.iqiyi.wow.rotateplayer.multifeeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.iqiyi.wow.MainThreadEvents;
import com.iqiyi.wow.PumaPlayerWrapper;
import com.iqiyi.wow.PumaPlayers;
import com.iqiyi.wow.QuietPingbacks;
import com.iqiyi.wow.ServedApp;
import com.iqiyi.wow.rotateplayer.FullScreenRotateVH;
import com.iqiyi.wow.rotateplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** The video list player, opened by its route: a user's videos, each playing on its own page. */
@RunWith(RobolectricTestRunner.class)
public class VideoListPlayerActivityTest {
    ServedApp served;
    QuietPingbacks pingbacks;
    PumaPlayers players;
    /**
     * Set only when a test opens a page; tearDown skips the lifecycle calls while it is still
     * null.
     */
    ActivityController<?> controller;

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.reset();
        MainThreadEvents.enableClicks();
        served = ServedApp.install().withImages();
        pingbacks = QuietPingbacks.install(served.app, null);
        players = PumaPlayers.install(served.app);
    }

    @After
    public void tearDown() throws Exception {
        // The page is paused, stopped and destroyed while the stubs it uses are still installed;
        // the stubs are then restored in the reverse order of setUp.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        players.restore();
        pingbacks.restore();
        served.restore();
    }

    /**
     * Checks the condition, then sleeps 20 ms and idles the main looper, until it holds or 10 s
     * pass; a timeout returns quietly, so the caller's next assertion reports it.
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the route with the extras as the app would. */
    public static ActivityController<?> start(Application app, String path, String... extras) {
        ARouter.init(app);
        com.alibaba.android.arouter.facade.Postcard postcard = ARouter.getInstance().build(path);
        // Extras come in key, value pairs: "userId", "1001", "feedId", "17" makes two withString
        // calls, so the count must be even.
        for (int i = 0; i < extras.length; i += 2) {
            postcard.withString(extras[i], extras[i + 1]);
        }
        postcard.navigation(app);
        Intent opened = null;
        // the router's interceptors run on its own thread before the page starts
        for (int i = 0; i < 750 && opened == null; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(app).getNextStartedActivity();
        }
        try {
            // The polling above runs up to 750 rounds of 20 ms, about 15 s; if nothing started,
            // opened is null and this line throws. The class named in the intent is built with
            // that same intent so the route's extras reach it, and setup takes it to resumed.
            return Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The page's player fragment, once a video plays on it. */
    public static CardViewComponent playing(ActivityController<?> controller) throws Exception {
        android.support.v4.app.FragmentActivity activity = (android.support.v4.app.FragmentActivity) controller.get();
        // Runs the transactions still pending from the activity's creation so the player fragment
        // is in the manager; the first fragment found there is taken as the player.
        activity.getSupportFragmentManager().executePendingTransactions();
        CardViewComponent fragment = (CardViewComponent) activity.getSupportFragmentManager().getFragments().get(0);
        // selected stays null until the fragment chooses a page, so callers can read it afterwards
        // without waiting again.
        waitFor(() -> fragment.selected != null);
        return fragment;
    }

    CardViewComponent open(String path, String... extras) throws Exception {
        controller = start(served.app, path, extras);
        return playing(controller);
    }

    static String tvid(CardViewComponent fragment) {
        // Reads the tvid the player core was handed; the tests compare it with the playing page's
        // feed id, as "17" for feed 17.
        return ((PumaPlayerWrapper) fragment.player.getControl().getPlayerCore()).getPlayerInfo().get("tvid");
    }

    @Test
    public void opensAtTheAskedVideoAndPlaysEachPageItSettlesOn() throws Exception {
        CardViewComponent fragment = open("/player/10021", "userId", "1001", "feedId", "17");

        // user 1001's videos newest first: 21, 17, 13, 9 on the first page
        FullScreenRotateVH page = fragment.selected;
        // Feed 17 is the second of 21, 17, 13, 9, so the page opens at adapter position 1 rather
        // than 0.
        assertEquals(1, page.getAdapterPosition());
        assertEquals(Long.valueOf(17), page.getFeed().feedId);
        assertEquals("User 1001", ((TextView) page.itemView.findViewById(R.id.player_user_name)).getText().toString());
        assertSame(page.itemView, fragment.player.getParent());
        assertEquals("17", tvid(fragment));
        // odd videos are landscape and turn with the phone
        assertEquals(View.VISIBLE, page.itemView.findViewById(R.id.player_rotate_video_btn).getVisibility());
        // the progress runs over the video's length (32 s), and the video can be shared
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(32000, ((android.widget.ProgressBar) page.itemView.findViewById(R.id.player_progressbar)).getMax());
        assertTrue(page.itemView.findViewById(R.id.player_share_btn).isClickable());

        // Scrolling to position 3 brings feed 9 on screen; selectSnapped then chooses it and moves
        // the player into its item view.
        fragment.list.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        fragment.selectSnapped();
        assertEquals(Long.valueOf(9), fragment.selected.getFeed().feedId);
        assertSame(fragment.selected.itemView, fragment.player.getParent());
        assertEquals("9", tvid(fragment));
        // the last page loaded asks for the next ones: 5 and 1
        waitFor(() -> fragment.feeds.size() == 6);
        assertEquals(6, fragment.feeds.size());
    }

    @Test
    public void turningThePhoneTurnsARotatableVideoAndHidesTheControlsPastTheRange() throws Exception {
        CardViewComponent fragment = open("/player/10021", "userId", "1001");
        FullScreenRotateVH page = fragment.selected;
        View controls = page.itemView.findViewById(R.id.feed_bottom_area);

        // The player turns against the angle given: 340 gives -340 and 90 gives -90; the controls
        // stay visible at 340 but go invisible at 90.
        fragment.presenter.rotate(340);
        assertEquals(-340f, fragment.player.getRotation(), 0.01f);
        assertEquals(View.VISIBLE, controls.getVisibility());
        fragment.presenter.rotate(90);
        assertEquals(-90f, fragment.player.getRotation(), 0.01f);
        assertEquals(View.INVISIBLE, controls.getVisibility());

        // pausing shows the guide dialog, which locks the rotation until it goes
        fragment.presenter.rotate(0);
        fragment.player.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isGuideDialogShowing());
        fragment.presenter.rotate(90);
        assertEquals(0f, fragment.player.getRotation(), 0.01f);
    }

    @Test
    public void afterAnErrorTheCoverStaysTwoSecondsAndAfterTheEndReplayPlaysAnew() throws Exception {
        CardViewComponent fragment = open("/player/10021", "userId", "1002");
        FullScreenRotateVH page = fragment.selected;
        View cover = page.itemView.findViewById(R.id.player_cover);
        // portrait videos don't turn
        assertEquals(View.GONE, page.itemView.findViewById(R.id.player_rotate_video_btn).getVisibility());

        // the first frame took the cover away; an error brings it back until two seconds have played
        assertEquals(View.GONE, cover.getVisibility());
        // Error code 1 brings back the cover; progress is in milliseconds of a 10000 ms video, so
        // 1500 keeps the cover and 2500, past two seconds, hides it.
        page.onPlayError(1);
        assertEquals(View.VISIBLE, cover.getVisibility());
        page.onProgressUpdate(1500, 10000);
        assertEquals(View.VISIBLE, cover.getVisibility());
        page.onProgressUpdate(2500, 10000);
        assertEquals(View.GONE, cover.getVisibility());

        // after the end a pause would do nothing: the guide's replay plays the video anew
        fragment.player.stop();
        page.onPlayComplete();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.app.DialogFragment guide = (android.support.v4.app.DialogFragment) fragment.getFragmentManager().findFragmentByTag("GuideDialog");
        guide.getView().findViewById(R.id.player_guide_replay).performClick();
        assertTrue(fragment.player.isPlaying());
        assertEquals("22", tvid(fragment));
    }
}
