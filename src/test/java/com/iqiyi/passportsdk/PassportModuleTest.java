/*
 * Exercises PassportModule's getDataFromModule and sendDataToModule with PassportExBean actions,
 * in an app that ServedApp installs before each test and restores after it. The callback records
 * each answer as two entries, "ok" or "fail" followed by its data. waitForResults waits for
 * asynchronous actions by pumping the main looper. tearDown also clears the WebView cookies and
 * the LoginFlow callback, so one test's session does not reach the next.
 */
package com.iqiyi.passportsdk;

import android.os.Looper;
import android.webkit.CookieManager;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.psdk.base.login.LoginFlow;
import com.iqiyi.wow.ApiHostConfig;
import com.iqiyi.wow.ServedApp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velreren.video.module.icommunication.Callback;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The passport module's answers and actions on the signed-in session. */
@RunWith(RobolectricTestRunner.class)
public class PassportModuleTest {
    /**
     * PassportModule.get() hands out one shared module, so any state it keeps carries across
     * tests; ServedApp's restore is what resets the app around it.
     */
    private final PassportModule module = PassportModule.get();
    private final List<Object> results = new ArrayList<>();
    /**
     * Two entries per answer: results.get(2k) is the outcome and results.get(2k+1) its data.
     */
    private final Callback<Object> callback = new Callback<Object>() {
        @Override
        public void onSuccess(Object data) {
            results.add("ok");
            results.add(data);
        }

        @Override
        public void onFail(Object data) {
            results.add("fail");
            results.add(data);
        }
    };
    private ServedApp served;

    @Before
    public void setUp() throws Exception {
        served = ServedApp.install();
    }

    @After
    public void tearDown() throws Exception {
        CookieManager.getInstance().removeAllCookies(null);
        LoginFlow.getInstance().setLoginCallback(null);
        served.restore();
    }

    @Test
    public void beansOfAnotherModuleOrUnknownActionsAreRefused() throws Exception {
        served.signInAtServer();
        // A bean built with the extra bits 0x00c00000 is refused: getDataFromModule answers null.
        // Sending such a bean (300) or the unknown action 999 fails each time, which gives four
        // entries with "fail" at 0 and 2. Action 100 of this module answers true once signed in.
        PassportExBean other = PassportExBean.obtain(0x00c00000 | 100);
        assertNull(module.getDataFromModule(other));
        module.sendDataToModule(PassportExBean.obtain(0x00c00000 | 300), callback);
        module.sendDataToModule(PassportExBean.obtain(999), callback);
        assertEquals(4, results.size());
        assertEquals("fail", results.get(0));
        assertEquals("fail", results.get(2));
        assertEquals(true, module.getDataFromModule(PassportExBean.obtain(100)));
    }

    @Test
    public void loginByAuthTakesTheServersSessionOrReportsTheRefusal() throws Exception {
        // served.account() gives a session with an authcookie and userinfo.uid. Action 204 with
        // that cookie is expected to succeed with a LoginResponse carrying the uid, after which
        // action 102 answers the same cookie.
        JSONObject session = served.account();
        PassportExBean bean = PassportExBean.obtain(204);
        bean.authcookie = session.getString("authcookie");
        module.sendDataToModule(bean, callback);
        // The answer comes back from a server request, so the test waits for both entries.
        waitForResults(2);
        assertEquals("ok", results.get(0));
        assertEquals(session.getJSONObject("userinfo").getString("uid"), ((UserInfo.LoginResponse) results.get(1)).getUserId());
        assertEquals(session.getString("authcookie"), module.getDataFromModule(PassportExBean.obtain(102)));

        // Action 200 with a cookie the server does not know must fail. Its data is the bean, with
        // a non-empty errResponse message.
        PassportExBean refused = PassportExBean.obtain(200);
        refused.authcookie = "no-such-cookie";
        module.sendDataToModule(refused, callback);
        waitForResults(4);
        assertEquals("fail", results.get(2));
        assertFalse(((PassportExBean) results.get(3)).errResponse.msg.isEmpty());
    }

    @Test
    public void aSuspensionForNowIsLiftedByAction301() throws Exception {
        served.signInAtServer();
        UserInfo user = PsdkAccountManager.getCurrentUser();
        // The vip fields are changed in memory and stored back with setCurrentUser. With these
        // values the test expects 107 false, 114 true and 115 false.
        UserInfo.Vip vip = user.getLoginResponse().vip;
        vip.code = "A00000";
        vip.type = "1";
        vip.status = "2";
        PsdkAccountManager.setCurrentUser(user);
        assertEquals(false, module.getDataFromModule(PassportExBean.obtain(107)));
        assertEquals(true, module.getDataFromModule(PassportExBean.obtain(114)));
        assertEquals(false, module.getDataFromModule(PassportExBean.obtain(115)));

        // Action 301 is expected to act at once and never call the callback. Afterwards 107 and
        // 108 answer true, 258 answers "1", and results stays empty.
        module.sendDataToModule(PassportExBean.obtain(301), callback);
        assertEquals(true, module.getDataFromModule(PassportExBean.obtain(107)));
        assertEquals(true, module.getDataFromModule(PassportExBean.obtain(108)));
        assertEquals("1", module.getDataFromModule(PassportExBean.obtain(258)));
        assertTrue(results.isEmpty());
    }

    @Test
    public void webPagesGetTheSessionsCookiesOnlyWhileSignedIn() throws Exception {
        // Signed out, the API host's cookie string is "" rather than null. After signInAtServer it
        // must contain P00001 set to the authcookie and P00003 set to the uid. Each assertion
        // prints the cookie if it fails.
        String host = ApiHostConfig.getConfig().apiHost;
        assertEquals("", module.getCookieByDomain(host));
        JSONObject session = served.signInAtServer();
        String cookie = module.getCookieByDomain(host);
        assertTrue(cookie, cookie.contains("P00001=" + session.getString("authcookie")));
        assertTrue(cookie, cookie.contains("P00003=" + session.getJSONObject("userinfo").getString("uid")));
    }

    @Test
    public void aSignInThatAPageCarriesOutReachesTheListenerOfAction220() {
        // Action 220 only registers the callback as LoginFlow's login callback; nothing answers
        // until a sign-in completes.
        module.sendDataToModule(PassportExBean.obtain(220), callback);
        assertTrue(results.isEmpty());
        // what a sign-in page does once the user is signed in
        LoginFlow.getInstance().getLoginCallback().onSuccess(null);
        assertEquals("ok", results.get(0));
    }

    private void waitForResults(int size) throws InterruptedException {
        // Waits at most 1500 rounds of 10 ms and returns quietly on timeout, so a missing answer
        // shows up as a failed assertion afterwards.
        for (int i = 0; i < 1500 && results.size() < size; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
