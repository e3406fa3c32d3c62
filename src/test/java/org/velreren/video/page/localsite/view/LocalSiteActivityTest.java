/*
 * Checks the local-site picker, LocalSiteActivity. The first test starts it through ActivityRouter
 * with a list url and the previous site, then builds the activity from the intent the router
 * started. It waits for the list to load and lays out the window so that rows exist. It then
 * checks the title, the grouping of sites by initial letter, and that clicking a site returns its
 * id and stores it in preferences. The second test shows that without a url the empty view takes
 * the list's place.
 */
package org.velreren.video.page.localsite.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.video.page.localsite.view.adapter.LocalSiteAdapter;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalSiteActivityTest {

    /**
     * RecyclerView creates view holders only after measure and layout, so without this
     * findViewHolderForAdapterPosition would return null. The exact 1080 by 1920 specs give the
     * window a full-screen size.
     */
    static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void routedPageListsTheServersSitesByInitialAndReturnsThePick() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://" + StandInServer.shared().address() + "/local_site/list";
        assertTrue(ActivityRouter.getInstance().start(caller, new QYIntent("iqiyi://router/local_site")
                .withParams(LocalSiteActivity.URL_KEY, url)
                .withParams(LocalSiteActivity.FROM_PREVIOUS_PAGE_KEY, "北京")));
        // Robolectric records the started intent instead of launching it, and that recorded intent
        // is used to build the real LocalSiteActivity.
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(LocalSiteActivity.class.getName(), started.getComponent().getClassName());

        LocalSiteActivity activity = Robolectric.buildActivity(LocalSiteActivity.class, started).setup().get();
        // The list is not loaded after a single idle, so the loop sleeps 50 ms and drains the main
        // looper until items appear. It gives up after 300 rounds, about 15 seconds.
        for (int i = 0; i < 300 && activity.adapter.getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        layOut(activity);
        // The title shows the previous site passed through the router, after the current-site
        // label.
        assertEquals("当前：北京", activity.titleView.getText().toString());
        assertEquals(5, activity.adapter.getItemCount());
        // getPositionForLetter gives the first row of a letter's section. C starts at row 1, and a
        // letter with no sites gives -1.
        assertEquals(1, activity.adapter.getPositionForLetter("C"));
        assertEquals(-1, activity.adapter.getPositionForLetter("Z"));
        LocalSiteAdapter.ItemViewHolder first = (LocalSiteAdapter.ItemViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(0);
        assertTrue(first.isSectionStart());

        TextView name = (TextView) activity.recyclerView.findViewHolderForAdapterPosition(1).itemView
                .findViewById(com.velreren.qypage.R.id.localSiteName);
        assertEquals("成都", name.getText().toString());
        // Clicking the name finishes with RESULT_OK. It puts the row's site id both into the
        // result intent and into preferences under KEY_TOP_MENU_LOCAL_SITE_ID.
        name.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("510100", shadowOf(activity).getResultIntent().getStringExtra(LocalSiteAdapter.KEY_SITE_ID));
        assertEquals("510100", SharedPreferencesFactory.get(activity, LocalSiteAdapter.KEY_TOP_MENU_LOCAL_SITE_ID, ""));
    }

    @Test
    public void withoutAListTheEmptyViewShows() {
        LocalSiteActivity activity = Robolectric.buildActivity(LocalSiteActivity.class, new Intent()).setup().get();
        // Without a url the list stays hidden and the title stays empty.
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
        assertEquals("", activity.titleView.getText().toString());
    }
}
