/*
 * Opens the circle activity against the served app and waits until the fans count is filled in. It
 * then checks the creator's name and which tab is selected. One test starts the activity directly
 * with starid and userId extras. The other passes a JSON registry key to the ActivityRouter and
 * opens the intent the router started. setUp installs the served app with images; tearDown
 * destroys the activity first and then restores the app.
 */
package com.iqiyi.mp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.mp.R;
import com.iqiyi.wow.ServedApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.video.router.router.ActivityRouter;

/** A creator's circle page: the circle's home from the stand-in server, its target tab selected. */
@RunWith(RobolectricTestRunner.class)
public class MPGeneralCircleActivityTest {
    ServedApp served;
    ActivityController<MPGeneralCircleActivity> controller;

    @Before
    public void setUp() throws Exception {
        served = ServedApp.install().withImages();
    }

    @After
    public void tearDown() throws Exception {
        controller.destroy();
        served.restore();
    }

    /**
     * Polls for up to 10 s in 20 ms steps, idling the main looper each time so that posted results
     * are applied. The loop stops silently on timeout, so a page that never loads shows up as a
     * failed assertion afterward.
     */
    View open(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(MPGeneralCircleActivity.class, intent).setup();
        View page = controller.get().circleFragment.getView();
        TextView fans = page.findViewById(R.id.mp_circle_fans);
        for (long end = System.currentTimeMillis() + 10000; fans.length() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return page;
    }

    /**
     * Returns the first child of the tab strip that reports isSelected, or null when none does.
     */
    static TextView selectedTab(View page) {
        LinearLayout tabs = page.findViewById(R.id.mp_circle_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).isSelected()) {
                return (TextView) tabs.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void showsTheCreatorsCircleWithTheWorksTabOpen() throws Exception {
        View page = open(new Intent(served.app, MPGeneralCircleActivity.class).putExtra("starid", 7L).putExtra("userId", 1002L));

        assertEquals("User 1002", ((TextView) page.findViewById(R.id.mp_circle_name)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.mp_circle_fans)).getText().toString().startsWith("粉丝 "));
        assertEquals("作品", selectedTab(page).getText().toString());
    }

    @Test
    public void theRouterOpensItsRegistryKeyOnTheNamedCircleWithTheDynamicsTab() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The inner biz_params holds circleId and uid as a query string. The test expects uid 1003
        // to appear as the name "User 1003" and the dynamics tab to be selected.
        String regKey = "{\"biz_id\":\"113\",\"biz_params\":{\"biz_sub_id\":\"1\",\"biz_params\":\"circleId=7&uid=1003\"}}";
        assertTrue(ActivityRouter.getInstance().start(caller, regKey));
        // The router only records the start on the caller's shadow, so that intent is launched
        // here by hand.
        View page = open(shadowOf(caller).getNextStartedActivity());

        assertEquals("User 1003", ((TextView) page.findViewById(R.id.mp_circle_name)).getText().toString());
        assertEquals("动态", selectedTab(page).getText().toString());
    }
}
