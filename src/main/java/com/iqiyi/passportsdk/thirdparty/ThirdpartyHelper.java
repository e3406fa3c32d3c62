package com.iqiyi.passportsdk.thirdparty;

import com.iqiyi.passportsdk.api.http.HttpCallback;
import com.iqiyi.passportsdk.login.LoginHelper;
import com.iqiyi.psdk.base.iface.PassportApi;

import org.json.JSONObject;

/** Requests for the partner platforms. */
public class ThirdpartyHelper {
    /** An access token for the signed-in user with the phone it is bound to ({"access_token", "phone"}). */
    public static void genAtokenAndPhone(final HttpCallback callback) {
        PassportApi.request("/apis/thirdparty/gen_atoken.action", LoginHelper.sessionParams(), new PassportApi.Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String code) {
                callback.onFailed(code);
            }
        });
    }
}
