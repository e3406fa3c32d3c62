/*
 * Opens HomeTopMenuCategoryActivity after ShownCards.pointApp. It checks the title bar text, and
 * checks that the fragment tagged FRAGMENT_TAG is a CategoryFragment whose first child fragment
 * shows at least one card row once the main looper is idled. tearDown clears the activity list in
 * CardConfig and restores what pointApp changed.
 */
package com.velreren.video.pages.category.activity.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.velreren.qypage.R;
import com.velreren.video.pages.category.fragment.impl.CategoryFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.basecard.common.config.CardConfig;
import org.velreren.basecard.v3.page.ShownCards;
import org.velreren.video.qyskin.view.SkinTitleBar;

/** The channel category page: its title bar over the category cards from the card server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTopMenuCategoryActivityTest {

    ShownCards app;

    @After
    public void tearDown() throws Exception {
        CardConfig.getViewCacheActivities().clear();
        app.restore();
    }

    @Test
    public void showsTheCategoryCards() throws Exception {
        app = ShownCards.pointApp();
        HomeTopMenuCategoryActivity activity = Robolectric.buildActivity(HomeTopMenuCategoryActivity.class, new Intent()).setup().get();

        SkinTitleBar titleBar = (SkinTitleBar) activity.findViewById(R.id.home_title_bar);
        assertEquals("全部分类", titleBar.getTitleView().getText().toString());
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG");
        assertTrue(page instanceof CategoryFragment);
        // The cards are added through work posted to the main looper, so idling it comes before
        // counting rows.
        ShadowLooper.idleMainLooper();
        assertTrue(ShownCards.rowsOf(page.getChildFragmentManager().getFragments().get(0)) > 0);
    }
}
