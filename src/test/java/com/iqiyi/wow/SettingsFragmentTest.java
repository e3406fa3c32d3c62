/*
 * Robolectric tests of SettingsFragment, reached through its route. setUp installs ServedApp with
 * Fresco, swallows pingbacks and initializes RouteNavigator. It also writes the app into ARouter's
 * private context field and clears PushMessageSwitch's singleton before init, saving each value it
 * replaces. open() navigates the settings route, waits in routed() for the started intent, builds
 * SimpleFragmentActivity from that intent and returns its fragment. Tests click rows and check
 * toasts, dialogs, routed intents and the push switch. tearDown destroys the activity first, then
 * restores the other setUp changes in reverse order.
 */
package com.iqiyi.wow;

import android.content.Intent;
import android.widget.TextView;


import com.iqiyi.debugdog.components.IOSSwitchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings page of route /app/1009, which the profile page's settings button opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    ServedApp served;
    QuietPingbacks pingbacks;
    Object heldRouterContext, heldPushSettings;
    ActivityController<SimpleFragmentActivity> controller;

    @Before
    public void setUp() throws Exception {
        // reset comes first so that enableClicks applies to a fresh state.
        MainThreadEvents.reset();
        MainThreadEvents.enableClicks();
        served = ServedApp.install().withImages();
        pingbacks = QuietPingbacks.install(served.app, null);
        RouteNavigator.init(served.app, false);
        // the page's rows navigate without a context: ARouter starts them from the app it keeps
        heldRouterContext = routerContext().get(null);
        // Both reflective fields are saved before they are overwritten, and tearDown puts them
        // back.
        routerContext().set(null, served.app);
        // the switch as this app stores it, not as an app of an earlier test left it
        heldPushSettings = pushSettings().get(null);
        pushSettings().set(null, null);
        PushMessageSwitch.init(served.app);
    }

    @After
    public void tearDown() throws Exception {
        // The activity is torn down before the statics it may read are restored. controller stays
        // null if open() was never reached.
        if (controller != null) controller.pause().stop().destroy();
        routerContext().set(null, heldRouterContext);
        pushSettings().set(null, heldPushSettings);
        pingbacks.restore();
        served.restore();
    }

    static Field routerContext() throws Exception {
        // _ARouter is loaded by name. mContext is a private static, so it is read and written with
        // a null target.
        Field field = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        field.setAccessible(true);
        return field;
    }

    static Field pushSettings() throws Exception {
        Field field = PushMessageSwitch.class.getDeclaredField("instance");
        field.setAccessible(true);
        return field;
    }

    /** The router checks its interceptors off the main thread, then starts the page on it. */
    Intent routed() throws Exception {
        final Intent[] next = new Intent[1];
        // The condition both fetches and stores the next started intent, so the one read that
        // succeeds is the one returned.
        MusicActivityTest.idleUntil(() -> (next[0] = shadowOf(served.app).getNextStartedActivity()) != null);
        return next[0];
    }

    SettingsFragment open() throws Exception {
        // The app is the navigation context, so the start is recorded on the application's shadow,
        // not on an activity's.
        PageRouter.settingPage("my_page", "", "").navigation(served.app);
        Intent intent = routed();
        assertEquals(SimpleFragmentActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the routed intent itself, so its extras reach the fragment.
        controller = Robolectric.buildActivity(SimpleFragmentActivity.class, intent).setup();
        return controller.get().fragment;
    }

    @Test
    public void theRouteOpensThePageAndItsFeedbackRowTheFeedbackPage() throws Exception {
        SettingsFragment page = open();
        // Only the shape is checked: the uid line holds a " V" part, and the cache size text ends
        // in B.
        assertTrue(page.uidText.getText().toString().contains(" V"));
        assertTrue(page.cacheSizeText.getText().toString().endsWith("B"));

        controller.get().findViewById(R.id.feedback_layout).performClick();
        Intent feedback = routed();
        assertEquals(PlainFragmentActivity.class.getName(), feedback.getComponent().getClassName());
        // The feedback page carries on the "my_page" source that was passed to the settings route.
        assertEquals("my_page", feedback.getStringExtra("s2"));
    }

    @Test
    public void clearingTheCacheAsksFirstThenReportsTheSpaceSavedOnce() throws Exception {
        final SettingsFragment page = open();
        // Read before clearing, because the toast quotes this size and cacheSize is empty
        // afterwards.
        String size = page.cacheSize;
        controller.get().findViewById(R.id.cache_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.p_pub_dialog_confirm).performClick();
        MusicActivityTest.idleUntil(() -> page.cacheSize.isEmpty());
        assertEquals("已为您节省" + size + "空间", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) controller.get().findViewById(R.id.cache_size_text)).getText().toString());

        // Moving the clock a second ahead keeps the next tap from falling in the click window, so
        // it is handled and reports the cache as already empty.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        controller.get().findViewById(R.id.cache_layout).performClick();
        assertEquals("缓存已被清空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sevenQuickVersionTapsOpenTheDebugPage() throws Exception {
        open();
        // a phone has been up for longer than the taps' window
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The check runs before each tap, so it finds no start after the first six taps. Only the
        // seventh tap opens DebugPluginActivity.
        for (int i = 0; i < 7; i++) {
            assertNull(shadowOf(controller.get()).getNextStartedActivity());
            controller.get().findViewById(com.iqiyi.message.R.id.toolbar_title).performClick();
            // Idling runs each click's posted work without moving the clock, so all seven taps
            // fall inside the window.
            ShadowLooper.idleMainLooper();
        }
        assertEquals(DebugPluginActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePushSwitchTurnsPushOffAndReturningToThePageKeepsItOff() throws Exception {
        open();
        IOSSwitchView push = controller.get().findViewById(R.id.push_switcher);
        assertTrue(push.isOn());
        push.performClick();
        assertFalse(PushMessageSwitch.getInstance().isEnabled());

        // Pausing and resuming the page must leave both the switch and the stored setting off.
        controller.pause().resume();
        assertFalse(push.isOn());
        assertFalse(PushMessageSwitch.getInstance().isEnabled());
    }

    @Test
    public void theUpgradeCheckOffersTheNewestReleaseLaterClosesItAndUpgradeNowInstallsIt() throws Exception {
        // Called before open so that upgrade roots left by an earlier test don't shape this check.
        com.iqiyi.wow.upgrade.UpgradeProviderTest.forgetRoots();
        open();
        try {
            controller.get().findViewById(R.id.upgrade_layout).performClick();
            MusicActivityTest.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
            UpgradeDialog later = (UpgradeDialog) ShadowDialog.getLatestDialog();
            later.cancelBtn.performClick();
            assertFalse(later.isShowing());

            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            controller.get().findViewById(R.id.upgrade_layout).performClick();
            // Waits for a different dialog that is showing, because the cancelled one stays the
            // latest until the new one appears.
            MusicActivityTest.idleUntil(() -> ShadowDialog.getLatestDialog() != later && ShadowDialog.getLatestDialog().isShowing());
            UpgradeDialog dialog = (UpgradeDialog) ShadowDialog.getLatestDialog();
            dialog.submitBtn.performClick();
            // The install start is read from the application's shadow, the same way as routed
            // pages.
            Intent install = routed();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertFalse(dialog.isShowing());
        } finally {
            // Runs even when an assertion fails, so the offered upgrade's dialog state does not
            // carry into later tests.
            ModuleManager.notifyDismissed();
        }
    }
}
