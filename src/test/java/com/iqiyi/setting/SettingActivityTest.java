/*
 * Drives the settings page end to end under Robolectric: each test opens it through the page
 * router with a signed-in user, clicks rows, and checks the activity each row starts or the state
 * it leaves. setUp points the app-wide singletons at the Robolectric application and signs a user
 * in before any page opens. tearDown signs out and clears the static app context. open, click and
 * routed share one path. A row may start its next activity from the page itself or through the
 * router, so click checks the page's started activities first and then waits on the application's.
 */
package com.iqiyi.setting;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.passportsdkagent.client.plugin.IClientPassportCallbackImpl;
import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;
import com.iqiyi.routeapi.router.page.PageRouter;
import com.iqiyi.setting.invitecode.ShareInviteCodeActivity;
import com.iqiyi.setting.privacy.PrivacyPageActivity;
import com.iqiyi.wow.ApmqContext;
import com.iqiyi.wow.DebugPluginActivity;
import com.iqiyi.wow.MainThreadEvents;
import com.iqiyi.wow.PluginProvider;
import com.iqiyi.wow.RouteNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.velreren.android.video.ui.account.PhoneAccountActivity;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings page of a signed-in user, opened through its route. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The Robolectric application of the current test; routed polls this object's started
     * activities because pages opened through the router are started from it.
     */
    Application app;

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.enableClicks();
        app = RuntimeEnvironment.getApplication();
        // Set in every setUp because tearDown clears it again.
        setAppContext(app);
        Utils.init(app);
        ApmqContext.init(app);
        PluginProvider.setContext(app);
        RouteNavigator.init(app, false);
        // ARouter initializes once per process; later tests' pages start from the current app
        routerContext().set(null, app);
        PassportAgent.getInstance().init(app);
        PassportAgent.getInstance().setCallback(IClientPassportCallbackImpl.getInstance());
        // A user with only a user id and the LOGIN status is enough for the page to show its
        // signed-in rows and for sign-out to have a session to end.
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId("setting-user");
        UserInfo user = new UserInfo();
        user.setLoginResponse(response);
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        PassportAgent.getInstance().setCurrentUserInfo(user);
    }

    @After
    public void tearDown() throws Exception {
        // An empty UserInfo stands for no session, so the next test's setUp starts from signed
        // out.
        PassportAgent.getInstance().setCurrentUserInfo(new UserInfo());
        setAppContext(null);
    }

    /**
     * Returns the router's private static context field by reflection; setUp writes it with a null
     * receiver, which is allowed because the field is static.
     */
    static Field routerContext() throws Exception {
        Field field = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        field.setAccessible(true);
        return field;
    }

    /**
     * Writes the application's private static sContext by reflection; passing null clears it.
     */
    static void setAppContext(Application app) throws Exception {
        Field field = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        field.setAccessible(true);
        field.set(null, app);
    }

    /**
     * Navigates to the settings route with empty arguments and asserts the router resolved it to
     * SettingActivity. It then builds that activity from the routed intent, so the page gets the
     * extras a real launch would carry; setup() takes it through create, start and resume.
     */
    SettingActivity open() {
        PageRouter.buildSettingPage("", "", "").navigation();
        Intent routed = routed();
        assertEquals(SettingActivity.class.getName(), routed.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, routed).setup().get();
    }

    /**
     * Clicks the view and runs the main looper so posted work completes, then returns the next
     * activity the page itself started. If the page started none, it falls back to routed, which
     * waits up to three seconds and may return null.
     */
    Intent click(SettingActivity page, int id) {
        page.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(page).getNextStartedActivity();
        return next != null ? next : routed();
    }

    /** The router checks its interceptors off the main thread, then starts the page on it. */
    Intent routed() {
        // Polls in 20 ms steps for at most 3000 ms, running the main looper each time so a start
        // posted by the router can happen. An interrupt ends the wait early and returns whatever
        // was found, null included.
        long end = System.currentTimeMillis() + 3000;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        return next;
    }

    @Test
    public void theRouteOpensThePageWithTheSignedInRowsAndTheVersion() {
        SettingActivity page = open();
        assertEquals(View.VISIBLE, page.findViewById(R.id.log_out_btn).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.account_btn).getVisibility());
        assertTrue(page.version_text.getText().toString().startsWith("V"));
    }

    @Test
    public void rowsOpenTheirPages() {
        SettingActivity page = open();
        assertEquals(ShareInviteCodeActivity.class.getName(), click(page, R.id.share_invite_code_btn).getComponent().getClassName());
        assertEquals(PrivacyPageActivity.class.getName(), click(page, R.id.privacy_btn).getComponent().getClassName());
        Intent account = click(page, R.id.account_btn);
        assertEquals(PhoneAccountActivity.class.getName(), account.getComponent().getClassName());
        // The account page gets the actionid extra; 0 is passed as the default so that a missing
        // extra fails the check.
        assertEquals(-2, account.getIntExtra("actionid", 0));
        Intent push = click(page, R.id.message_and_push_btn);
        // The push row opens the system notification settings for this app's package rather than
        // an in-app page.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, push.getAction());
        assertEquals(app.getPackageName(), push.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        Intent about = click(page, R.id.about_us_btn);
        // The about and log-off rows open a page given a url extra; only the ending of the url is
        // checked.
        assertTrue(about.getStringExtra("url").endsWith("/about.html"));
        Intent logOff = click(page, R.id.log_off_btn);
        assertTrue(logOff.getStringExtra("url").endsWith("/logoff.html"));
    }

    @Test
    public void clearingTheCacheReportsTheSpaceSaved() {
        // Only this test initialises Fresco, after giving the application an existing native
        // library directory.
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        Fresco.initialize(app);
        SettingActivity page = open();
        click(page, R.id.clear_cache_btn);
        // The toast reports the freed size; units such as B, KB and MB all contain B, so the check
        // holds whatever amount was freed.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("B"));
    }

    @Test
    public void signingOutEndsTheSessionAndClosesThePage() {
        SettingActivity page = open();
        click(page, R.id.log_out_btn);
        // Signing out must both clear the passport session and finish the page.
        assertFalse(PassportUtil.isLogin());
        assertTrue(page.isFinishing());
    }

    @Test
    public void sevenQuickTitleTapsOpenTheDebugPage() {
        SettingActivity page = open();
        // Each of these taps opens nothing, so each click returns null only after routed's full
        // three-second wait; the seventh tap opens the debug page.
        for (int i = 0; i < 6; i++) {
            assertNull(click(page, R.id.title_text));
        }
        assertEquals(DebugPluginActivity.class.getName(), click(page, R.id.title_text).getComponent().getClassName());
    }

    @Test
    public void shareMineOffersTheUsersHomePage() {
        SettingActivity page = open();
        click(page, R.id.share_mine_btn);
        // Sharing shows a dialog instead of starting an activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backClosesThePage() {
        SettingActivity page = open();
        click(page, R.id.back_btn);
        assertTrue(page.isFinishing());
    }
}
