/*
 * Three entry points lead to the passport's sign-in or the Baidu SDK. customLogin reads type, uid
 * and access_token from a bundle, and loginAndBind reads them from JSON text. Both pass them to
 * login, which posts them to THIRD_LOGIN_PATH and, on success, hands the answer's data to
 * LoginManager before telling the callback. baiduBind instead dispatches request 211, with the
 * context and bundle, to the client's Baidu SDK and relays its result. wrapCallback adapts a
 * module Callback so that either path can report to it.
 */
package com.iqiyi.passportsdk.thirdparty.manager;

import android.content.Context;
import android.os.Bundle;

import com.iqiyi.passportsdk.LoginResultHolder;
import com.iqiyi.passportsdk.bridge.listener.SdkResultListener;
import com.iqiyi.passportsdk.external.callback.ResultCallback;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.psdk.base.iface.PassportApi;
import com.iqiyi.psdk.base.login.LoginManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

/**
 * Sign-in with a third party's account: its login type, uid and access token (given as a bundle or
 * as JSON) sign in on the passport server; Baidu binding goes through the Baidu SDK bridge.
 */
public class ThirdPartyManager {
    static final String THIRD_LOGIN_PATH = "/apis/login/third_login.action";
    private static final ThirdPartyManager INSTANCE = new ThirdPartyManager();

    public static ThirdPartyManager getInstance() {
        return INSTANCE;
    }

    /** The module's callback as a ResultCallback; a null callback hears nothing. */
    public static ResultCallback<Object> wrapCallback(final Callback callback) {
        // The null check runs at each result rather than at creation, so the wrapper itself is
        // never null and simply drops results when no callback was given.
        return new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(Object data) {
                if (callback != null) {
                    callback.onFail(data);
                }
            }
        };
    }

    public void baiduBind(Context context, Bundle bundle, final ResultCallback<Object> callback) {
        PassportExBean bean = PassportExBean.obtain(211);
        bean.context = context;
        bean.bundle = bundle;
        LoginResultHolder.getClient().getBaiduSdk().dispatch(211, bean, new SdkResultListener() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(Object reason) {
                callback.onFail(reason);
            }
        });
    }

    public void customLogin(Bundle bundle, ResultCallback<Object> callback) {
        // Only a missing bundle fails at once, with null data and no request sent; a bundle that
        // lacks a key still goes on, with null for that value.
        if (bundle == null) {
            callback.onFail(null);
            return;
        }
        login(bundle.getString("type"), bundle.getString("uid"), bundle.getString("access_token"), callback);
    }

    public void loginAndBind(String eventParamsJson, Context context, ResultCallback<Object> callback) {
        try {
            JSONObject json = new JSONObject(eventParamsJson);
            // optString gives "" for an absent key, so only text that is not a JSON object fails
            // here; missing fields are sent as empty strings.
            login(json.optString("type"), json.optString("uid"), json.optString("access_token"), callback);
        } catch (JSONException e) {
            callback.onFail(null);
        }
    }

    void login(String type, String uid, String accessToken, final ResultCallback<Object> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("uid", uid);
        params.put("access_token", accessToken);
        PassportApi.request(THIRD_LOGIN_PATH, params, new PassportApi.Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                // The session becomes the signed-in user before success is reported, so the
                // callback already sees the new user; it receives null, not the answer.
                LoginManager.getInstance().login(data);
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(String code) {
                // The server's failure code is passed on as the fail data.
                callback.onFail(code);
            }
        });
    }
}
