package com.iqiyi.passportsdk;

import com.iqiyi.passportsdk.account.AccountCallback;
import com.iqiyi.passportsdk.account.AccountManager;
import com.iqiyi.passportsdk.api.http.HttpCallback;
import com.iqiyi.passportsdk.login.LoginHelper;
import com.iqiyi.passportsdk.model.UserBindInfo;
import com.iqiyi.psdk.base.PsdkUserHelper;
import com.iqiyi.psdk.base.iface.PassportApi;

import org.json.JSONObject;

import java.util.Map;

/**
 * The passport module's requests about the signed-in user: the profile fields the pages edit, the
 * bound accounts, confirming a sign-in from a strange place and refusing a scanned QR sign-in.
 */
public class UserRequests {
    public static void requestUserNameKey() {
        requestKey("uname");
    }

    public static void requestPhoneKey() {
        requestKey("phone");
    }

    public static void requestBirthKey() {
        requestKey("birthday");
    }

    public static void requestGenderKey() {
        requestKey("gender");
    }

    /** Takes the profile field's value from the server into the signed-in user. */
    static void requestKey(String key) {
        if (!LoginResultHolder.isLogin()) {
            return;
        }
        Map<String, String> params = LoginHelper.sessionParams();
        params.put("fields", key);
        PassportApi.request("/apis/user/info.action", params, new AccountManager.Answer(null) {
            @Override
            protected void take(JSONObject data) {
                PsdkUserHelper.apply(data);
            }
        });
    }

    public static void getBindInfo(final HttpCallback callback) {
        PassportApi.request("/apis/user/bind_info.action", LoginHelper.sessionParams(), new PassportApi.Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(UserBindInfo.parse(data));
            }

            @Override
            public void onFailure(String code) {
                callback.onFailed(code);
            }
        });
    }

    public static void verifyStrangeLogin(AccountCallback callback) {
        PassportApi.request("/apis/user/verify_strange_login.action", LoginHelper.sessionParams(),
                new AccountManager.Answer(callback));
    }

    /** Refuses the sign-in that the scanned QR token asked for. */
    public static void cancelAuthFromScan(String token) {
        Map<String, String> params = LoginHelper.sessionParams();
        params.put("token", token);
        PassportApi.request("/apis/qrcode/cancel_login.action", params, null);
    }
}
