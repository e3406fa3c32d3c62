/*
 * Runs a third-party login or account-bind flow inside a WebView and finishes it natively.
 * startLogin or loadBindPage opens the provider page and stores the type that later steps read.
 * Every constructor installs a WebViewClient that watches each navigation. When a navigation hits
 * a login or bind callback address, the page's cookies are replayed in a native request and the
 * JSON result goes to the registered login or bind callback. Any other address keeps loading in
 * the view. The matching callback must be set before its flow reaches a callback address.
 */
package com.iqiyi.passportsdk.thirdparty;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iqiyi.passportsdk.LoginResultHolder;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.api.http.HttpCallback;
import com.iqiyi.passportsdk.core.request.PassportRequest;
import com.iqiyi.passportsdk.core.request.ResponseParser;
import com.iqiyi.passportsdk.http.HttpParamsHelper;
import com.iqiyi.passportsdk.login.PassportFlowLauncher;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.parser.BindResultParser;
import com.iqiyi.passportsdk.thirdparty.parser.LoginResponseParser;
import com.iqiyi.passportsdk.utils.PassportEnv;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportSettings;
import com.iqiyi.psdk.base.utils.PsdkExceptionUtils;
import com.iqiyi.psdk.base.utils.PsdkPingback;
import com.iqiyi.psdk.base.util.UrlRecorder;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;
import org.velreren.basecard.common.http.CardHttpClient;

public class ThirdpartyWebView extends EzWebView {
    static String TAG = "ThirdpartyWebView--->";
    ThirdpartyBindCallback bindCallback;
    ThirdpartyLoginCallback loginCallback;
    /**
     * Type passed to startLogin. It is reused to restart the same login when the result code is
     * P01119, and it is handed to AspectClosure with every other result.
     */
    int loginType;
    /**
     * Type passed to loadBindPage, given to BindResultParser when the bind result arrives.
     */
    int bindSource;
    /**
     * Key derived from the login type in startLogin. Every navigated URL and login result is
     * recorded under it, and it is handed to PassportFlowLauncher. It stays null until startLogin
     * runs.
     */
    String requestKey;

    public ThirdpartyWebView(Context context) {
        super(context);
        // Every constructor installs the client, so callback interception works however the view
        // is created.
        initWebViewClient();
    }

