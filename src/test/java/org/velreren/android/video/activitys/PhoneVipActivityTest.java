/*
 * Checks PhoneVipActivity's card page. After setup, a PageFragment sits in R.id.container. Once
 * the main looper has run, that fragment holds a BaseCardPageFragment child with at least one card
 * row. A second test delivers a new intent and expects the fragment manager to still hold exactly
 * one fragment.
 */
package org.velreren.android.video.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.velreren.qypage.R;
import com.velreren.video.fragments.PageFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.basecard.common.config.CardConfig;
import org.velreren.basecard.v3.page.BaseCardPageFragment;
import org.velreren.basecard.v3.page.ShownCards;

/** The VIP club: the card page of the VIP home, fetched from the card server. */
@RunWith(RobolectricTestRunner.class)
public class PhoneVipActivityTest {

    /**
     * Handle returned by ShownCards.pointApp() in each test; tearDown calls restore on it after
     * every test.
     */
    ShownCards app;

    @After
    public void tearDown() throws Exception {
        // Clears the activities kept by CardConfig for view caching, so entries added in one test
        // do not reach the next.
        CardConfig.getViewCacheActivities().clear();
        app.restore();
    }

    @Test
    public void showsTheCardsOfTheVipHome() throws Exception {
        app = ShownCards.pointApp();
        PhoneVipActivity activity = Robolectric.buildActivity(PhoneVipActivity.class, new Intent()).setup().get();

        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(page instanceof PageFragment);
        // Runs the tasks posted to the main looper, so the page's child card fragment is attached
        // before getFragments().get(0) reads it.
        ShadowLooper.idleMainLooper();
        Fragment cards = page.getChildFragmentManager().getFragments().get(0);
        assertTrue(cards instanceof BaseCardPageFragment);
        assertTrue(ShownCards.rowsOf(cards) > 0);
    }

    @Test
    public void aNewIntentShowsOnePage() throws Exception {
        app = ShownCards.pointApp();
        ActivityController<PhoneVipActivity> controller = Robolectric.buildActivity(PhoneVipActivity.class, new Intent()).setup();
        // newIntent delivers onNewIntent to the running activity. The count of 1 below shows that
        // no second page fragment was added next to the first.
        controller.newIntent(new Intent());
        ShadowLooper.idleMainLooper();

        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
