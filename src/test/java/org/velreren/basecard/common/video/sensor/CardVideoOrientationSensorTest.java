/*
 * Exercises CardVideoOrientationSensor on a live FragmentActivity, with the page's video manager
 * and player built as java.lang.reflect.Proxy instances. The manager proxy records each
 * switchWindowMode request in asked and answers with accepts. Every other boolean method of both
 * proxies returns false. Tests feed angles to onOrientationChanged and check the activity's
 * requested orientation, its full-screen window flag and the window modes asked for.
 */
package org.velreren.basecard.common.video.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.velreren.basecard.common.video.model.VideoWindowMode;
import org.velreren.basecard.common.video.player.abs.ICardVideoManager;
import org.velreren.basecard.common.video.player.abs.ICardVideoPlayer;

/** The page's orientation follows the device while a card video plays, as its window mode allows. */
@RunWith(RobolectricTestRunner.class)
public class CardVideoOrientationSensorTest {

    ActivityController<FragmentActivity> controller;
    FragmentActivity activity;
    CardVideoOrientationSensor sensor;
    /** The page's video manager, which the sensor holds weakly. */
    ICardVideoManager manager;
    /** The window modes that the page's video manager was asked for. */
    final List<VideoWindowMode> asked = new ArrayList<>();
    /**
     * The value the manager proxy returns from switchWindowMode; the proxy reads it on each call,
     * so a test can change it after setUp.
     */
    boolean accepts = true;

    @Before
    public void setUp() {
        // setup takes the activity through create, start and resume, so it has a window whose
        // flags and requested orientation can be read.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        // The sensor is fetched for this activity and bound to the proxied manager and player
        // before each test.
        sensor = CardVideoOrientationSensor.getInstance(activity);
        manager = (ICardVideoManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ICardVideoManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("switchWindowMode")) {
                        asked.add((VideoWindowMode) args[0]);
                        return accepts;
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        ICardVideoPlayer player = (ICardVideoPlayer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ICardVideoPlayer.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
        sensor.bindVideoPlayer(manager, player);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * True when FLAG_FULLSCREEN is set in the layout flags of the activity's window.
     */
    boolean fullScreen() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void turnsTheVideoFullScreenWhenTheDeviceTurnsSideways() throws InterruptedException {
        // binding a playing video switches the device's sensor on, once
        for (int i = 0; i < 750 && sensor.mPageSensor == null; i++) {
            // Polls every 20 ms, up to 750 times or about 15 seconds, because mPageSensor may be
            // set after bindVideoPlayer returns.
            Thread.sleep(20);
        }
        assertNotNull(sensor.mPageSensor);

        // An angle of 265 turns the page landscape and sets the full-screen flag; 5 then brings it
        // back to portrait and clears the flag.
        sensor.onOrientationChanged(265);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(fullScreen());
        sensor.onOrientationChanged(5);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(false, fullScreen());
        // Each of the two turns asked the manager for a window mode, and the second asked for
        // PORTRAIT.
        assertEquals(2, asked.size());
        assertEquals(VideoWindowMode.PORTRAIT, asked.get(1));
    }

    @Test
    public void aUsersSwitchHoldsUntilTheDeviceTurnsTheSameWay() {
        // The second argument true marks this as the user's switch; after it, 0 leaves the page
        // landscape and no window mode is asked for.
        sensor.changeOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, true);
        sensor.onOrientationChanged(0);
        // an angle between two axes is no turn either
        sensor.onOrientationChanged(225);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(asked.isEmpty());

        // 270 agrees with the user's landscape choice and ends the hold, so 180 then turns the
        // page to reverse portrait.
        sensor.onOrientationChanged(270);
        sensor.onOrientationChanged(180);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void aWindowModeThePlayerRefusesTurnsThePageBackUpright() {
        // With false, the landscape switch is not held as the user's. accepts turns false only
        // after the switch, so the manager refuses the request that angle 90 makes.
        sensor.changeOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, false);
        accepts = false;
        sensor.onOrientationChanged(90);
        assertEquals(VideoWindowMode.LANDSCAPE, asked.get(0));
        // The refused LANDSCAPE request leaves the page portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }
}
