/*
 * Checks ThirdpartyWebView's handling of the third-party sign-in callback page. The platform's
 * redirect is fed to the view's WebViewClient, which fetches the callback page itself and reports
 * success, or the server's failure code, to the ThirdpartyLoginCallback that writes result. setUp
 * installs ServedApp, starts signed out and builds the view. Two more tests cover the failure
 * reason of a PassportRequest that gets no answer and the bind page's address taken from the host
 * setting.
 */
package com.iqiyi.passportsdk.thirdparty;

import android.os.Looper;

import com.iqiyi.passportsdk.api.http.HttpCallback;
import com.iqiyi.passportsdk.core.request.PassportRequest;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.wow.ServedApp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThirdpartyWebViewTest {
    private ServedApp served;
    private ThirdpartyWebView view;
    /**
     * null until the login callback answers; onLoginStart leaves it unchanged.
     */
    private String result;

    @Before
    public void setUp() throws Exception {
        served = ServedApp.install();
        PsdkAccountManager.setCurrentUser(new UserInfo());
        view = new ThirdpartyWebView(served.app);
        view.setThirdpartyLoginCallback(new ThirdpartyLoginCallback() {
            @Override
            public void onLoginStart() {
            }

            @Override
            public void onLoginSuccess() {
                result = "success";
            }

            @Override
            public void onLoginFailed(String code, String msg) {
                result = code;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        served.restore();
    }

    /** The platform's page comes back to the passport's callback page, which the view fetches itself. */
    private void platformRedirectsTo(String url) throws Exception {
        // Called as the WebView would on a redirect. The loop then pumps the main looper every 20
        // ms for at most 750 rounds, about 15 seconds.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        for (int i = 0; i < 750 && result == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void callbackPageSignsThePlatformsUserIn() throws Exception {
        // The code carries nanoTime so each run is new. Afterwards the session cookie is sent to
        // the server's user-info endpoint, and the uid it returns must match the signed-in user's.
        platformRedirectsTo("https://passport.streamco.example/apis/thirdparty/callback.action?type=2&code=c" + System.nanoTime());
        assertEquals("success", result);
        assertTrue(PsdkAccountManager.isLogin());
        String cookie = PsdkAccountManager.getCurrentUser().getLoginResponse().cookie_qencry;
        JSONObject user = new JSONObject(served.get("/apis/user/info.action?authcookie=" + cookie)).getJSONObject("data");
        assertEquals(user.getString("uid"), PsdkAccountManager.getCurrentUser().getLoginResponse().getUserId());
    }

    @Test
    public void refusedCallbackFailsWithTheServersCode() throws Exception {
        // Without a code the server refuses. Its code E00001 must reach onLoginFailed, and the
        // user stays signed out.
        platformRedirectsTo("https://passport.streamco.example/apis/thirdparty/callback.action?type=2");
        assertEquals("E00001", result);
        assertFalse(PsdkAccountManager.isLogin());
    }

    @Test
    public void aCallbackFetchThatGetsNoAnswerFailsWithAnEmptyReason() {
        final Object[] reason = new Object[1];
        served.app.getSharedPreferences("qytt_api_host", 0).edit().putInt("debug_env", 1).commit();
        try {
            PassportRequest.create(String.class).url("http://127.0.0.1:1/apis/thirdparty/callback.action")
                    .parser(json -> json.toString()).method(1).build().callback(new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                        }

                        @Override
                        public void onFailed(Object failure) {
                            reason[0] = failure;
                        }
                    }).run();
        } finally {
            served.server.pointAppAt(served.app);
        }
        // Idling runs what the request posted to the main looper. The reason it reports must be
        // the empty string, not null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", reason[0]);
    }

    @Test
    public void bindPageComesFromTheHostSetting() {
        // loadBindPage(2) must load the oauth_bind address on the server's host, with isapp=1 and
        // source=2.
        view.loadBindPage(2);
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("http://" + served.server.address() + "/apis/thirdparty/oauth_bind.action?isapp=1&source=2"));
    }
}
