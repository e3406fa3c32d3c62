package com.iqiyi.psdk.base;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.iface.PassportApi;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's membership and profile, as the passport server tells them.
 */
public class PsdkUserHelper {

    /** A member is one whose vip code is A00000. */
    public static boolean isVip() {
        UserInfo.LoginResponse response = PsdkAccountManager.getCurrentUser().getLoginResponse();
        return response != null && response.vip != null && "A00000".equals(response.vip.code);
    }

    public static String getUserSelfIntro() {
        UserInfo.LoginResponse response = PsdkAccountManager.getCurrentUser().getLoginResponse();
        return response == null || response.self_intro == null ? "" : response.self_intro;
    }

    public static void refreshUserInfo() {
        refreshUserInfo(null);
    }

    /**
     * Asks the server for the signed-in user's profile by the auth cookie, and takes the answer
     * into the stored user; an error or another user's answer changes nothing. The answer, if
     * given, is told the outcome (a failure with "" when nobody is signed in).
     */
    public static void refreshUserInfo(final PassportApi.Answer answer) {
        UserInfo.LoginResponse response = PsdkAccountManager.getCurrentUser().getLoginResponse();
        if (!PsdkAccountManager.isLogin() || response.cookie_qencry == null) {
            if (answer != null) {
                answer.onFailure("");
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", response.cookie_qencry);
        PassportApi.request("/apis/user/info.action", params, new PassportApi.Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                apply(data);
                if (answer != null) {
                    answer.onSuccess(data);
                }
            }

            @Override
            public void onFailure(String code) {
                if (answer != null) {
                    answer.onFailure(code);
                }
            }
        });
    }

    public static synchronized void apply(JSONObject data) {
        UserInfo user = PsdkAccountManager.getCurrentUser();
        UserInfo.LoginResponse response = user.getLoginResponse();
        if (response == null || !data.optString("uid").equals(response.getUserId())) {
            return;
        }
        response.uname = data.optString("uname", response.uname);
        response.icon = data.optString("icon", response.icon);
        response.phone = data.optString("phone", response.phone);
        response.email = data.optString("email", response.email);
        response.gender = data.optString("gender", response.gender);
        response.self_intro = data.optString("self_intro", response.self_intro);
        response.birthday = data.optString("birthday", response.birthday);
        PsdkAccountManager.setCurrentUser(user);
    }
}
