/*
 * Runs the init login through InitState, with the app's requests pointed at StandInServer, and
 * reads the answer off the EventBus. The test object subscribes through EventBusHelper, and
 * onInitLoginEvent moves each InitLoginEvent into a blocking queue, so a test can wait up to ten
 * seconds for the asynchronous answer. setUp fills com.iqiyi.App's static sContext by reflection
 * before registering, and tearDown unregisters so later tests do not feed this queue.
 */
package com.iqiyi.wow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

/** The start's init login against the stand-in server, and the first-launch state it leaves. */
@RunWith(RobolectricTestRunner.class)
public class InitStateTest {

    /**
     * Filled on the event delivery thread and drained by poll in the tests. When the timeout
     * passes without an event, poll returns null, and the assertNotNull checks report that.
     */
    private final BlockingQueue<InitLoginEvent> events = new LinkedBlockingQueue<>();

    @Subscribe
    public void onInitLoginEvent(InitLoginEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer.shared().pointAppAt(app);
        // What the application's attach does (App.sContext), until the start chain is in the build.
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, app);
        EventBusHelper.register(this);
    }

    @After
    public void tearDown() {
        EventBusHelper.unregister(this);
    }

    @Test
    public void answeredInitLoginEndsFirstLaunchForTheNextStart() throws Exception {
        // loadFromPrefs has to run first so that isFirstLaunch reflects the stored state. In this
        // fresh application nothing has been saved yet, so it reads true.
        InitState.loadFromPrefs();
        assertTrue(InitState.isFirstLaunch);

        InitState.requestInitLogin();
        InitLoginEvent event = events.poll(10, TimeUnit.SECONDS);
        assertNotNull("no InitLoginEvent posted", event);
        assertTrue(event.msg, event.isSuccess());
        // as AppInitController's subscriber hands it on
        InitState.handleInitResponse(event, "6956b8b8cb");
        assertTrue("stays for this process", InitState.isFirstLaunch);

        InitState.loadFromPrefs();
        assertFalse(InitState.isFirstLaunch);
    }

    @Test
    public void aFirstLaunchWithThePermissionsAlreadyGrantedSendsTheInitLogin() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        // Loads the first-launch state before the dialog asks, so the request below runs as on a
        // first launch.
        InitState.loadFromPrefs();
        // With both permissions already granted, the request is expected to go on to the init
        // login, and the event arriving in the queue proves it was sent.
        new PrivacyDialog(Robolectric.buildActivity(Activity.class).setup().get()).request();
        assertNotNull("no InitLoginEvent posted", events.poll(10, TimeUnit.SECONDS));
    }
}
