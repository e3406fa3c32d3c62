/*
 * Drives QYEventModule through a ReactApplicationContext backed by a JavaOnlyCatalystInstance,
 * which records each JavaScript call in jsCalls, and reads those records back. Broadcasts sent
 * through LocalBroadcastManager reach JavaScript as device events: logout always, and other
 * actions once an observer is added for them. Nothing is forwarded after the instance is
 * destroyed, after an observer is removed, or for broadcasts sent through the application rather
 * than the local manager. The four loading calls each settle the promise they are given before
 * returning.
 */
package com.velreren.qyreact.modules;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.react.bridge.JavaOnlyCatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.velreren.qyreact.core.QYReactEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QYEventModuleTest {

    /**
     * Held in a field so tearDown can destroy the module even when an assertion fails partway
     * through the test.
     */
    QYEventModule module;

    @After
    public void tearDown() {
        // Null when a test fails before it constructs the module.
        if (module != null) {
            module.onCatalystInstanceDestroy();
        }
        // Passes null to QYReactEnv.init after each test, undoing the init that every test
        // performs.
        QYReactEnv.init(null);
    }

    @Test
    public void appBroadcastsReachJavaScriptAsEvents() {
        Application app = RuntimeEnvironment.getApplication();
        QYReactEnv.init(app);
        ReactApplicationContext context = new ReactApplicationContext(app);
        JavaOnlyCatalystInstance instance = new JavaOnlyCatalystInstance();
        // From here the context's JavaScript calls are recorded in instance.jsCalls, each entry an
        // Object array with the module name at index 0 and the argument array at index 2.
        context.initializeWithInstance(instance);
        module = new QYEventModule(context);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(QYEventModule.ACTION_LOGOUT));
        // LocalBroadcastManager delivers through a handler on the main looper, so the receiver
        // runs only once the looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, instance.jsCalls.size());
        assertEquals("RCTDeviceEventEmitter", instance.jsCalls.get(0)[0]);
        // The arguments are the event name followed by its payload, which for logout is null.
        Object[] logout = (Object[]) instance.jsCalls.get(0)[2];
        assertEquals(QYEventModule.EVENT_USER_LOGOUT, logout[0]);
        assertNull(logout[1]);

        // once the instance is gone, the module's receiver drops what it hears
        instance.destroy();
        // Same broadcast as before, but the count below stays at 1 because the module no longer
        // forwards it.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(QYEventModule.ACTION_LOGOUT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, instance.jsCalls.size());
    }

    @Test
    public void actionsThatJavaScriptObservesReachItWithTheirExtras() {
        Application app = RuntimeEnvironment.getApplication();
        QYReactEnv.init(app);
        ReactApplicationContext context = new ReactApplicationContext(app);
        JavaOnlyCatalystInstance instance = new JavaOnlyCatalystInstance();
        context.initializeWithInstance(instance);
        module = new QYEventModule(context);
        // PromiseImpl with two null callbacks, since this test does not look at how the promise
        // settles.
        module.addNativeNotificationObserver("card.followed", new PromiseImpl(null, null));
        // A long extra and a string extra; the map read below holds both as strings, so 42L
        // arrives as "42".
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("card.followed").putExtra("uid", 42L).putExtra("name", "Ann"));
        shadowOf(Looper.getMainLooper()).idle();

        Object[] emitted = (Object[]) instance.jsCalls.get(0)[2];
        assertEquals("card.followed", emitted[0]);
        ReadableMap extras = (ReadableMap) emitted[1];
        assertEquals("42", extras.getString("uid"));
        assertEquals("Ann", extras.getString("name"));
        // Exactly two entries, so the module adds nothing beyond the intent's own extras.
        assertEquals(2, extras.toHashMap().size());

        module.removeNativeNotificationObserver("card.followed", null);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("card.followed"));
        shadowOf(Looper.getMainLooper()).idle();
        // Still one call: after removal the action's broadcast is not forwarded.
        assertEquals(1, instance.jsCalls.size());
    }

    @Test
    public void broadcastsFromOutsideTheAppDoNotReachJavaScript() {
        Application app = RuntimeEnvironment.getApplication();
        QYReactEnv.init(app);
        ReactApplicationContext context = new ReactApplicationContext(app);
        JavaOnlyCatalystInstance instance = new JavaOnlyCatalystInstance();
        context.initializeWithInstance(instance);
        module = new QYEventModule(context);
        module.addNativeNotificationObserver("card.followed", new PromiseImpl(null, null));
        // These go through the application's system broadcasts, not LocalBroadcastManager, so
        // neither the observed action nor logout reaches JavaScript.
        app.sendBroadcast(new Intent("card.followed").putExtra("uid", 7L));
        app.sendBroadcast(new Intent(QYEventModule.ACTION_LOGOUT));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, instance.jsCalls.size());
    }

    @Test
    public void loadingCallsSettleTheScriptsPromises() {
        Application app = RuntimeEnvironment.getApplication();
        QYReactEnv.init(app);
        ReactApplicationContext context = new ReactApplicationContext(app);
        context.initializeWithInstance(new JavaOnlyCatalystInstance());
        module = new QYEventModule(context);
        final List<String> settled = new ArrayList<>();

        // The first PromiseImpl argument is the resolve callback; each records its label, so the
        // list shows which promises were resolved and in what order.
        module.emitShowLoading("page1", new PromiseImpl(args -> settled.add("show"), null));
        module.emitHideLoading("page1", new PromiseImpl(args -> settled.add("hide"), null));
        module.emitRefreshFinish("page1", new PromiseImpl(args -> settled.add("refresh"), null));
        module.emitClose("page1", new PromiseImpl(args -> settled.add("close"), null));

        // The looper is never idled, so all four promises were resolved before their calls
        // returned, in call order.
        assertEquals(Arrays.asList("show", "hide", "refresh", "close"), settled);
    }
}
