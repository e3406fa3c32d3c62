/*
 * Checks PhoneMyVIPActivity. Started with a plain intent, it shows a card page in my_vip_container
 * whose first child fragment holds rows once the main looper idles. With KEY_PAGE_TYPE 2 the
 * container stays empty. Each test points ShownCards at the app first, and tearDown restores it
 * and clears the cached view activities.
 */
package org.velreren.video.myvip.view;

import static org.junit.Assert.assertNull;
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
import org.velreren.basecard.common.config.CardConfig;
import org.velreren.basecard.v3.page.ShownCards;

/** My VIP: its presenter shows the member card page. */
@RunWith(RobolectricTestRunner.class)
public class PhoneMyVIPActivityTest {

    /**
     * Assigned at the start of each test, so tearDown can restore it.
     */
    ShownCards app;

    @After
    public void tearDown() throws Exception {
        CardConfig.getViewCacheActivities().clear();
        app.restore();
    }

    @Test
    public void showsTheMemberCards() throws Exception {
        app = ShownCards.pointApp();
        PhoneMyVIPActivity activity = Robolectric.buildActivity(PhoneMyVIPActivity.class, new Intent()).setup().get();

        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.my_vip_container);
        ShadowLooper.idleMainLooper();
        // The card page keeps its rows in a child fragment, and the one at index 0 is counted.
        assertTrue(ShownCards.rowsOf(page.getChildFragmentManager().getFragments().get(0)) > 0);
    }

    @Test
    public void pageTypeTwoShowsNoPage() throws Exception {
        app = ShownCards.pointApp();
        // Only page type 2 is tried here, and it leaves the container without a fragment.
        Intent intent = new Intent().putExtra("KEY_PAGE_TYPE", 2);
        PhoneMyVIPActivity activity = Robolectric.buildActivity(PhoneMyVIPActivity.class, intent).setup().get();

        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.my_vip_container));
    }
}
