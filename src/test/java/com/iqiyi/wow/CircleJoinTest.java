package com.iqiyi.wow;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A signed-in user's tap on a circle page's join button joins it (through the login aspect's closure). */
@RunWith(RobolectricTestRunner.class)
public class CircleJoinTest {
    ServedApp served;
    QuietPingbacks pingbacks;
    ActivityController<CircleActivity> controller;

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.reset();
        MainThreadEvents.enableClicks();
        served = ServedApp.install().withImages();
        pingbacks = QuietPingbacks.install(served.app, null);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        pingbacks.restore();
        served.restore();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void joinButtonJoinsTheCircle() throws Exception {
        served.signInAtServer();
        Activity discover = Robolectric.buildActivity(Activity.class).setup().get();
        CircleActivity.startCircle(discover, 5, "discover", "circle_card", "circle_card", null);
        Intent started = shadowOf(discover).getNextStartedActivity();
        controller = Robolectric.buildActivity(CircleActivity.class, started).setup();
        final CircleFragment page = (CircleFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.main_container);
        waitFor(() -> page.community != null);
        assertEquals("加入", page.joinText.getText().toString());

        page.joinButton.performClick();
        waitFor(() -> "已加入".equals(page.joinText.getText().toString()));

        assertEquals("已加入", page.joinText.getText().toString());

        // Leave again: the stand-in server's circles are shared by the tests that follow.
        CircleRequests.unsubscribeCircle(0, "5");
        waitFor(() -> "加入".equals(page.joinText.getText().toString()));
    }
}
