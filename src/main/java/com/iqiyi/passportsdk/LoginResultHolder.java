package com.iqiyi.passportsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.iqiyi.passportcore.sdklogin.LoginSessionHolder;
import com.iqiyi.passportcore.sdklogin.QQAuthActivity;
import com.iqiyi.passportsdk.account.AccountCallback;
import com.iqiyi.passportsdk.external.callback.ResultCallback;
import com.iqiyi.passportsdk.account.AccountManager;
import com.iqiyi.passportsdk.api.PassportCallbacks;
import com.iqiyi.passportsdk.api.PassportParams;
import com.iqiyi.passportsdk.api.http.HttpRequest;
import com.iqiyi.passportsdk.bridge.listener.SdkResultListener;
import com.iqiyi.passportsdk.callback.AuthCheckCallback;
import com.iqiyi.passportsdk.callback.LoginCallback;
import com.iqiyi.passportsdk.login.LoginHelper;
import com.iqiyi.passportsdk.login.PassportFlowLauncher;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSdkHelper;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportSettings;
import com.iqiyi.psdk.base.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.callback.ThirdLoginResultNotifier;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.psdk.base.PsdkContext;
import com.iqiyi.psdk.base.PsdkUserHelper;
import com.iqiyi.psdk.base.iface.PassportApi;
import com.iqiyi.wow.AgentImpl;

import org.json.JSONException;
import org.json.JSONObject;

import org.velreren.android.video.ui.account.inspection.PWebViewActivity;
import org.velreren.context.QyContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The passport's hold on the application: the context it works in and the client parts that the
 * pages reach through it.
 */
public class LoginResultHolder {
    private static Context sContext;
    private static final Client sClient = new Client();
    private static PassportParams sParams = new PassportParams("");
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    private static HttpClient sHttpClient = new HttpClient();

