/*
 * Opens CategoryDetailActivity in the ways the tests show: a registry route in "reg_key", an
 * "INTENT_ARG_URL" extra, or the intent that SecondPageActivityNew.openCategoryDetail starts.
 * ShownCards.pointApp is set up per test and restored in tearDown. A library route fills in the
 * title and type 3 and shows cards in a CategoryDetailFragment. A route with a url instead
 * finishes without any fragment, and so does a route with neither a channel nor a url. The second
 * page's filter opens the page with type 2 and shows cards, and back finishes the page.
 */
package org.velreren.android.video.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.support.v4.app.Fragment;

import com.velreren.qypage.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.android.video.ui.phone.category.CategoryDetailFragment;
import org.velreren.basecard.common.config.CardConfig;
import org.velreren.basecard.v3.page.ShownCards;

/** A channel's category page, opened by a registry route or by a second page. */
@RunWith(RobolectricTestRunner.class)
public class CategoryDetailActivityTest {

    /**
     * Set by each test and restored in tearDown, together with clearing the shared CardConfig
     * activity list.
     */
    ShownCards app;

    @After
    public void tearDown() throws Exception {
        CardConfig.getViewCacheActivities().clear();
        app.restore();
    }

    /**
     * Builds the reg_key JSON; for route("415", "cid=5") the nested object holds biz_sub_id "415"
     * and biz_params "cid=5" under biz_id "100". bizParams is pasted in unescaped, so it must hold
     * no quote characters.
     */
    static Intent route(String subId, String bizParams) {
        return new Intent().putExtra("reg_key", "{\"biz_id\":\"100\",\"biz_params\":{\"biz_sub_id\":\"" + subId
                + "\",\"biz_params\":\"" + bizParams + "\"}}");
    }

    @Test
    public void aLibraryRouteShowsTheChannelsLibraryCards() throws Exception {
        app = ShownCards.pointApp();
        // Sub id 415 with a cid is the library route; the activity writes the title and type into
        // its own intent.
        CategoryDetailActivity activity = Robolectric.buildActivity(CategoryDetailActivity.class, route("415", "cid=5")).setup().get();

        assertEquals("演唱会", activity.getIntent().getStringExtra(CategoryDetailActivity.TITLE_KEY));
        assertEquals(3, activity.getIntent().getIntExtra(CategoryDetailActivity.TYPE_KEY, 0));
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        assertTrue(page instanceof CategoryDetailFragment);
        ShadowLooper.idleMainLooper();
        // The first child fragment of CategoryDetailFragment holds the card list, and rowsOf
        // counts its rows.
        assertTrue(ShownCards.rowsOf(page.getChildFragmentManager().getFragments().get(0)) > 0);
    }

    @Test
    public void aRouteToAnotherPageGoesToTheSecondPage() throws Exception {
        app = ShownCards.pointApp();
        CategoryDetailActivity activity = Robolectric.buildActivity(CategoryDetailActivity.class,
                route("101", "url=https%3A%2F%2Fcards.video.example%2Fviews_hot%2F3.0%2Frank_list%3Fpage_st%3D2")).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer));
    }

    @Test
    public void aRouteWithoutChannelOrUrlFinishes() throws Exception {
        app = ShownCards.pointApp();
        // Sub id 101 without a url or channel gives the page nothing to show, so it finishes.
        CategoryDetailActivity activity = Robolectric.buildActivity(CategoryDetailActivity.class, route("101", "title=x")).setup().get();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSecondPagesFilterOpensThePageOfItsUrl() throws Exception {
        app = ShownCards.pointApp();
        Intent intent = new Intent().putExtra("key_card_v3_url", "https://cards.video.example/views_category/3.0/category_home?page_st=2");
        SecondPageActivityNew second = Robolectric.buildActivity(SecondPageActivityNew.class, intent).setup().get();
        // The started intent is only recorded, so the test takes it and builds the next activity
        // from it.
        second.openCategoryDetail();

        Intent started = shadowOf(second).getNextStartedActivity();
        // A page opened from the second page's filter carries type 2.
        assertEquals(2, started.getIntExtra(CategoryDetailActivity.TYPE_KEY, 0));
        CategoryDetailActivity activity = Robolectric.buildActivity(CategoryDetailActivity.class, started).setup().get();
        assertFalse(activity.isFinishing());
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        ShadowLooper.idleMainLooper();
        assertTrue(ShownCards.rowsOf(page.getChildFragmentManager().getFragments().get(0)) > 0);
    }

    @Test
    public void backLeavesThePage() throws Exception {
        app = ShownCards.pointApp();
        Intent intent = new Intent().putExtra("INTENT_ARG_URL", "https://cards.video.example/views_category/3.0/category_home?page_st=2");
        CategoryDetailActivity activity = Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get();

        // onKeyDown must report back as handled and finish the page.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
    }
}
