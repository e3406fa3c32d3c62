/*
 * Starts VipHomeActivity under Robolectric after ShownCards.pointApp has pointed the app at its
 * card source. It then checks that the content_page container holds a VipHomeFragment whose first
 * child fragment is a BaseCardPageFragment showing at least one row.
 */
package org.velreren.android.video.activitys;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.velreren.qypage.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.android.video.vip.view.VipHomeFragment;
import org.velreren.basecard.common.config.CardConfig;
import org.velreren.basecard.v3.page.BaseCardPageFragment;
import org.velreren.basecard.v3.page.ShownCards;

/** The VIP home: its fragment shows the VIP channel's cards from the card server. */
@RunWith(RobolectricTestRunner.class)
public class VipHomeActivityTest {

    /**
     * Holds the handle that pointApp returned, so that tearDown can restore the card source after
     * each test.
     */
    ShownCards app;

    @After
    public void tearDown() throws Exception {
        // CardConfig keeps its view-cache activities in a static collection, which outlives the
        // test, so it is emptied here.
        CardConfig.getViewCacheActivities().clear();
        app.restore();
    }

    @Test
    public void showsTheCardsOfTheVipHome() throws Exception {
        app = ShownCards.pointApp();
        VipHomeActivity activity = Robolectric.buildActivity(VipHomeActivity.class, new Intent()).setup().get();

        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.content_page);
        assertTrue(page instanceof VipHomeFragment);
        // The child card fragment is only read after the main looper has run its pending work,
        // because the VIP fragment adds that child through queued work.
        ShadowLooper.idleMainLooper();
        Fragment cards = page.getChildFragmentManager().getFragments().get(0);
        assertTrue(cards instanceof BaseCardPageFragment);
        assertTrue(ShownCards.rowsOf(cards) > 0);
    }
}
