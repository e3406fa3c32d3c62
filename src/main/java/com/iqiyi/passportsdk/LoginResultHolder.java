package com.iqiyi.passportsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.iqiyi.passportsdk.callback.LoginCallback;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.callback.ThirdLoginResultNotifier;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.psdk.base.PsdkContext;
import com.iqiyi.psdk.base.PsdkUserHelper;
import com.iqiyi.psdk.base.iface.PassportApi;
import com.iqiyi.wow.AgentImpl;

import org.json.JSONObject;

import org.velreren.android.video.ui.account.inspection.PWebViewActivity;
import org.velreren.context.QyContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The passport's hold on the application: the context it works in and the client parts that the
 * pages reach through it.
 */
public class LoginResultHolder {
    private static Context sContext;
    private static final Client sClient = new Client();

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

    public static class Client {
        private final Broadcast broadcast = new Broadcast();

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
