package com.iqiyi.passportsdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.iqiyi.passportsdk.LoginResultHolder;
import com.iqiyi.passportsdk.callback.RequestCallback;
import com.iqiyi.passportsdk.interflow.api.InterflowApi;
import com.iqiyi.passportsdk.interflow.callback.OptTokenCallback;

import java.util.Map;

import org.velreren.video.module.icommunication.Callback;

/**
 * Opens the passport's pages for other modules, and signs in with the one-time tokens that a
 * partner's authorization gives (opt tokens) or confirms a TV's sign-in token (ott) for the
 * signed-in user.
 */
public class LoginLauncher {
    static final String PHONE_ACCOUNT = "org.velreren.android.video.ui.account.PhoneAccountActivity";
    static final String OTT_CONFIRM_PATH = "/apis/qrcode/confirm_login.action";

    /** Starts the page answering the intent action, with the token and message, for a result when possible. */
    public static void launch(Context context, String action, String token, int requestCode, String msg) {
        Intent intent = new Intent(action).setPackage(context.getPackageName())
                .putExtra("token", token).putExtra("msg", msg);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Opens the full account screen for the action, under the given title and icon. */
    public static void launch(Context context, int action, String title, String iconUrl) {
        Intent intent = new Intent().setClassName(context, PHONE_ACCOUNT).putExtra("actionid", action)
                .putExtra("title", title).putExtra("iconUrl", iconUrl);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A partner's authorization page can only be offered to a signed-in user. */
    public static boolean canGoAuthorization(String partnerId) {
        return LoginResultHolder.isLogin();
    }

    /**
     * The authorization page's answer: OK gives the partner's one-time token (which then signs in
     * through optLoginDirect); any other status, or no token, fails.
     */
    public static void handleAuthorizationResult(int status, final Callback callback) {
        if (status != Activity.RESULT_OK) {
            callback.onFail(null);
            return;
        }
        InterflowApi.generateOptToken(0, new OptTokenCallback() {
            @Override
            public void onSuccess(String token) {
                callback.onSuccess(token);
            }

            @Override
            public void onFail() {
                callback.onFail(null);
            }
        });
    }

    public static void optLogin(String token, Callback callback) {
        optLoginDirect(token, callback);
    }

    /** Signs in with the one-time token; a refusal fails with its code, a network error with null. */
    public static void optLoginDirect(String token, final Callback callback) {
        InterflowApi.loginByToken(token, new RequestCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }

            @Override
            public void onFailed(String code, String msg) {
                callback.onFail(code);
            }

            @Override
            public void onNetworkError() {
                callback.onFail(null);
            }
        });
    }

    /** Confirms the TV's sign-in token with the signed-in user's session. */
    public static void ottTokenLogin(String token, final Callback callback) {
        Map<String, String> params = LoginHelper.sessionParams();
        params.put("token", token);
        com.iqiyi.psdk.base.iface.PassportApi.request(OTT_CONFIRM_PATH, params,
                new com.iqiyi.psdk.base.iface.PassportApi.Answer() {
                    @Override
                    public void onSuccess(org.json.JSONObject data) {
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onFailure(String code) {
                        callback.onFail(code);
                    }
                });
    }
}
