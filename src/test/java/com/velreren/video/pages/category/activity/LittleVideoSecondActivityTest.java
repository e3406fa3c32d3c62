/*
 * Stores a little_video card url on StandInServer under the home_top_menu_little_video_url
 * preference, then opens LittleVideoSecondActivity. It checks the title bar text, that the search
 * button is visible, and that the fragment under the page's TAG is a BaseCardPageFragment showing
 * at least one card row. The preference is written before the activity is built, so the page finds
 * the url when it starts.
 */
package com.velreren.video.pages.category.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.velreren.qypage.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.basecard.common.config.CardConfig;
import org.velreren.basecard.v3.page.BaseCardPageFragment;
import org.velreren.basecard.v3.page.ShownCards;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.video.qyskin.view.SkinTitleBar;

import server.StandInServer;

/** The little-video page: the card page at the url that the home page's config keeps. */
@RunWith(RobolectricTestRunner.class)
public class LittleVideoSecondActivityTest {

    @After
    public void tearDown() {
        // CardConfig keeps a static list of activities, which is cleared so the next test does not
        // start with this one's entry.
        CardConfig.getViewCacheActivities().clear();
    }

    @Test
    public void showsTheCardsOfTheKeptLittleVideoUrl() throws Exception {
        SharedPreferencesFactory.set(RuntimeEnvironment.getApplication(), "home_top_menu_little_video_url",
                "http://" + StandInServer.shared().address() + "/views_general/3.0/little_video?page_t=little_video");
        LittleVideoSecondActivity activity = Robolectric.buildActivity(LittleVideoSecondActivity.class).setup().get();

        SkinTitleBar titleBar = (SkinTitleBar) activity.findViewById(R.id.title_bar);
        assertEquals("小视频", titleBar.getTitleView().getText().toString());
        assertEquals(View.VISIBLE, titleBar.menuContainer.findViewById(R.id.title_bar_search).getVisibility());

        Fragment page = activity.getSupportFragmentManager().findFragmentByTag(LittleVideoSecondActivity.TAG);
        assertTrue(page instanceof BaseCardPageFragment);
        // Rows are counted right after setup(), with no looper idle first.
        assertTrue(ShownCards.rowsOf(page) > 0);
    }
}
