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

    private static JSONObject lastJsCall(JSSDKWebView view) throws Exception {
        String url = shadowOf(view).getLastLoadedUrl();
        String prefix = "javascript:window.iqiyi.invoke('";
        String body = url.substring(prefix.length(), url.length() - 2).replace("\\'", "'").replace("\\\\", "\\");
        return new JSONObject(body);
    }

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
        view.invokeJson("{\"type\":\"JSBRIDGE_SYNC_USER\",\"request\":{\"authcookie\":\"new\"}}");
        assertEquals("new", PsdkAccountManager.getCurrentUser().getLoginResponse().cookie_qencry);
        assertEquals(1, lastJsCall(view).getJSONObject("response").getInt("result"));

        view.invokeJson("{\"type\":\"JSBRIDGE_SYNC_USER\",\"request\":{}}");
        assertEquals("new", PsdkAccountManager.getCurrentUser().getLoginResponse().cookie_qencry);
        assertEquals(0, lastJsCall(view).getJSONObject("response").getInt("result"));
    }
}
