/*
 * Opens the single video player through path "/player/1002" with feedId 6, reusing the list test's
 * start and playing helpers, and checks that its list holds that one video. It then reports the
 * video from the more dialog and its confirmation, after which the list is empty. Last, it asks
 * the served endpoint whether a second report changes anything. setUp and tearDown install and
 * restore the same stubs as the list test, ending the page first.
 */
package com.iqiyi.wow.rotateplayer.singlefeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.iqiyi.wow.rotateplayer.FullScreenRotateVH;
import com.iqiyi.wow.rotateplayer.R;
import com.iqiyi.wow.rotateplayer.multifeeds.CardViewComponent;
import com.iqiyi.wow.rotateplayer.multifeeds.VideoListPlayerActivityTest;

import com.iqiyi.wow.MainThreadEvents;
import com.iqiyi.wow.PumaPlayers;
import com.iqiyi.wow.QuietPingbacks;
import com.iqiyi.wow.ServedApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The single video player, opened by its route: one video, which can be reported from its more dialog. */
@RunWith(RobolectricTestRunner.class)
public class SingleFeedPlayerActivityTest {
    ServedApp served;
    QuietPingbacks pingbacks;
    PumaPlayers players;
    /**
     * Set only once the test opens the page; tearDown skips the lifecycle calls while it is null.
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
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        players.restore();
        pingbacks.restore();
        served.restore();
    }

    @Test
    public void playsTheAskedVideoAndAReportedVideoLeavesThePage() throws Exception {
        controller = VideoListPlayerActivityTest.start(served.app, "/player/1002", "feedId", "6");
        CardViewComponent fragment = VideoListPlayerActivityTest.playing(controller);
        // The fragment's root view is the list itself; with one video, position 0 is the only
        // page.
        RecyclerView list = (RecyclerView) fragment.getView();
        FullScreenRotateVH page = (FullScreenRotateVH) list.findViewHolderForAdapterPosition(0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(Long.valueOf(6), page.getFeed().feedId);
        assertEquals("User 1002", ((TextView) page.itemView.findViewById(R.id.player_user_name)).getText().toString());

        page.itemView.findViewById(R.id.player_more_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The more dialog is looked up by the tag "CardViewComponent"; idling first lets the
        // click's transaction finish.
        DialogFragment more = (DialogFragment) fragment.getFragmentManager().findFragmentByTag("CardViewComponent");
        more.getView().findViewById(R.id.player_more_report).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is the last dialog shown, cast to an AlertDialog so its positive button
        // can be clicked.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, list.getAdapter().getItemCount());
        // the stand-in keeps the report: reporting it again changes nothing
        waitForReport();
        assertTrue(served.get("/atlasapi/feed/report?newsId=6").contains("\"changed\":false"));
    }

    /**
     * Waits a fixed 100 rounds of 20 ms, about 2 s, idling the main looper each round; it checks
     * nothing, so the report must reach the server within that time.
     */
    void waitForReport() throws Exception {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
