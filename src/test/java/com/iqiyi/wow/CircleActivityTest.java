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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A circle's page, opened as the discover page's circle cards open it, shows the stand-in's circle. */
@RunWith(RobolectricTestRunner.class)
public class CircleActivityTest {
    ServedApp served;
    QuietPingbacks pingbacks;
    ActivityController<CircleActivity> controller;

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.reset();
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

    @Test
    public void aCircleCardOpensTheCirclesPageWithItsTitleAndJoinButton() throws Exception {
        Activity discover = Robolectric.buildActivity(Activity.class).setup().get();
        CircleActivity.startCircle(discover, 3, "discover", "circle_card", "circle_card", null);
        Intent started = shadowOf(discover).getNextStartedActivity();
        controller = Robolectric.buildActivity(CircleActivity.class, started).setup();
        final CircleFragment page = (CircleFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.main_container);
        PersonalPageTest.waitFor(() -> "Circle 3".equals(page.titleText.getText().toString()));

        assertEquals("Circle 3", page.titleText.getText().toString());
        assertEquals("加入", page.joinText.getText().toString());
        assertEquals("3", page.circleId);
    }
}
