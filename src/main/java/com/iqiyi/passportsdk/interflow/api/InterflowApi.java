package com.iqiyi.passportsdk.interflow.api;

import com.iqiyi.passportsdk.callback.RequestCallback;
import com.iqiyi.passportsdk.interflow.InterflowResponder;
import com.iqiyi.passportsdk.interflow.callback.AuthTokenCallback;
import com.iqiyi.passportsdk.interflow.callback.OptTokenCallback;
import com.iqiyi.psdk.base.iface.PassportApi;
import com.iqiyi.psdk.base.login.LoginManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The passport server's side of interflow: a token that the partner app issued signs in here.
 */
public class InterflowApi {
    static final String TOKEN_LOGIN_PATH = "/apis/login/interflow_token_login.action";

    public static void loginByToken(String token, final RequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        PassportApi.request(TOKEN_LOGIN_PATH, params, new PassportApi.Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                LoginManager.getInstance().login(data);
                callback.onSuccess();
            }

            @Override
            public void onFailure(String code) {
                if (code.isEmpty()) {
                    callback.onNetworkError();
                } else {
                    callback.onFailed(code, code);
                }
            }
        });
    }

    /**
     * A one-time token with which a partner (type 1: Baidu) signs in as the signed-in user; it
     * signs in through {@link #loginByToken}.
     */
    public static void generateOptToken(int type, final OptTokenCallback callback) {
        InterflowResponder.requestAuthToken(new AuthTokenCallback() {
            @Override
            public void onGetToken(String token) {
                callback.onSuccess(token);
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }
}
