/*
 * Opens the sample page through the router path "/app/2000" and presses its buttons. Log out
 * starts PhoneAccountActivity with action id 37 and a new task flag, and the settings button
 * starts SettingActivity. setUp initializes RouteNavigator and points _ARouter's static context at
 * this test's application before any navigation; routed then polls for the intent the router
 * starts.
 */
package com.iqiyi.wow.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import com.alibaba.android.arouter.launcher.ARouter;
import com.iqiyi.setting.SettingActivity;
import com.iqiyi.wow.MainThreadEvents;
import com.iqiyi.wow.R;
import com.iqiyi.wow.RouteNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.android.video.ui.account.PhoneAccountActivity;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The developers' sample page, opened through its route "/app/2000". */
@RunWith(RobolectricTestRunner.class)
public class SampleActivityTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.enableClicks();
        app = RuntimeEnvironment.getApplication();
        RouteNavigator.init(app, false);
        // ARouter initializes once per process; this test's page starts from the current app
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
    }

    /** The router checks its interceptors off the main thread, then starts the page on it. */
    Intent routed() throws InterruptedException {
        // Polls up to 3 s, idling the main looper then sleeping 20 ms; a timeout returns null, and
        // the test's getComponent call then throws.
        long end = System.currentTimeMillis() + 3000;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return next;
    }

    @Test
    public void theRouteOpensTheTestButtonsThatOpenTheirPages() throws Exception {
        ARouter.getInstance().build("/app/2000").navigation(app);
        Intent routed = routed();
        assertEquals(SampleActivity.class.getName(), routed.getComponent().getClassName());
        // The page is built with the routed intent so it sees what the router passed.
        SampleActivity page = Robolectric.buildActivity(SampleActivity.class, routed).setup().get();
        assertEquals("Log out", ((Button) page.findViewById(R.id.test_logout)).getText().toString());

        page.findViewById(R.id.test_logout).performClick();
        // The click starts the page at once, so the intent is read straight from the page's shadow
        // without polling.
        Intent logout = shadowOf(page).getNextStartedActivity();
        assertEquals(PhoneAccountActivity.class.getName(), logout.getComponent().getClassName());
        assertEquals(37, logout.getIntExtra("actionid", 0));
        assertTrue((logout.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        MainThreadEvents.enableClicks();
        page.findViewById(R.id.setting_btn).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
