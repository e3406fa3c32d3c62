package com.iqiyi.psdk.base;

import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The signed-in user's membership and profile, as the passport server tells them.
 */
public class PsdkUserHelper {
    static final String USER_INFO_URL = "https://passport.service.example/apis/user/info.action";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** A member is one whose vip code is A00000. */
    public static boolean isVip() {
        UserInfo.LoginResponse response = PsdkAccountManager.getCurrentUser().getLoginResponse();
        return response != null && response.vip != null && "A00000".equals(response.vip.code);
    }

    /**
     * Asks the server for the signed-in user's profile by the auth cookie, and takes the answer
     * into the stored user; an error or another user's answer changes nothing.
     */
    public static void refreshUserInfo() {
        UserInfo user = PsdkAccountManager.getCurrentUser();
        final UserInfo.LoginResponse response = user.getLoginResponse();
        if (!PsdkAccountManager.isLogin() || response.cookie_qencry == null) {
            return;
        }
        HttpUrl url = HttpUrl.parse(USER_INFO_URL).newBuilder()
                .addQueryParameter("authcookie", response.cookie_qencry).build();
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response httpResponse) throws IOException {
                try {
                    JSONObject root = new JSONObject(httpResponse.body().string());
                    JSONObject data = root.optJSONObject("data");
                    if ("A00000".equals(root.optString("code")) && data != null) {
                        apply(data);
                    }
                } catch (JSONException e) {
                    // an answer that is no JSON changes nothing
                } finally {
                    httpResponse.close();
                }
            }
        });
    }

    static synchronized void apply(JSONObject data) {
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
        PsdkAccountManager.setCurrentUser(user);
    }
}
