package com.iqiyi.wow;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import server.StandInServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The danmaku switch: the server's config (fetched at start) and the user's own switch both decide. */
@RunWith(RobolectricTestRunner.class)
public class DanmakuSettingsTest {

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.reset();
        Application app = RuntimeEnvironment.getApplication();
        StandInServer.shared().pointAppAt(app);
        // What the application's attach does (App.sContext), until the start chain is in the build.
        set(Class.forName("com.iqiyi.App"), "sContext", app);
        // Another test's screen may have started a fetch whose answer it never waited for.
        set(DanmakuSettings.class, "loading", false);
        set(DanmakuSettings.class, "config", null);
    }

    @After
    public void tearDown() throws Exception {
        set(Class.forName("com.iqiyi.App"), "sContext", null);
        set(DanmakuSettings.class, "prefs", null);
        set(DanmakuSettings.class, "config", null);
    }

    static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    public void serverConfigAndLocalSwitchBothDecide() throws Exception {
        DanmakuSettings.fetchConfig();
        long end = System.currentTimeMillis() + 10000;
        while (!DanmakuSettings.isModuleEnabled() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(DanmakuSettings.isModuleEnabled());
        assertTrue(DanmakuSettings.isDanmuEnabled());

        DanmakuSettings.setLocalOpen(false);
        assertFalse(DanmakuSettings.isDanmuEnabled());
        DanmakuSettings.setLocalOpen(true);
        assertTrue(DanmakuSettings.isDanmuEnabled());
    }
}
