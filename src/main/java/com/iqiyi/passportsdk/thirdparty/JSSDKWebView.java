/*
 * Adds a two-way JSON message channel between the loaded page and the app on top of EzWebView.
 * Pages send messages through a JavaScript interface object. Each message is posted to the UI
 * thread, checked against the host of the first loaded page, parsed, and dispatched by its type to
 * page init, close, title or user sync. Replies return by loading a javascript: URL that calls
 * window.iqiyi.invoke with an object of the form {type, response: {result, msg, data}}. The host
 * app receives close and title requests through the UiCallback it assigns.
 */
package com.iqiyi.passportsdk.thirdparty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.psdk.base.PsdkUserHelper;
import com.iqiyi.psdk.base.login.LoginManager;
import com.iqiyi.psdk.base.utils.DfpUtils;
import com.iqiyi.psdk.base.utils.PsdkLog;
import com.iqiyi.psdk.base.utils.PsdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承自EzWebView,加入和js交互json的解析和发送
 */
@Keep
public class JSSDKWebView extends EzWebView {
    public interface UiCallback {
        void setTitle(String title);

        /**
         * 关闭当前webview
         *
         * @param result 返回的结果，是js传过来的jsonObject，或者为null
         */
        void closePage(JSONObject result);
    }

    private class JsBridge {
        /**
         * WebView calls JavaScript interface methods on a thread of its own, not the UI thread.
         * invoke therefore only posts the work, because WebView methods such as getUrl must run on
         * the UI thread.
         */
        JSSDKWebView webView = JSSDKWebView.this;

