package com.iqiyi.wow;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A circle's page, opened as the discover page's circle cards open it, shows the stand-in's circle. */
@RunWith(RobolectricTestRunner.class)
public class CircleActivityTest {
    ServedApp served;
    QuietPingbacks pingbacks;
    ActivityController<CircleActivity> controller;

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.reset();
        served = ServedApp.install().withImages();
        pingbacks = QuietPingbacks.install(served.app, null);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        pingbacks.restore();
        served.restore();
    }

    /** Opens a circle as its card does; the circle comes before the window's first frame, as on the start's phone. */
    CircleFragment open(int circleId) throws Exception {
        Activity discover = Robolectric.buildActivity(Activity.class).setup().get();
        CircleActivity.startCircle(discover, circleId, "discover", "circle_card", "circle_card", null);
        Intent started = shadowOf(discover).getNextStartedActivity();
        controller = Robolectric.buildActivity(CircleActivity.class, started).create().start().postCreate(null).resume();
        CircleFragment page = (CircleFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.main_container);
        PersonalPageTest.waitFor(() -> page.community != null);
        controller.visible();
        return page;
    }

    @Test
    public void aCircleCardOpensTheCirclesPageWithItsTitleAndJoinButton() throws Exception {
        final CircleFragment page = open(3);
        PersonalPageTest.waitFor(() -> "Circle 3".equals(page.titleText.getText().toString()));

        assertEquals("Circle 3", page.titleText.getText().toString());
        assertEquals("加入", page.joinText.getText().toString());
        assertEquals("3", page.circleId);
    }

    /** A card's video that was prepared ahead as the playing card's neighbour plays once its card is the current one. */
    @Test
    public void aPreparedFeedVideoPlaysWhenItsCardBecomesCurrent() throws Exception {
        served.app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        PumaPlayers players = PumaPlayers.install(served.app);
        try {
            CircleFragment page = open(1);
            TabSwitchFragment home = (TabSwitchFragment) page.pagerAdapter.getItem(0);
            PersonalPageTest.waitFor(() -> !home.getChildFragmentManager().getFragments().isEmpty());
            FeedFloatController feeds = ((CircleFeedsFragment) home.getChildFragmentManager().getFragments().get(0)).feedsPresenter;
            PlayParams next = new PlayParams();
            next.playerType = PlayerType.PLAYERTYPE_PUMA.ordinal();
            next.tvid = 1234L;
            feeds.preparePlayer(next);
            feeds.startPlayback(next);

            assertTrue(((FloatingController) feeds.playerMap.get(1234L)).isPlaying());
        } finally {
            players.restore();
        }
    }

    /** Picking the rank tab lists the circle's heroes of this week and of the week before, as the server ranks them. */
    @Test
    public void theRankTabListsTheCirclesHeroes() throws Exception {
        CircleFragment page = open(1);
        page.tabStrip.getTabsContainer().getChildAt(1).performClick();
        HeroRankFragment rank = (HeroRankFragment) page.pagerAdapter.getItem(1);
        PersonalPageTest.waitFor(() -> HeroRankFragmentTest.list(rank, "thisweek").getChildCount() > 0);

        assertEquals(5, HeroRankFragmentTest.list(rank, "thisweek").getAdapter().getItemCount()); // 4 heroes and the footer
        assertEquals(5, HeroRankFragmentTest.list(rank, "lastweek").getAdapter().getItemCount());
        assertEquals("User 1001", ((TextView) HeroRankFragmentTest.list(rank, "thisweek").getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // the week buttons stand side by side
        assertTrue(rank.getView().findViewById(R.id.last_week_rank_text).getLeft() >= rank.getView().findViewById(R.id.this_week_rank_text).getRight());
    }
}
