/*
 * Opens StarInfoActivity through a registry JSON with biz_sub_id 503, and each test supplies the
 * inner biz_params. open() builds the activity and waits until the progress view is no longer
 * visible. With star params, the test checks the title, the profile line and a list of four items.
 * Without a qipu_id, the no-data view must show, and a tap on the empty text replaces it with the
 * progress view.
 */
package org.velreren.android.video.activitys;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velreren.qypage.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.basecard.v3.page.ShownCards;

/** A star's page, opened by the router's registry json: the star over the cards of its works. */
@RunWith(RobolectricTestRunner.class)
public class StarInfoActivityTest {
    ShownCards app;

    @Before
    public void setUp() throws Exception {
        app = ShownCards.pointApp();
    }

    @After
    public void tearDown() throws Exception {
        app.restore();
    }

    /**
     * bizParams is spliced raw into the JSON text, so it must not contain a quote or a backslash.
     */
    StarInfoActivity open(String bizParams) throws InterruptedException {
        Intent intent = new Intent().putExtra("reg_key",
                "{\"biz_id\":\"100\",\"biz_params\":{\"biz_sub_id\":\"503\",\"biz_params\":\"" + bizParams + "\"}}");
        StarInfoActivity activity = Robolectric.buildActivity(StarInfoActivity.class, intent).setup().get();
        // Polls up to 300 times at 50 ms, about 15 seconds, draining the main looper each round.
        // If loading never ends, the activity is returned anyway and the assertions fail.
        for (int i = 0; i < 300 && activity.progressView.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void showsTheStarOverTheCardsOfItsWorks() throws Exception {
        // The %20 in star_name is decoded, so the title reads "Ann Lee" with a space.
        StarInfoActivity activity = open("qipu_id=7001&star_name=Ann%20Lee&fromType=3");

        assertEquals("Ann Lee", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The profile line is phone_star_profile formatted with one argument and read from the
        // first child of profileText.
        assertEquals(activity.getString(R.string.phone_star_profile, "Ann Lee (7001), 7 works"),
                ((TextView) activity.profileText.getChildAt(0)).getText().toString());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.content_listview_data);
        assertEquals(1 + 3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.noDataView.getVisibility());
    }

    @Test
    public void aPageWithoutItsStarShowsTheNoDataViewAndRetriesOnATap() throws Exception {
        StarInfoActivity activity = open("star_name=Nobody");

        assertEquals(View.VISIBLE, activity.noDataView.getVisibility());
        // Tapping the empty text retries the load. The state is checked before any looper drain,
        // so the new request is still running and progress shows while the no-data view is hidden.
        activity.emptyText.performClick();
        assertEquals(View.GONE, activity.noDataView.getVisibility());
        assertEquals(View.VISIBLE, activity.progressView.getVisibility());
    }
}
