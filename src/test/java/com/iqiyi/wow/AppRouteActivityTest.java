/*
 * Sends route links through ARouter and checks which activity they start and whose name the
 * personal page then shows. setUp resets the main-thread events, installs the served app and quiet
 * pingbacks, and initialises ARouter on that app. tearDown pauses, stops and destroys any activity
 * a test built, then restores the pingbacks and the served app. openRoute does the whole trip for
 * both tests and returns the shown name.
 */
package com.iqiyi.wow;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A route link with view type 10041 (as a message's or banner's jump gives it) opens the signed-in user's own page; 1004 with a userId, that user's page. */
@RunWith(RobolectricTestRunner.class)
public class AppRouteActivityTest {
    ServedApp served;
    QuietPingbacks pingbacks;
    /**
     * Set by openRoute. It stays null when a test fails before an activity is built, which
     * tearDown checks for.
     */
    ActivityController<? extends AutowiredFragmentActivity> controller;

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.reset();
        served = ServedApp.install().withImages();
        pingbacks = QuietPingbacks.install(served.app, null);
        ARouter.init(served.app);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        pingbacks.restore();
        served.restore();
    }

    @Test
    public void theRouteLinkOpensTheSignedInUsersOwnPage() throws Exception {
        // Signed in as 1002 and asking for 10041 with no userId, so the page must show the
        // signed-in user's name.
        served.signIn("1002", "");
        assertEquals("User 1002", openRoute("viewType=10041", AppRouteActivity.class));
    }

    @Test
    public void aRouteLinkToAnotherUserOpensThatUsersPage() throws Exception {
        // Signed in as 1003 but naming 1002, so the shown name comes from the link's userId and
        // not from the session.
        served.signIn("1003", "");
        assertEquals("User 1002", openRoute("viewType=1004&userId=1002", AutowiredFragmentActivity.class));
    }

    /** Follows the route link to the page it opens; answers the name that the page shows. */
    private String openRoute(String query, Class<? extends AutowiredFragmentActivity> page) throws Exception {
        // navigation is given the application, so the started intent is read from the
        // application's shadow rather than returned here.
        RouteNavigator.getPostcard(Uri.parse(RouteConstants.ROUTE_URI + "?" + query)).navigation(served.app);
        Intent opened = null;
        // Up to 750 passes of 20 ms, about 15 seconds, idling the main looper so the route's start
        // can happen.
        for (int i = 0; i < 750 && opened == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            opened = shadowOf(served.app).getNextStartedActivity();
        }
        assertEquals(page.getName(), opened.getComponent().getClassName());

        // The captured intent is replayed into a real activity of the expected class. The name
        // view is read only once the presenter's pager adapter exists.
        controller = Robolectric.buildActivity(page, opened).setup();
        final PersonalFragment fragment = controller.get().fragment;
        PersonalPageTest.waitFor(() -> fragment.presenter.pagerAdapter != null);
        return ((TextView) fragment.getView().findViewById(R.id.tv_name)).getText().toString();
    }
}
