/*
 * Checks how the passport callback singleton turns login, login-failure and action-result
 * callbacks into event-bus events. A Recorder subscribed to six event types keeps each delivered
 * event in arrival order. Each test reads that list by index right after a call, so it relies on
 * events being delivered before the call returns. The recorder is registered before each test and
 * unregistered after it, and JUnit makes a fresh test instance per method, so each test starts
 * with an empty list. The callback is a shared singleton, so a login request left waiting by one
 * call is seen by the next onLogin.
 */
package com.iqiyi.passportsdkagent.client.plugin;

import android.os.Bundle;

import com.iqiyi.passportsdkagent.client.login.LoginFailedEvent;
import com.iqiyi.passportsdkagent.client.login.LoginSuccessEvent;
import com.iqiyi.passportsdkagent.client.login.LogoutEvent;
import com.iqiyi.passportsdkagent.client.login.RenewCookieEvent;
import com.iqiyi.passportsdkagent.client.login.ThirdPartLoginEndEvent;
import com.iqiyi.passportsdkagent.client.login.UserChangeEvent;
import com.iqiyi.passportsdkagent.client.mq.MQPassportCallbackImpl;
import com.iqiyi.wow.EventBusHelper;
import com.iqiyi.wow.LoginParams;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IClientPassportCallbackImplTest {
    public static class Recorder {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(LoginSuccessEvent e) { events.add(e); }

        @Subscribe
        public void on(LoginFailedEvent e) { events.add(e); }

        @Subscribe
        public void on(ThirdPartLoginEndEvent e) { events.add(e); }

        @Subscribe
        public void on(UserChangeEvent e) { events.add(e); }

        @Subscribe
        public void on(LogoutEvent e) { events.add(e); }

        @Subscribe
        public void on(RenewCookieEvent e) { events.add(e); }
    }

    private final Recorder recorder = new Recorder();

    @Before
    public void listen() {
        // Registering before the test body runs is what lets the events posted during the test
        // reach the recorder.
        EventBusHelper.register(recorder);
    }

    @After
    public void stop() {
        // Unregistering keeps this test's recorder from receiving events posted by later tests.
        EventBusHelper.unregister(recorder);
    }

    @Test
    public void loginFromPluginCarriesTheWaitingRequestOnce() {
        // Leaves a waiting request on the singleton: login-from 5, seat 2 and request code 77. The
        // next login consumes it.
        IClientPassportCallbackImpl.getInstance().setLoginRequestParams(5, 2, new LoginParams(77));
        // the plugin's callback arrives through the APMQ side
        new MQPassportCallbackImpl().onLogin(11);
        // The first event is the success event carrying the waiting request's values, with type 4
        // for this path.
        LoginSuccessEvent success = (LoginSuccessEvent) recorder.events.get(0);
        assertEquals(5, success.mLoginFrom);
        assertEquals(2, success.loginSeat);
        assertEquals(4, success.type);
        assertEquals(77, success.data.requestCode);
        // A UserChangeEvent follows the success event.
        assertTrue(recorder.events.get(1) instanceof UserChangeEvent);

        // A second login finds no waiting request, so its success event falls back to -1 and null
        // data. The request is therefore used only once.
        IClientPassportCallbackImpl.getInstance().onLogin(20);
        LoginSuccessEvent next = (LoginSuccessEvent) recorder.events.get(2);
        assertEquals(-1, next.mLoginFrom);
        assertNull(next.data);
    }

    @Test
    public void failedThirdPartyLoginAlsoEndsThatLogin() {
        // Input 10 yields two events, ThirdPartLoginEndEvent first, and both carry 29. Input 3
        // below yields a single event.
        IClientPassportCallbackImpl.getInstance().onLoginFailed(10);
        assertEquals(29, ((ThirdPartLoginEndEvent) recorder.events.get(0)).loginType);
        assertEquals(29, ((LoginFailedEvent) recorder.events.get(1)).mLoginType);

        // Clearing the list makes the size check below count only the events of the next call.
        recorder.events.clear();
        IClientPassportCallbackImpl.getInstance().onLoginFailed(3);
        assertEquals(1, recorder.events.size());
    }

    @Test
    public void actionResultsBecomeEventsAndUnknownOnesNothing() {
        Bundle params = new Bundle();
        params.putString("code", "P00100");
        // Action 2002 with a bundle becomes a RenewCookieEvent with success false and the bundle's
        // "code" string.
        IClientPassportCallbackImpl.getInstance().onActionResult(2002, params);
        RenewCookieEvent event = (RenewCookieEvent) recorder.events.get(0);
        assertEquals(false, event.success);
        assertEquals("P00100", event.code);

        // With a null bundle the code falls back to the empty string instead of failing.
        IClientPassportCallbackImpl.getInstance().onActionResult(2002, null);
        assertEquals("", ((RenewCookieEvent) recorder.events.get(1)).code);

        // An action number with no mapping, here 1999, posts nothing, so the count stays at 2.
        IClientPassportCallbackImpl.getInstance().onActionResult(1999, params);
        assertEquals(2, recorder.events.size());
    }
}
