/*
 * Opens HomeTopMenuListActivity after ShownCards.pointApp has pointed the app at the card server.
 * It checks that the fragment tagged top_navi_channel is a LoginResultHolder whose first child
 * fragment shows at least one card row. It then checks that the title_bar_manager button starts
 * HomeTopMenuManagerActivity. tearDown clears the static list of activities in CardConfig and
 * restores what pointApp changed.
 */
package com.velreren.video.pages.category.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.velreren.qypage.R;
import com.velreren.video.fragments.LoginResultHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.basecard.common.config.CardConfig;
import org.velreren.basecard.v3.page.ShownCards;

/** The home channel list: the channel cards from the card server; its edit button opens the manager. */
@RunWith(RobolectricTestRunner.class)
public class HomeTopMenuListActivityTest {

    /**
     * Set by pointApp inside the test. tearDown calls restore() on it to undo the change.
     */
    ShownCards app;

    @After
    public void tearDown() throws Exception {
        CardConfig.getViewCacheActivities().clear();
        app.restore();
    }

    @Test
    public void showsTheChannelCardsAndItsEditButtonOpensTheManager() throws Exception {
        app = ShownCards.pointApp();
        HomeTopMenuListActivity activity = Robolectric.buildActivity(HomeTopMenuListActivity.class, new Intent()).setup().get();

        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("top_navi_channel");
        assertTrue(page instanceof LoginResultHolder);
        // Idling the main looper delivers the card page's posted work before its rows are counted.
        ShadowLooper.idleMainLooper();
        assertTrue(ShownCards.rowsOf(page.getChildFragmentManager().getFragments().get(0)) > 0);

        activity.findViewById(R.id.title_bar_manager).performClick();
        assertEquals(HomeTopMenuManagerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
