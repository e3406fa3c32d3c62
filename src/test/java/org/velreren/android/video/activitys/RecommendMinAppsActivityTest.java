/*
 * Feeds RecommendMinAppsActivity a registry route JSON in the reg_key extra. When the inner
 * biz_params string carries both url and type, a PageFragment is placed in R.id.container. Its
 * child card fragment's page_url keeps the route URL, gains from_type from biz_extend_params plus
 * p1 and br, and the page shows card rows. A route with only a url leaves the fragment manager
 * empty.
 */
package org.velreren.android.video.activitys;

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
import org.robolectric.shadows.ShadowLooper;
import org.velreren.basecard.common.config.CardConfig;
import org.velreren.basecard.v3.page.BaseCardPageFragment;
import org.velreren.basecard.v3.page.ShownCards;

import server.StandInServer;

/** Mini apps recommended for you: the page that its route names, with the page's own parameters. */
@RunWith(RobolectricTestRunner.class)
public class RecommendMinAppsActivityTest {

    @After
    public void tearDown() {
        // Clears the activities kept by CardConfig for view caching, so later tests start without
        // this test's entries.
        CardConfig.getViewCacheActivities().clear();
    }

    @Test
    public void showsTheCardsOfTheRoutedPage() throws Exception {
        // The route URL points at the shared server, so the card request the page makes is
        // answered there.
        String url = "http://" + StandInServer.shared().address() + "/views_general/3.0/recommend_for_you?page_t=recommend_for_you";
        // The inner biz_params is a semicolon-separated list of key=value pairs stored inside a
        // JSON string. The url value contains its own ? and =, and the assertion below shows it
        // survives intact.
        String route = "{\"biz_id\":\"311\",\"biz_params\":{\"biz_sub_id\":\"903\",\"biz_params\":\"url=" + url
                + ";type=waterfall\",\"biz_extend_params\":\"from_type=home\"}}";
        RecommendMinAppsActivity activity = Robolectric.buildActivity(RecommendMinAppsActivity.class,
                new Intent().putExtra("reg_key", route)).setup().get();

        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(page instanceof PageFragment);
        ShadowLooper.idleMainLooper();
        Fragment cards = page.getChildFragmentManager().getFragments().get(0);
        String pageUrl = cards.getArguments().getString("page_url");
        // Worked example: the tail is page_t=recommend_for_you from the url, then &from_type=home
        // from biz_extend_params, then &p1=2_24_233&br=2. endsWith fixes this exact order.
        assertTrue(pageUrl, pageUrl.endsWith("page_t=recommend_for_you&from_type=home&p1=2_24_233&br=2"));
        assertTrue(ShownCards.rowsOf(cards) > 0);
    }

    @Test
    public void aRouteWithoutATypeShowsNoPage() {
        String route = "{\"biz_id\":\"311\",\"biz_params\":{\"biz_sub_id\":\"903\",\"biz_params\":\"url=http://cards.example/x\"}}";
        RecommendMinAppsActivity activity = Robolectric.buildActivity(RecommendMinAppsActivity.class,
                new Intent().putExtra("reg_key", route)).setup().get();
        // Without a type in biz_params, no fragment is added at all, so the list is empty rather
        // than holding a blank page.
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }
}
