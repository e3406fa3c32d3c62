/*
 * Tests TopicActivity in four ways. With an AlbumId, it puts a BaseCardPageFragment in
 * R.id.container whose page_url targets play_list with the id and prev_page. Without one, it
 * finishes during create. A categoryid alone gets that category's default sort, while a sort extra
 * wins. parseId picks the second underscore-separated part of a code. tearDown restores app only
 * when it was set, because only the first test calls pointApp.
 */
package org.velreren.android.video.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.velreren.qypage.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.android.corejar.model.Category;
import org.velreren.basecard.common.config.CardConfig;
import org.velreren.basecard.v3.page.BaseCardPageFragment;
import org.velreren.basecard.v3.page.ShownCards;
import org.velreren.video.homepage.category.utils.CategoryHelper;

/** A topic: the card page of its play list, from the card server. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {

    ShownCards app;

    @After
    public void tearDown() throws Exception {
        CardConfig.getViewCacheActivities().clear();
        // Categories are shared through the CategoryHelper singleton, so the sorts set by the
        // category test are reset to null before later tests run.
        CategoryHelper.getInstance().getCategory(2).setSort(null);
        CategoryHelper.getInstance().getCategory(4).setSort(null);
        if (app != null) {
            app.restore();
        }
    }

    @Test
    public void showsTheCardsOfItsPlayList() throws Exception {
        app = ShownCards.pointApp();
        Intent intent = new Intent().putExtra("AlbumId", "pl_77").putExtra("prev_page", "home");
        TopicActivity activity = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();

        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(page instanceof BaseCardPageFragment);
        String url = page.getArguments().getString("page_url");
        // The expected tail shows the AlbumId as playlist_id, fixed fromtype=19 and fromsubtype=0,
        // and prev_page copied from the extra.
        assertTrue(url, url.contains("/play_list?") && url.contains("&playlist_id=pl_77&fromtype=19&fromsubtype=0&prev_page=home"));
        assertTrue(ShownCards.rowsOf(page) > 0);
    }

    @Test
    public void closesWithoutAnAlbumId() {
        // Only create() runs here; the missing AlbumId must make the activity finish within
        // onCreate.
        TopicActivity activity = Robolectric.buildActivity(TopicActivity.class, new Intent()).create().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCategoryGetsItsDefaultSortUnlessOneIsGiven() {
        // create() alone applies the sort; neither controller is kept.
        Robolectric.buildActivity(TopicActivity.class, new Intent().putExtra("categoryid", 2)).create();
        Robolectric.buildActivity(TopicActivity.class, new Intent().putExtra("categoryid", 4).putExtra("sort", "11")).create();
        Category category = CategoryHelper.getInstance().getCategory(2);
        // Category 2, given no sort extra, ends with the default "5", while category 4 keeps the
        // given "11".
        assertEquals("5", category.mSort);
        assertEquals("11", CategoryHelper.getInstance().getCategory(4).mSort);
    }

    @Test
    public void theFilterIdIsTheSecondPartOfTheCode() {
        TopicActivity activity = new TopicActivity();
        // Worked example: "a_b_c" splits into a, b and c and yields b, while "plain" has no
        // underscore and comes back whole.
        assertEquals("b", activity.parseId("a_b_c"));
        assertEquals("plain", activity.parseId("plain"));
        // A code with an empty second part does not give an empty string; this assertion pins the
        // exact value returned instead.
        assertEquals("9a808e88fbfce5ad", activity.parseId("x_"));
    }
}
