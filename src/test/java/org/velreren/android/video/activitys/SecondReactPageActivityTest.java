/*
 * Routes a registry JSON through ActivityRouter from a plain host activity, then builds
 * SecondReactPageActivity from the intent the router started. The test therefore covers both the
 * router mapping and the page. The page must show the title from the title= parameter, show the
 * search button, hide the filter button and hold a QYReactFragment in R.id.second_page_content.
 */
package org.velreren.android.video.activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velreren.qypage.R;
import com.velreren.qyreact.container.fragment.QYReactFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.video.qyskin.view.SkinTitleBar;
import org.velreren.video.router.router.ActivityRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecondReactPageActivityTest {

    @Test
    public void registryRouteOpensTheReactPageUnderItsTitle() {
        // Uri.encode escapes the braces, quotes and colons of this JSON, so it stays one value
        // inside the &-separated title=...&rnparams=... string.
        String rnParams = "{\"bizId\":\"stars\",\"componentName\":\"StarsPage\"}";
        String json = "{\"biz_id\":\"100\",\"biz_plugin\":\"qiyiclient\",\"biz_params\":{\"biz_sub_id\":\"117\","
                + "\"biz_params\":\"title=Stars&rnparams=" + Uri.encode(rnParams) + "\"}}";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // start returns true when the JSON is routed. The intent it launched is then read from the
        // host activity's shadow.
        assertTrue(ActivityRouter.getInstance().start(from, json));
        Intent started = shadowOf(from).getNextStartedActivity();

        SecondReactPageActivity page = Robolectric.buildActivity(SecondReactPageActivity.class, started).setup().get();
        SkinTitleBar titleBar = page.findViewById(R.id.home_title_bar);
        assertEquals("Stars", titleBar.titleView.getText().toString());
        assertEquals(View.VISIBLE, titleBar.findViewById(R.id.title_bar_search).getVisibility());
        assertEquals(View.GONE, titleBar.findViewById(R.id.title_bar_filter).getVisibility());
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.second_page_content) instanceof QYReactFragment);
        page.finish();
    }
}