    public ThirdpartyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebViewClient();
    }

    public ThirdpartyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebViewClient();
    }

    /**
     * Keeps the response body as raw JSON text, so each callback runs LoginResponseParser or
     * BindResultParser on the string itself.
     */
    class JsonConverter implements ResponseParser<String> {
        @Override
        public String parse(JSONObject jSONObject) {
            return jSONObject.toString();
        }
    }

    void initWebViewClient() {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                PassportRequest request;
                // Every navigation, matched or not, is recorded under requestKey and published to
                // PassportFlowLauncher before the URL is classified.
                UrlRecorder recorder = UrlRecorder.getInstance();
                recorder.record(ThirdpartyWebView.this.requestKey, url);
                PassportFlowLauncher.getInstance().setThirdpartyKey(ThirdpartyWebView.this.requestKey);
                PassportFlowLauncher.getInstance().setThirdpartyUrl(url);
                PsdkPingback.onStart("");
                // Login callback pages: fetch the login result with the page's cookies
                if (ThirdpartyWebView.this.isUrlPrefixMatch(url, "passport.streamco.example/apis/thirdparty/callback.action") || ThirdpartyWebView.this.isUrlPrefixMatch(url, "passport.videoportal.example/apis/thirdparty/partner_oauth_callback.action") || ThirdpartyWebView.this.isUrlPrefixMatch(url, "passport.streamco.example/apis/thirdparty/facebook_callback.action") || ThirdpartyWebView.this.isUrlPrefixMatch(url, "passport.streamco.example/oauth/callback.php") || ThirdpartyWebView.this.isUrlPrefixMatch(url, "i.videoportal.example/oauth/vendor_oauth_callback.php") || ThirdpartyWebView.this.isUrlPrefixMatch(url, "passport.streamco.example/oauth/closepage.php")) {
                    // onLoginStart fires before the request is queued. getThirdpartyLoginCallback
                    // throws NullPointerException here if no login callback was set.
                    ThirdpartyWebView.this.getThirdpartyLoginCallback().onLoginStart();
                    HashMap<String, String> hashMap = new HashMap<>();
                    // The WebView's cookies for this exact URL go in the Cookie header of the
                    // native request; a null cookie string from CookieManager becomes an empty
                    // value.
                    hashMap.put("Cookie", PassportSettings.toStringOrDefault(CookieManager.getInstance().getCookie(url), ""));
                    // The login URL goes through HttpParamsHelper.appendForH5, while the bind
                    // branch below sends its callback URL unchanged.
                    request = PassportRequest.create(String.class).url(HttpParamsHelper.appendForH5(url)).headers(hashMap).parser(new JsonConverter()).method(1).build().callback(new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String str) {
                            UserInfo.LoginResponse response = new LoginResponseParser().parse(str);
                            // The result code and message are recorded against the same key as the
                            // URL before any branch is taken.
                            recorder.recordResult(response.code, response.msg);
                            // Code P01119 does not end the flow: it is reported as a failure, and
                            // startLogin reloads the login page with the stored type, which also
                            // resets PassportFlowLauncher and the request key.
                            if ("P01119".equals(response.code)) {
                                PsdkPingback.onFailure("", response.code, response.msg);
                                ThirdpartyWebView.this.startLogin(ThirdpartyWebView.this.loginType);
                                return;
                            }
                            // Every other code, success included, is left to AspectClosure, which
                            // gets the callback URL and login type along with the code and
                            // message.
                            AspectClosure.handleLoginResponse(url, ThirdpartyWebView.this.loginType, response.code, response.msg, ThirdpartyWebView.this.getThirdpartyLoginCallback());
                        }

                        @Override
                        public void onFailed(Object obj) {
                            // Transport failures reach the callback with an empty code and
                            // message; the raw error object goes only to the exception report.
                            ThirdpartyWebView.this.getThirdpartyLoginCallback().onLoginFailed("", "");
                            PsdkExceptionUtils.report("", obj);
                        }
                    });
                } else if (!ThirdpartyWebView.this.isUrlPrefixMatch(url, "passport.streamco.example/sns/oauthcallback.php")) {
                    if (webView != null) {
                        webView.loadUrl(url);
                    }
                    return true;
                } else {
                    // Bind callback address: cookies are replayed as in login and the result goes
                    // to the bind callback. getThirdpartyBindCallback throws NullPointerException
                    // here if no bind callback was set.
                    ThirdpartyWebView.this.getThirdpartyBindCallback().onBindStart();
                    Hashtable hashtable = new Hashtable();
                    hashtable.put("Cookie", PassportSettings.toStringOrDefault(CookieManager.getInstance().getCookie(url), ""));
                    request = PassportRequest.create(String.class).url(url).headers(hashtable).parser(new JsonConverter()).method(1).build().callback(new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String str) {
                            // BindResultParser reduces the response to a code using bindSource.
                            // Only A00000 counts as success; any other code, null included,
                            // reports bind failure.
                            if ("A00000".equals(new BindResultParser().parse(ThirdpartyWebView.this.bindSource, str))) {
                                PsdkPingback.onSuccess("");
                                ThirdpartyWebView.this.getThirdpartyBindCallback().onBindSuccess();
                                return;
                            }
                            ThirdpartyWebView.this.getThirdpartyBindCallback().onBindFailed();
                            PsdkPingback.onFailure("", "", "");
                        }

                        @Override
                        public void onFailed(Object obj) {
                            ThirdpartyWebView.this.getThirdpartyBindCallback().onBindFailed();
                            PsdkExceptionUtils.report("", obj);
                        }
                    });
                }
                // Both callback branches reach here with request built. It runs on the shared
                // executor, and returning true keeps the callback address from loading in the
                // view.
                LoginResultHolder.getExecutor().execute(request);
                return true;
            }
        });
    }

    // Matches only when the URL's host and path start with the pattern
    boolean isUrlPrefixMatch(String url, String pattern) {
        if (url == null || pattern == null) {
            return false;
        }
        Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (RuntimeException e) {
            return false;
        }
        String host = uri.getHost();
        if (host == null || host.length() == 0) {
            return false;
        }
        // The encoded path is compared, so percent-escapes in the URL must appear the same way in
        // the pattern.
        String path = uri.getEncodedPath();
        String hostAndPath = host + (path != null ? path : "");
        int slash = pattern.indexOf('/');
        String patternHost = slash >= 0 ? pattern.substring(0, slash) : pattern;
        return host.equals(patternHost) && hostAndPath.startsWith(pattern);
    }

    public void startLogin(int thridpartyType) {
        // Each call starts a fresh attempt. It stores the type and its key, clears
        // PassportFlowLauncher, then posts a form body built by LoginResultHolder.buildPostBody,
        // which goes through this view's postUrl override.
        this.loginType = thridpartyType;
        this.requestKey = PassportSettings.getLoginTypeKey(thridpartyType);
        com.iqiyi.passportsdk.login.PassportFlowLauncher.getInstance().reset();
        // Type 28 posts to its own endpoint and leaves out the isapp and type fields; every other
        // type goes to the mobile login endpoint with type included.
        if (thridpartyType == 28) {
            String str = "app_version=" + PassportSettings.getAppVersion(LoginResultHolder.getAppContext()) + "&envinfo=" + PassportSettings.getEnvInfo(PassportEnv.getEnv()) + "&verifyPhone=1&is_reg_confirm=1";
            try {
                postUrl("https://passport.streamco.example/apis/thirdparty/facebook_login.action", LoginResultHolder.buildPostBody(str).getBytes("UTF-8"));
                return;
            } catch (UnsupportedEncodingException e) {
                PassportLog.log(TAG, e.getMessage());
                return;
            }
        }
        String str3 = "isapp=1&type=" + thridpartyType + "&app_version=" + PassportSettings.getAppVersion(LoginResultHolder.getAppContext()) + "&envinfo=" + PassportSettings.getEnvInfo(PassportEnv.getEnv()) + "&verifyPhone=1&is_reg_confirm=1";
        try {
            postUrl("https://passport.streamco.example/apis/thirdparty/mobile_login.action", LoginResultHolder.buildPostBody(str3).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e2) {
            PassportLog.log(TAG, e2.getMessage());
        }
    }

    /** The passport's pages come from the app's host setting, as its requests do. */
    @Override
    public void postUrl(String url, byte[] postData) {
        super.postUrl(CardHttpClient.onHostSetting(url), postData);
    }

    public void loadBindPage(int thirdpartyType) {
        this.bindSource = thirdpartyType;
        // bindSource is stored before loading so the bind callback can pass it to
        // BindResultParser. The current auth cookie is appended to the query, and the whole URL
        // goes through LoginResultHolder.buildUrl.
        String bindUrl = LoginResultHolder.buildUrl(("https://passport.streamco.example/apis/thirdparty/oauth_bind.action?isapp=1&source=" + thirdpartyType + "&authcookie=") + PassportUtil.getAuthcookie());
        loadUrl(bindUrl);
    }

    public ThirdpartyBindCallback getThirdpartyBindCallback() {
        if (this.bindCallback != null) {
            return this.bindCallback;
        }
        // Throws NullPointerException, with a setter hint, when no bind callback was set;
        // shouldOverrideUrlLoading reaches this on the bind callback address.
        throw new NullPointerException("must call thirdpartyWebView.setThirdpartyBindCallback");
    }

    public ThirdpartyLoginCallback getThirdpartyLoginCallback() {
        if (this.loginCallback != null) {
            return this.loginCallback;
        }
        // Same rule for the login callback, reached on any login callback address and on login
        // request failure.
        throw new NullPointerException("must call thirdpartyWebView.setThirdpartyLoginCallback");
    }

    public void setThirdpartyBindCallback(ThirdpartyBindCallback bindCallback) {
        this.bindCallback = bindCallback;
    }

    public void setThirdpartyLoginCallback(ThirdpartyLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }
}