        @JavascriptInterface
        public void invoke(final String json) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.invokeJson(json);
                }
            });
        }

    }

    @SuppressLint("AddJavascriptInterface")
    void addJS() {
        // Registered under the name IqiyiJsBridge, so pages call IqiyiJsBridge.invoke with a JSON
        // string.
        this.addJavascriptInterface(new JsBridge(), "IqiyiJsBridge");
    }

    public static String TAG = "JSSDKWebView";

    /**
     * Set by the host; while it is null, close and title messages are dropped.
     */
    public UiCallback uiCallback;

    /** The host of the page the view was opened with: only pages on it may use the bridge. */
    String openedHost;

    @Override
    public void loadUrl(String url) {
        // Only the first non-javascript URL sets the host. Later navigations, and the javascript:
        // replies sent by callJsMethod, leave it unchanged.
        if (openedHost == null && url != null && !url.startsWith("javascript:")) {
            openedHost = Uri.parse(url).getHost();
        }
        super.loadUrl(url);
    }

    public JSSDKWebView(Context context) {
        super(context);
        addJS();
    }

    public JSSDKWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJS();
    }

    public JSSDKWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addJS();
    }


    /**
     * Result codes for replies; callers of callJsMethod pass 0 and 1 as literals matching the
     * first two.
     */
    int mResultFail = 0;
    int mResultSuccess = 1;
    int mResultCancel = 2;

    public static String JSBRIDGE_INIT_PAGE = "JSBRIDGE_INIT_PAGE";
    public static String JSBRIDGE_CLOSE_PAGE = "JSBRIDGE_CLOSE_PAGE";
    public static String JSBRIDGE_SET_TITLE = "JSBRIDGE_SET_TITLE";
    public static String JSBRIDGE_SYNC_USER = "JSBRIDGE_SYNC_USER";

    /**
     * Builds the reply envelope and runs it in the page. With Android's JSONObject, putting a null
     * msg or data removes that key, so a success with no data sends only result.
     */
    public void callJsMethod(String type, int result, String msg, JSONObject data) {
        JSONObject jsonRequest = new JSONObject();
        JSONObject response = new JSONObject();
        try {
            response.put("result", result);
            response.put("msg", msg);
            response.put("data", data);
            jsonRequest.put("type", type);
            jsonRequest.put("response", response);
        } catch (JSONException e) {
            PsdkLog.log("JSSDKWebView", "callJsMethod error : " + e.getMessage());
            // On a JSON error, no reply reaches the page at all.
            return;
        }
        // escape for the single-quoted JS string literal
        String escaped = jsonRequest.toString().replace("\\", "\\\\").replace("'", "\\'");
        final String js = "javascript:window.iqiyi.invoke('" + escaped + "')";
        PsdkLog.log("JSSDKWebView", "callJsMethod : type = ", type);
        //调用js
        this.loadUrl(js);
    }

    /**
     * Replies to JSBRIDGE_INIT_PAGE. App and device fields are always included; the cookie, user
     * id and user object are added only when a user is logged in and has a login response. A
     * JSONException stops filling partway, but whatever was already added is still sent with
     * result 1.
     */
    public void initPage() {
		/*
			P00001 cookie_qencry
			P00002 用户信息
			P00003 用户id
			deviceId 设备
			qyID 设备
			dfp 设备
			version geek version
			deviceType=GPhone
		 */

        UserInfo.LoginResponse loginResponse = null;
        JSONObject jsonObjectInfo = new JSONObject();
        JSONObject jsonObjectUserInfo = new JSONObject();
        try {
            if (PsdkAccountManager.isLogin()) {
                loginResponse = PsdkAccountManager.getCurrentUser().getLoginResponse();
                if (loginResponse != null) {
                    jsonObjectUserInfo.put("uid", loginResponse.getUserId());
                    jsonObjectUserInfo.put("user_name", loginResponse.uname);
                    jsonObjectUserInfo.put("email", loginResponse.email);
                    jsonObjectUserInfo.put("nickname", loginResponse.uname);
                    jsonObjectUserInfo.put("pru", loginResponse.getUserId());
                    jsonObjectUserInfo.put("type", loginResponse.accountType);
                    jsonObjectUserInfo.put("pnickname", loginResponse.uname);
                    jsonObjectUserInfo.put("env", false);
                    jsonObjectUserInfo.put("icon", loginResponse.icon);
                    jsonObjectUserInfo.put("gender", loginResponse.gender);
                    jsonObjectUserInfo.put("isvip", PsdkUserHelper.isVip());
                    // viplevel is left out when the login response has no vip part.
                    if (loginResponse.vip != null) {
                        jsonObjectUserInfo.put("viplevel", loginResponse.vip.level);
                    }
                    jsonObjectInfo.put("P00001", loginResponse.cookie_qencry);
                    jsonObjectInfo.put("P00002", jsonObjectUserInfo);
                    jsonObjectInfo.put("P00003", loginResponse.getUserId());
                }
            }
            jsonObjectInfo.put("type", PsdkUtils.isPpsPackage(getContext()) ? "pps" : "iqiyi");
            jsonObjectInfo.put("deviceId", PsdkUtils.getDeviceId());
            jsonObjectInfo.put("qyID", PsdkUtils.getQyId());
            jsonObjectInfo.put("dfp", DfpUtils.getDfp());
            jsonObjectInfo.put("version", PsdkUtils.getVersionName(getContext()));
            jsonObjectInfo.put("deviceType", "GPhone");

        } catch (JSONException e) {
            PsdkLog.log("JSSDKWebView", e.getMessage());
        }
        callJsMethod("JSBRIDGE_INIT_PAGE", 1, null, jsonObjectInfo);


    }

    void invokeJson(String json) {
        String pageUrl = getUrl();
        // Drops the message unless the first-loaded host and the current page URL are both known
        // and their hosts match. For example, a page opened on one host that navigates to another
        // host cannot reach the bridge.
        if (openedHost == null || pageUrl == null || !openedHost.equals(Uri.parse(pageUrl).getHost())) {
            return;
        }
        JSONObject root = null;
        try {
            root = new JSONObject(json);
        } catch (JSONException e) {
            PsdkLog.log("JSSDKWebView", "json error : json = ", json);
            return;
        }
        // A missing type yields an empty string, and the message is dropped.
        String type = root.optString("type");
        if (PsdkUtils.isEmpty(type)) {
            PsdkLog.log("JSSDKWebView", "type is empty");
            return;
        }
        PsdkLog.log("JSSDKWebView", "type = ", type);
        // May be null when the message carries no request object. Close passes that null on to the
        // host, and sync treats it as a missing cookie.
        JSONObject request = root.optJSONObject("request");
        // Maps the type string to a small id; an unknown type keeps -1, matches no case below and
        // is ignored without a reply.
        int typeId = -1;
        switch (type) {
            case "JSBRIDGE_INIT_PAGE":
                typeId = 0;
                break;
            case "JSBRIDGE_CLOSE_PAGE":
                typeId = 1;
                break;
            case "JSBRIDGE_SYNC_USER":
                typeId = 2;
                break;
            case "JSBRIDGE_SET_TITLE":
                typeId = 3;
                break;
        }
        switch (typeId) {
            case 0:
                initPage();
                break;
            case 1:
                if (uiCallback != null) {
                    uiCallback.closePage(request);
                }
                break;
            case 2:
                updateUserAuthCookie(request);
                break;
            case 3:
                if (uiCallback != null) {
                    // The title is read from the top level of the message, not from request.
                    uiCallback.setTitle(root.optString("title"));
                }
                break;
        }
    }

    public void updateUserAuthCookie(JSONObject jsonRequest) {
        // When no user is logged in, this returns without replying to the page. Otherwise, a
        // missing or empty authcookie sends result 0, and a present one updates the stored cookie,
        // refreshes user info and sends result 1.
        PsdkLog.log("JSSDKWebView", "updateUserAuthCookie");
        if (!PsdkAccountManager.isLogin()) {
            return;
        }
        String authCookie = null;
        if (jsonRequest != null) {
            authCookie = jsonRequest.optString("authcookie");
        }
        if (PsdkUtils.isEmpty(authCookie)) {
            callJsMethod("JSBRIDGE_SYNC_USER", 0, "authcookie is null", null);
        } else {
            //刷新用户信息
            LoginManager.getInstance().updateAuthCookie(authCookie);
            PsdkUserHelper.refreshUserInfo();
            callJsMethod("JSBRIDGE_SYNC_USER", 1, null, null);
        }
    }


}