    /**
     * Sets the passport up in this process: its context, the host app's parameters and listener,
     * and where it was started from.
     */
    public static void init(Context context, PassportParams params, PassportCallbacks callbacks, String plug) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
        if (params != null) {
            sParams = params;
        }
        sClient.listener = callbacks;
        PassportFlowLauncher.getInstance().setPlug(plug);
    }

    /**
     * Sets the passport up from the host app's config (PassportInit): its context, platform id and
     * listener, its request sender and its pages' look; the app's main process (or an unnamed one)
     * also asks the server for the passport's switches.
     */
    public static void configure(Context context, com.iqiyi.passportsdk.external.PassportConfig config, PassportCallbacks listener, String processName) {
        init(config.context, config, listener, null);
        sHttpClient = config.httpRequest;
        com.iqiyi.passportsdk.config.PsdkConfigProvider.getInstance().setConfig(config.uiConfig);
        if (config.switches != null && (processName == null || processName.equals(context.getPackageName()))) {
            com.iqiyi.passportsdk.utils.SwitchInfoHelper.refreshSwitchInfo(config.context);
        }
    }

    public static PassportParams getSdkConfig() {
        return sParams;
    }

    public static Executor getExecutor() {
        return EXECUTOR;
    }

    public static HttpClient getHttpClient() {
        return sHttpClient;
    }

    /** The context the passport was set up with, else the running application's. */
    public static Context getAppContext() {
        return sContext != null ? sContext : QyContext.getAppContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static Client getClient() {
        return sClient;
    }

    public static boolean isLogin() {
        return PsdkAccountManager.isLogin();
    }

    public static UserInfo getCurrentUser() {
        return PsdkAccountManager.getCurrentUser();
    }

    public static void setCurrentUser(UserInfo user) {
        PsdkAccountManager.setCurrentUser(user);
    }

    /** Whether the Baidu sign-in SDK takes part: the app carries none (see BaiduSdk). */
    public static boolean isBaiduEnabled() {
        return sClient.getBaiduSdk().isSdkLogin();
    }

    public static UserInfo cloneUserInfo() {
        return getCurrentUser().clone();
    }

    public static void setLoginFlag(boolean flag) {
        PassportFlowLauncher.getInstance().setLoginFlag(flag);
    }

    /** A finger sign-in kept for a device that no longer has a reader is dropped. */
    public static void checkFingerLogin() {
        if (FingerSdkHelper.hasFingerLogin() && !FingerSdkHelper.isSupportPay()) {
            FingerSdkHelper.setFingerLogin(false);
        }
    }

    /** Signs in with the session of the auth cookie, as the server knows it. */
    public static void loginByAuth(final String authcookie, AccountCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", authcookie);
        PassportApi.request("/apis/user/info.action", params, new AccountManager.Answer(callback) {
            @Override
            protected void take(JSONObject data) {
                try {
                    LoginManager.getInstance().login(new JSONObject().put("authcookie", authcookie).put("userinfo", data));
                } catch (JSONException e) {
                    // put never fails with a string key
                }
            }
        });
    }

    /** Signs out on the server too, or only on this device. */
    public static void logout(boolean toServer) {
        if (toServer) {
            logout();
        } else {
            LoginManager.getInstance().logout();
        }
    }

    /**
     * Whether the server still knows the signed-in session; its profile comes into the user. A
     * session it refuses is signed out here when asked to.
     */
    public static void verifyAuthCookie(final boolean logoutIfRefused, final AccountCallback callback) {
        if (!isLogin()) {
            callback.onFailed("", "not logged in");
            return;
        }
        PassportApi.request("/apis/user/info.action", LoginHelper.sessionParams(), new AccountManager.Answer(callback) {
            @Override
            protected void take(JSONObject data) {
                PsdkUserHelper.apply(data);
            }

            @Override
            public void onFailure(String code) {
                if (logoutIfRefused && !PassportSettings.isEmpty(code)) {
                    LoginManager.getInstance().logout();
                }
                super.onFailure(code);
            }
        });
    }

    public static void authAndUpdateUserInfo(AccountCallback callback) {
        verifyAuthCookie(false, callback);
    }

    /** With nobody signed in the check fails when it asks for a sign-in, else passes. */
    public static void checkAuthcookie(boolean checkLogin, AuthCheckCallback callback) {
        if (!isLogin()) {
            if (checkLogin) {
                callback.onFailed("", "not logged in");
            } else {
                callback.onSuccess();
            }
            return;
        }
        verifyAuthCookie(false, callback);
    }

    /** A new cookie for the session of the given one; the signed-in user keeps it. */
    public static void renewAuthcookie(String authcookie, AccountCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", authcookie);
        PassportApi.request("/apis/user/renew_authcookie.action", params, new AccountManager.Answer(callback) {
            @Override
            protected void take(JSONObject data) {
                LoginManager.getInstance().updateAuthCookie(data.optString("authcookie"));
            }
        });
    }

    /** Ends the session here and on the server. */
    public static void logout() {
        new AgentImpl(getAppContext()).logout();
    }

    /** Whether the server still knows the signed-in session; with nobody signed in, a cancel. */
    public static void checkLogin(LoginCallback callback) {
        if (!isLogin()) {
            callback.onCancel();
            return;
        }
        updateUserInfo(PassportUtil.getAuthcookie(), callback);
    }

    /** Takes the server's profile of the session with that cookie into the signed-in user. */
    public static void updateUserInfo(String authcookie, final LoginCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", authcookie);
        PassportApi.request("/apis/user/info.action", params, new PassportApi.Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                PsdkUserHelper.apply(data);
                callback.onSuccess();
            }

            @Override
            public void onFailure(String code) {
                callback.onError(code, "登录已失效，请重新登录");
            }
        });
    }

    /** A passport page's url with the device's parameters (UrlUtils), on the app's host setting. */
    public static String buildUrl(String url) {
        return org.velreren.basecard.common.http.CardHttpClient.onHostSetting(com.iqiyi.passportsdk.http.UrlUtils.buildUrl(url));
    }

    /** A form ("a=1&b=2") with the passport's common parameters that it lacks (HttpParamsHelper). */
    public static String buildPostBody(String form) {
        return android.net.Uri.parse(com.iqiyi.passportsdk.http.HttpParamsHelper.appendForH5("?" + form)).getEncodedQuery();
    }

    /** Sends the requests that callers hand the passport (action 312); the answer's data reaches their callback. */
    public static class HttpClient {
        public void request(final HttpRequest request) {
            PassportApi.request(request.path, request.params, new PassportApi.Answer() {
                @Override
                public void onSuccess(JSONObject data) {
                    if (request.callback != null) {
                        request.callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailure(String code) {
                    if (request.callback != null) {
                        request.callback.onFailed(code);
                    }
                }
            });
        }
    }

    public static class Client {
        private final Broadcast broadcast = new Broadcast();
        private final BaiduSdk baiduSdk = new BaiduSdk();
        private final ThirdPartyLogin thirdPartyLogin = new ThirdPartyLogin();
        private PassportCallbacks listener;

        /** The host app's listener for the passport's events, null when it gave none. */
        public PassportCallbacks getListener() {
            return listener;
        }

        public ThirdPartyLogin getThirdPartyLogin() {
            return thirdPartyLogin;
        }

        public BaiduSdk getBaiduSdk() {
            return baiduSdk;
        }

        public BaiduSdk getBaiduSdkBridge() {
            return baiduSdk;
        }

        public Broadcast getBroadcast() {
            return broadcast;
        }

        /** The passport's open pages. */
        public PsdkContext.CallbackManager getActivityTracker() {
            return PsdkContext.getInstance().getCallbackManager();
        }

        /**
         * Carries out an action that the passport asks of the app: "webview" opens the bundle's
         * url, under its title, in the passport's web page.
         */
        public void handleAction(Bundle data) {
            if (data != null && "webview".equals(data.getString("action"))) {
                PWebViewActivity.startWithTitle(getAppContext(), data.getString("url"), data.getString("title"));
            }
        }
    }

    /** Third-party authorizations that aren't a sign-in here: QQ's auth page gives its uid and token. */
    public static class ThirdPartyLogin {
        public void authorizeQQ(Context context, final ResultCallback<Bundle> callback) {
            LoginSessionHolder.begin(new com.iqiyi.passportcore.sdklogin.LoginCallback() {
                @Override
                public void onResult(Bundle result) {
                    callback.onSuccess(result);
                }
            });
            context.startActivity(new Intent(context, QQAuthActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        /** Hands this app's token to Baidu's SDK, which the app doesn't carry. */
        public void setBaiduAccessToken(String token) {
            PassportLog.log("BaiduSdk", "no Baidu SDK to take the token");
        }
    }

    /**
     * The client's part for Baidu's sign-in SDK. The app carries no Baidu SDK (it can't be had
     * here), so no user is signed in through it and every call through its bridge fails.
     */
    public static class BaiduSdk {
        public boolean isSdkLogin() {
            return false;
        }

        public void initSapi() {
            PassportLog.log("BaiduSdk", "no Baidu SDK in the app");
        }

        public void dispatch(int action, PassportExBean bean, SdkResultListener listener) {
            if (listener != null) {
                listener.onFailed("no Baidu SDK");
            }
        }
    }

    /**
     * The app-wide receiver of third-party sign-in results sent as local broadcasts (action
     * {@link #ACTION_THIRD_LOGIN_RESULT}, extras requestCode and resultCode); it hands them to
     * {@link ThirdLoginResultNotifier}. Registered once, by the first page that needs it.
     */
    public static class Broadcast {
        public static final String ACTION_THIRD_LOGIN_RESULT = "com.iqiyi.passportsdk.action.THIRD_LOGIN_RESULT";
        private BroadcastReceiver receiver;

        public synchronized void register() {
            if (receiver != null) {
                return;
            }
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    ThirdLoginResultNotifier.getInstance().notifyResult(
                            intent.getIntExtra("requestCode", 0), intent.getIntExtra("resultCode", 0));
                }
            };
            LocalBroadcastManager.getInstance(getAppContext()).registerReceiver(receiver,
                    new IntentFilter(ACTION_THIRD_LOGIN_RESULT));
        }
    }
}
