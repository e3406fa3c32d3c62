/*
 * Starts SecondPageActivityNew with a title and a card URL. It checks the title bar text and that
 * the child card fragment in R.id.second_page_content shows rows. Tapping the first row must start
 * SecondPageActivity with that block's path. The second test recreates the activity, as a screen
 * turn would, and counts the fragments in that container to show the restored page is not joined
 * by a new copy.
 */
package org.velreren.android.video.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.velreren.qypage.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.basecard.common.config.CardConfig;
import org.velreren.basecard.v3.page.ShownCards;
import org.velreren.video.qyskin.view.SkinTitleBar;

/** A second page: its title over the cards of its url; a tap on a block opens the block's page. */
@RunWith(RobolectricTestRunner.class)
public class SecondPageActivityNewTest {

    ShownCards app;

    @After
    public void tearDown() throws Exception {
        CardConfig.getViewCacheActivities().clear();
        app.restore();
    }

    @Test
    public void showsItsTitleOverTheCardsOfItsUrl() throws Exception {
        app = ShownCards.pointApp();
        Intent intent = new Intent().putExtra("INTENT_ARG_TITLE", "热播榜")
                .putExtra("key_card_v3_url", "https://cards.video.example/views_hot/3.0/rank_list?page_st=2");
        SecondPageActivityNew activity = Robolectric.buildActivity(SecondPageActivityNew.class, intent).setup().get();

        // The title comes from INTENT_ARG_TITLE and is shown through the skin title bar's title
        // view.
        SkinTitleBar titleBar = (SkinTitleBar) activity.findViewById(R.id.home_title_bar);
        assertEquals("热播榜", titleBar.getTitleView().getText().toString());
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.second_page_content);
        // Drains the main looper so the page attaches its child card fragment before get(0) reads
        // it.
        ShadowLooper.idleMainLooper();
        Fragment cards = page.getChildFragmentManager().getFragments().get(0);
        assertTrue(ShownCards.rowsOf(cards) > 0);

        // a tap on a block opens its page
        ShadowLooper.idleMainLooper();
        ((RecyclerView) cards.getView()).getChildAt(0).performClick();
        // The opened path's host differs from the intent's card URL, so the tapped block's link
        // comes from the served card data, not from the extras.
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondPageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://cards.example/views_general/3.0/rank_list_1_1", opened.getStringExtra("path"));
    }

    @Test
    public void aTurnedScreenStillShowsOnePage() throws Exception {
        app = ShownCards.pointApp();
        Intent intent = new Intent().putExtra("INTENT_ARG_TITLE", "热播榜")
                .putExtra("key_card_v3_url", "https://cards.video.example/views_hot/3.0/rank_list?page_st=2");
        ActivityController<SecondPageActivityNew> controller = Robolectric.buildActivity(SecondPageActivityNew.class, intent).setup();
        ShadowLooper.idleMainLooper();

        // recreate() runs a full destroy and create with saved state, so the fragment manager
        // brings back the old page. A second add in onCreate would make the count 2.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        int pages = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            // Only fragments placed in R.id.second_page_content are counted, so other fragments
            // the activity holds do not change the result.
            if (fragment.getId() == R.id.second_page_content) {
                pages++;
            }
        }
        assertEquals(1, pages);
    }
}
