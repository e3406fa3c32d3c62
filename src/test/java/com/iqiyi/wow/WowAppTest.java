package com.iqiyi.wow;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.iqiyi.App;
import com.iqiyi.routeapi.router.page.PageRouter;
import com.iqiyi.routeapi.routerapi.RouteKey;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The manifest's application as Android creates it: WowApp hands its lifecycle to WowAppLike, whose
 * initializers set the app up and send the start's requests to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedWowApp.class)
public class WowAppTest {

    @After
    public void tearDown() throws Exception {
        ServedWowApp.forget();
    }

    @Test
    public void startRunsTheInitializers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, App.get());
        assertTrue(App.getInstance() instanceof WowAppLike);
        assertTrue(App.isMainProcess(App.getCurrentProcess()));
        assertTrue(Fresco.hasBeenInitialized());

        // the init login's answer: its server time is kept
        SharedPreferences init = app.getSharedPreferences("init_state", 0);
        long end = System.currentTimeMillis() + 10000;
        while (!init.contains("6956b8b8cb") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(init.getLong("6956b8b8cb", 0) > 0);
    }

    @Test
    public void routesOpenTheirPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PageRouter.buildFansListPage("42", "s2", "s3", "s4").navigation(app);
        Intent opened = null;
        long end = System.currentTimeMillis() + 10000;
        while (opened == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(com.iqiyi.userinfo.UserFansActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("42", opened.getStringExtra(RouteKey.Param.USER_ID));
    }
}
