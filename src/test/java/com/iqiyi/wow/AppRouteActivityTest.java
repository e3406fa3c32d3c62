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

/** A route link with view type 10041 (as a message's or banner's jump gives it) opens the signed-in user's own page. */
@RunWith(RobolectricTestRunner.class)
public class AppRouteActivityTest {
    ServedApp served;
    QuietPingbacks pingbacks;
    ActivityController<AppRouteActivity> controller;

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
        served.signIn("1002", "");
        RouteNavigator.getPostcard(Uri.parse(RouteConstants.ROUTE_URI + "?viewType=10041"))
                .navigation(served.app);
        Intent opened = null;
        for (int i = 0; i < 750 && opened == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            opened = shadowOf(served.app).getNextStartedActivity();
        }
        assertEquals(AppRouteActivity.class.getName(), opened.getComponent().getClassName());

        controller = Robolectric.buildActivity(AppRouteActivity.class, opened).setup();
        final PersonalFragment page = controller.get().fragment;
        PersonalPageTest.waitFor(() -> page.presenter.pagerAdapter != null);
        assertEquals("User 1002", ((TextView) page.getView().findViewById(R.id.tv_name)).getText().toString());
    }
}
