/*
 * Drives the app-side passport agent end to end under Robolectric. Each test calls PassportAgent,
 * which goes through the APMQ bridge to the passport side and the StandInServer, and then waits
 * for the login, failure, logout or renew-cookie event that the agent posts on the event bus.
 * setUp does three things: it points the app's static context and the server at a fresh
 * Robolectric application, clears the two static instances of PassportAgentMQPluginImpl so the
 * passport side is rebuilt, and registers this test as a subscriber. await polls the recorded
 * events while pumping the main looper. The sign-in flows click through the real pages, and
 * Robolectric delivers the platform apps' activity results.
 */
package com.iqiyi.passportcore.bridge.mq;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.iqiyi.passportcore.sdklogin.LoginSessionHolder;
import com.iqiyi.passportcore.sdklogin.QQAuthActivity;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdkagent.client.login.LoginFailedEvent;
import com.iqiyi.passportsdkagent.client.login.LoginSuccessEvent;
import com.iqiyi.passportsdkagent.client.login.LogoutEvent;
import com.iqiyi.passportsdkagent.client.login.RenewCookieEvent;
import com.iqiyi.passportsdkagent.client.plugin.IClientPassportCallbackImpl;
import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;
import com.iqiyi.passportsdkagent.client.ui.LoginActiity;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.psdk.baseui.R;
import com.iqiyi.wow.ApmqContext;
import com.iqiyi.wow.EventBusHelper;
import com.iqiyi.wow.PluginProvider;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.editinfo.MultiEditInfoActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.SmsOutbox;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's passport agent, through APMQ to the passport's side and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PassportAgentMQPluginImplTest {
    /**
     * Holds events in the order the subscribers below receive them. await scans from the start and
     * returns the earliest match, so an event left over from an earlier step would be found first;
     * that is why signInTheOtherWay clears this list.
     */
    private final List<Object> events = new ArrayList<>();
    private Application app;

    @Subscribe
    public void onLogin(LoginSuccessEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onLoginFailed(LoginFailedEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onRenewCookie(RenewCookieEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app's static context is a private field, so it is set by reflection. It is set
        // first, so code that reaches the app through it sees this test's application and not one
        // left from an earlier test.
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, app);
        StandInServer.shared().pointAppAt(app);
        ApmqContext.init(app);
        // each test has an application of its own: the passport's side is made anew for it
        PassportAgentMQPluginImpl.mInstance = null;
        PassportAgentMQPluginImpl.mAgentImpl = null;
        // as PassportInitializer does at the start
        PluginProvider.setContext(app);
        // The order follows the start-up: init, then the callback, then an empty UserInfo so each
        // test starts signed out. Tests that need a signed-in user replace that UserInfo.
        PassportAgent.getInstance().init(app);
        PassportAgent.getInstance().setCallback(IClientPassportCallbackImpl.getInstance());
        PassportAgent.getInstance().setCurrentUserInfo(new UserInfo());
        // Registered last, once the agent is ready. tearDown unregisters it, so only the next
        // test's instance receives that test's events.
        EventBusHelper.register(this);
    }

    @After
    public void tearDown() {
        EventBusHelper.unregister(this);
    }

    @Test
    public void qqSignInRenewAndSignOutGoThroughThePassportServer() throws Exception {
        // The agent is expected to start QQAuthActivity. The test skips that page and calls the
        // session callback in LoginSessionHolder directly with the token bundle the page would
        // deliver. The openid carries nanoTime so each run signs a new user in at the server.
        PassportAgent.getInstance().login(11, 0, null);
        Intent auth = shadowOf(app).getNextStartedActivity();
        assertEquals(QQAuthActivity.class.getName(), auth.getComponent().getClassName());
        Bundle token = new Bundle();
        token.putString("uid", "openid-" + System.nanoTime());
        token.putString("access_token", "token");
        LoginSessionHolder.get().callback.onResult(token);

        // The success event for this QQ sign-in is expected to carry type 4, and the agent must
        // then hold a non-empty cookie.
        LoginSuccessEvent login = await(LoginSuccessEvent.class);
        assertEquals(4, login.type);
        assertTrue(PassportAgent.getInstance().isLogin());
        String cookie = PassportAgent.getInstance().getAuthcookie();
        assertFalse(cookie.isEmpty());

        // A renewal that succeeds must leave the agent with a cookie different from the one the
        // sign-in gave.
        PassportAgent.getInstance().renewCookie();
        assertTrue(await(RenewCookieEvent.class).success);
        String renewed = PassportAgent.getInstance().getAuthcookie();
        assertNotEquals(cookie, renewed);

        // After logout the agent reports signed out and answers an empty cookie, not null.
        PassportAgent.getInstance().logout();
        await(LogoutEvent.class);
        assertFalse(PassportAgent.getInstance().isLogin());
        assertEquals("", PassportAgent.getInstance().getAuthcookie());
    }

    @Test
    public void aCookieTheServerNoLongerKnowsEndsTheSession() throws Exception {
        // The user is marked signed in only locally, with the cookie "stale", which the server
        // never issued. isLogin is true beforehand because it is checked on this local state
        // alone.
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId("1");
        response.cookie_qencry = "stale";
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        user.setLoginResponse(response);
        PassportAgent.getInstance().setCurrentUserInfo(user);
        assertTrue(PassportAgent.getInstance().isLogin());

        // The server refuses the renewal with code P00001, and the agent is expected to end the
        // session itself. Its LogoutEvent must be the first event recorded, ahead of the failed
        // RenewCookieEvent.
        PassportAgent.getInstance().renewCookie();

        RenewCookieEvent renew = await(RenewCookieEvent.class);
        assertFalse(renew.success);
        assertEquals("P00001", renew.code);
        assertFalse(PassportAgent.getInstance().isLogin());
        assertTrue(events.get(0) instanceof LogoutEvent);
    }

    @Test
    public void aQqSignInThatItsUserRefusesFails() throws Exception {
        // Picks QQ (item 0) in the other-ways dialog and has the QQ app answer RESULT_CANCELED.
        // The failure event is expected to carry login type 4.
        otherWay(0, Activity.RESULT_CANCELED);

        assertEquals(4, await(LoginFailedEvent.class).mLoginType);
        assertFalse(PassportAgent.getInstance().isLogin());
    }

    @Test
    public void theOtherWaysSignInAQqAndAWeiboUserWhoSignsInAgainAsHimself() throws Exception {
        // The users that Tencent and SsoHandler answer with are static fields. They are saved here
        // and restored in finally so later tests see the originals, and nanoTime makes both users
        // new on each run.
        String qqUser = Tencent.qqUser;
        String weiboUser = SsoHandler.weiboUser;
        Tencent.qqUser = "qq" + System.nanoTime();
        SsoHandler.weiboUser = "wb" + System.nanoTime();
        try {
            String qq = signInTheOtherWay(0);
            String weibo = signInTheOtherWay(1);
            assertNotEquals(qq, weibo);
            // The sign-in again (-1) from the default page comes after the Weibo user signed out.
            // The test expects it to return that same Weibo uid.
            assertEquals(weibo, signInTheOtherWay(-1));
        } finally {
            Tencent.qqUser = qqUser;
            SsoHandler.weiboUser = weiboUser;
        }
    }

    /** Signs in with QQ (0) or Weibo (1), or again (-1), the platform's user approving; answers the uid, signed out again. */
    private String signInTheOtherWay(int which) throws Exception {
        // Cleared so await finds this sign-in's own success and logout events, not ones from an
        // earlier call.
        events.clear();
        otherWay(which, Activity.RESULT_OK);
        await(LoginSuccessEvent.class);
        // The uid is read from the passport side's account manager before logout clears the
        // session.
        String uid = PsdkAccountManager.getCurrentUser().getLoginResponse().getUserId();
        PassportAgent.getInstance().logout();
        await(LogoutEvent.class);
        return uid;
    }

    /**
     * The sign-in page's other ways (action 28): picks one, or (-1) signs in again as its default
     * page offers after a sign-out; the platform's app answers its authorization.
     */
    @SuppressWarnings("unchecked")
    private void otherWay(int which, int answer) throws Exception {
        // actionid 1 opens the default page, with its tv_action button. actionid 28 opens the
        // other-ways dialog, whose item index picks QQ (0) or Weibo (1).
        Intent intent = new Intent(app, PhoneAccountActivity.class).putExtra("actionid", which < 0 ? 1 : 28);
        PhoneAccountActivity screen = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        if (which < 0) {
            screen.findViewById(R.id.tv_action).performClick();
        } else {
            shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(which);
        }
        // The click started an auth page. The test builds that page from the started intent's
        // class name. The page in turn starts the platform's app for a result, which is answered
        // with the given result code and no data.
        Intent auth = shadowOf(app).getNextStartedActivity();
        Activity authPage = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(auth.getComponent().getClassName()), auth).setup().get();
        shadowOf(authPage).receiveResult(shadowOf(authPage).getNextStartedActivityForResult().intent, answer, null);
    }

    @Test
    public void theUserInfoPageOfASignedInUserIsItsNicknamePage() {
        // A local-only signed-in user with uid 7. nav(1) is then expected to start
        // MultiEditInfoActivity.
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId("7");
        response.cookie_qencry = "cookie";
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        user.setLoginResponse(response);
        PassportAgent.getInstance().setCurrentUserInfo(user);

        PassportAgent.getInstance().nav(1);

        assertEquals(MultiEditInfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSignInDialogSignsInWithTheCodeTextedToAPhone() throws Exception {
        // The sign-in dialog is expected to start LiteAccountActivity. The panel is built from
        // that started intent so its real views can be clicked.
        LoginActiity.showLoginDialog(app, 0, "", "", "", "", 5, null);
        Intent lite = shadowOf(app).getNextStartedActivity();
        assertEquals(LiteAccountActivity.class.getName(), lite.getComponent().getClassName());
        LiteAccountActivity panel = Robolectric.buildActivity(LiteAccountActivity.class, lite).setup().get();

        // The number is "131" followed by nanoTime modulo 10^8. For example, nanoTime 123456789012
        // gives 56789012, so the number is "13156789012". This gives a new phone on most runs.
        String phone = "131" + (System.nanoTime() % 100000000L);
        ((EditText) panel.findViewById(R.id.et_phone)).setText(phone);
        panel.findViewById(R.id.tv_get_code).performClick();
        // The code field appears only after the server answers the code request. The loop pumps
        // the main looper every 10 ms for at most 1500 rounds, about 15 seconds.
        for (int i = 0; i < 1500 && panel.findViewById(R.id.et_sms_code) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((EditText) panel.findViewById(R.id.et_sms_code)).setText(SmsOutbox.lastText("86" + phone));
        panel.findViewById(R.id.tv_submit).performClick();

        await(LoginSuccessEvent.class);
        assertTrue(PassportAgent.getInstance().isLogin());
        // A sign-in that succeeds must both sign the agent in and finish the panel.
        assertTrue(panel.isFinishing());
    }

    /**
     * Each round idles the main looper so queued events reach the subscribers, returns the first
     * recorded event of the type, and otherwise sleeps 10 ms. After 1500 rounds, about 15 seconds,
     * it throws an AssertionError that names the missing type.
     */
    private <T> T await(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object event : events) {
                if (type.isInstance(event)) {
                    return type.cast(event);
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
