/*
 * Checks that MyVipInfoActivity puts a card page into container_my_vip_info only when it is
 * started with a url extra. With a url, the fragment there is an AspectClosure wrapping a
 * MyVipPage. Once the main looper idles, that fragment's first child shows at least one row.
 * ShownCards.pointApp() is called before the activity is built and restored in tearDown, which
 * also clears the cached view activities.
 */
package org.velreren.video.myvip.view;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.velreren.qypage.R;
import com.velreren.video.page.AspectClosure;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.basecard.common.config.CardConfig;
import org.velreren.basecard.v3.page.ShownCards;
import org.velreren.video.myvip.page.MyVipPage;

/** The user's VIP info: the card page at the url it is opened with. */
@RunWith(RobolectricTestRunner.class)
public class MyVipInfoActivityTest {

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
    public void showsTheVipInfoCardsOfItsUrl() throws Exception {
        app = ShownCards.pointApp();
        Intent intent = new Intent().putExtra("url", "https://cards.video.example/views_category/3.0/fun_vip_info?page_st=info");
        MyVipInfoActivity activity = Robolectric.buildActivity(MyVipInfoActivity.class, intent).setup().get();

        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.container_my_vip_info);
        assertTrue(((AspectClosure) page).getPage() instanceof MyVipPage);
        // The rows come from work posted to the main looper, so idling comes before counting them.
        ShadowLooper.idleMainLooper();
        assertTrue(ShownCards.rowsOf(page.getChildFragmentManager().getFragments().get(0)) > 0);
    }

    @Test
    public void withoutUrlNoPageIsAdded() throws Exception {
        app = ShownCards.pointApp();
        MyVipInfoActivity activity = Robolectric.buildActivity(MyVipInfoActivity.class, new Intent()).setup().get();

        // An empty intent has no url, so nothing is added and findFragmentById returns null.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container_my_vip_info));
    }
}
