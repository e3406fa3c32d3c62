/*
 * Opens HomeTopMenuManagerActivity after ShownCards.pointApp. The first test checks the title,
 * that the first child of the top_manager_channel fragment shows card rows, and that a back key
 * press with nothing edited finishes the page. The second test checks that the title_bar_manager
 * button finishes the page only after setFinishEnabled(true). tearDown clears the activity list in
 * CardConfig, drops the ChannelListManager singleton through its static instance field so that
 * each test starts with a new one, and restores what pointApp changed.
 */
package com.velreren.video.pages.category.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.velreren.qypage.R;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.basecard.common.config.CardConfig;
import org.velreren.basecard.v3.page.ShownCards;
import org.velreren.video.homepage.category.ChannelListManager;
import org.velreren.video.qyskin.view.SkinTitleBar;

/** The channel manager: its title over the manager page's cards; back with nothing edited just leaves. */
@RunWith(RobolectricTestRunner.class)
public class HomeTopMenuManagerActivityTest {

    ShownCards app;

    @After
    public void tearDown() throws Exception {
        CardConfig.getViewCacheActivities().clear();
        // The instance field is not public, so it is reached by reflection and set to null with a
        // null receiver because it is static.
        Field instance = ChannelListManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app.restore();
    }

    @Test
    public void showsTheManagerCardsAndBackLeavesUnedited() throws Exception {
        app = ShownCards.pointApp();
        HomeTopMenuManagerActivity activity = Robolectric.buildActivity(HomeTopMenuManagerActivity.class, new Intent()).setup().get();

        SkinTitleBar titleBar = (SkinTitleBar) activity.findViewById(R.id.home_title_bar);
        assertEquals("频道管理", titleBar.getTitleView().getText().toString());
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("top_manager_channel");
        // Idling the main looper delivers the page's posted work before its rows are counted.
        ShadowLooper.idleMainLooper();
        assertTrue(ShownCards.rowsOf(page.getChildFragmentManager().getFragments().get(0)) > 0);

        // The page gets the back key directly through onKeyDown, with no dispatch through a
        // window.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishAnswersOnlyOnceEnabled() throws Exception {
        app = ShownCards.pointApp();
        HomeTopMenuManagerActivity activity = Robolectric.buildActivity(HomeTopMenuManagerActivity.class, new Intent()).setup().get();

        activity.findViewById(R.id.title_bar_manager).performClick();
        // Before setFinishEnabled(true), the click leaves the page open.
        assertFalse(activity.isFinishing());
        activity.setFinishEnabled(true);
        activity.findViewById(R.id.title_bar_manager).performClick();
        assertTrue(activity.isFinishing());
    }
}
