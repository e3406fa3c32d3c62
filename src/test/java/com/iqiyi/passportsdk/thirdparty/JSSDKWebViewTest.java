/*
 * Checks the JavaScript bridge of JSSDKWebView on the passport page. JSBRIDGE_INIT_PAGE answers
 * the signed-in user's cookie, uid and nickname, and JSBRIDGE_SYNC_USER replaces the session
 * cookie. A page reached by following a link to another site gets neither. Each test signs a user
 * in locally, loads PASSPORT_PAGE, calls invokeJson, and reads the view's answer back from the
 * last javascript: address the shadow recorded. tearDown resets the current user to an empty
 * UserInfo.
 */
package com.iqiyi.passportsdk.thirdparty;

import android.net.Uri;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.PsdkAccountManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JSSDKWebViewTest {

    /**
     * The answer has the form of the prefix, then the escaped JSON, then "')". The code drops the
     * prefix and the last two characters, then unescapes \' and \\. For example,
     * javascript:window.iqiyi.invoke('{"a":"it\'s"}') gives {"a":"it's"}.
     */
    private static JSONObject lastJsCall(JSSDKWebView view) throws Exception {
        String url = shadowOf(view).getLastLoadedUrl();
        String prefix = "javascript:window.iqiyi.invoke('";
        String body = url.substring(prefix.length(), url.length() - 2).replace("\\'", "'").replace("\\\\", "\\");
        return new JSONObject(body);
    }

    private static final String PASSPORT_PAGE = "https://m.passport.example/m/security/queryAndCancel";

    /**
     * Signs in only locally, through PsdkAccountManager; no server holds this session.
     */
    private static void signIn(String uid, String cookie) {
        UserInfo user = new UserInfo();
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId(uid);
        response.uname = "wow user";
        response.cookie_qencry = cookie;
        user.setLoginResponse(response);
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        PsdkAccountManager.setCurrentUser(user);
    }

    @Before
    public void setUp() throws Exception {
        // the sync asks the passport server for the user, on the app's host
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        StandInServer.shared().pointAppAt(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        PsdkAccountManager.setCurrentUser(new UserInfo());
    }

    @Test
    public void initPageSendsSignedInUserToThePage() throws Exception {
        signIn("1001", "cookie-a");
        JSSDKWebView view = new JSSDKWebView(RuntimeEnvironment.getApplication());
        view.loadUrl(PASSPORT_PAGE);
        view.invokeJson("{\"type\":\"JSBRIDGE_INIT_PAGE\"}");
        JSONObject call = lastJsCall(view);
        assertEquals("JSBRIDGE_INIT_PAGE", call.getString("type"));
        JSONObject data = call.getJSONObject("response").getJSONObject("data");
        assertEquals("cookie-a", data.getString("P00001"));
        assertEquals("1001", data.getString("P00003"));
        assertEquals("wow user", data.getJSONObject("P00002").getString("nickname"));
    }

    @Test
    public void syncUserTakesTheNewCookieOrRefusesAnEmptyOne() throws Exception {
        signIn("1002", "old");
        JSSDKWebView view = new JSSDKWebView(RuntimeEnvironment.getApplication());
        view.loadUrl(PASSPORT_PAGE);
        // A sync with authcookie "new" must replace the session cookie and answer result 1.
        view.invokeJson("{\"type\":\"JSBRIDGE_SYNC_USER\",\"request\":{\"authcookie\":\"new\"}}");
        assertEquals("new", PsdkAccountManager.getCurrentUser().getLoginResponse().cookie_qencry);
        assertEquals(1, lastJsCall(view).getJSONObject("response").getInt("result"));

        // the shadow takes the answer's javascript: address as the page: show the page again
        view.loadUrl(PASSPORT_PAGE);
        // A sync with no authcookie keeps the current cookie and answers result 0.
        view.invokeJson("{\"type\":\"JSBRIDGE_SYNC_USER\",\"request\":{}}");
        assertEquals("new", PsdkAccountManager.getCurrentUser().getLoginResponse().cookie_qencry);
        assertEquals(0, lastJsCall(view).getJSONObject("response").getInt("result"));
    }

    /** The view, opened on the passport's page, then follows a link to another site. */
    private static JSSDKWebView followedToAnotherSite() {
        JSSDKWebView view = new JSSDKWebView(RuntimeEnvironment.getApplication());
        view.loadUrl(PASSPORT_PAGE);
        // Following the link makes the view's current page the other site, so the bridge calls
        // after it are not answered as the passport page's.
        view.handleInnerUrl(view, "https://elsewhere.example/page");
        return view;
    }

    @Test
    public void aPageReachedByALinkGetsNoAccount() {
        signIn("1003", "cookie-c");
        JSSDKWebView view = followedToAnotherSite();
        view.invokeJson("{\"type\":\"JSBRIDGE_INIT_PAGE\"}");
        // No javascript: answer was loaded, so the last loaded address is still the other site's
        // page.
        assertEquals("https://elsewhere.example/page", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void aPageReachedByALinkDoesNotReplaceTheSession() {
        signIn("1004", "cookie-d");
        // The sync from the other site must leave the locally signed-in cookie unchanged.
        followedToAnotherSite().invokeJson("{\"type\":\"JSBRIDGE_SYNC_USER\",\"request\":{\"authcookie\":\"other\"}}");
        assertEquals("cookie-d", PsdkAccountManager.getCurrentUser().getLoginResponse().cookie_qencry);
    }
}
