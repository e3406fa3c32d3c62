/*
 * Both token requests go through PassportApi.request and end in the same TokenAnswer. A new token
 * and a renewed one are therefore saved to the preferences in the same way. The answer's fields
 * are stored before the callback hears the access token, so anything reading the preferences from
 * that callback already sees the new pair.
 */
package org.velreren.android.video.ui.account.extraapi;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.callback.DataRequestCallback;
import com.iqiyi.psdk.base.iface.PassportApi;
import com.iqiyi.psdk.base.storage.SharedPreferencesHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's access token for a partner page (the lottery): a new one, or one renewed
 * with the refresh token. The tokens, their lifetime (seconds) and when they were saved are kept
 * in the passport's preferences, where the authorization page looks first.
 */
public class ExtraApi {
    static final String PREFS = "com.iqiyi.passportsdk.SharedPreferences";
    static final String ACCESS_TOKEN_PATH = "/apis/oauth/access_token.action";
    static final String REFRESH_TOKEN_PATH = "/apis/oauth/refresh_token.action";

    public static void requestToken(DataRequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", PassportUtil.getAuthcookie());
        // The session's authcookie alone asks for a first token. refreshToken sends only the
        // refresh token instead.
        PassportApi.request(ACCESS_TOKEN_PATH, params, new TokenAnswer(callback));
    }

    public static void refreshToken(String refreshToken, DataRequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("refresh_token", refreshToken);
        PassportApi.request(REFRESH_TOKEN_PATH, params, new TokenAnswer(callback));
    }

    /** {"access_token", "refresh_token", "expires_in"} */
    static class TokenAnswer implements PassportApi.Answer {
        private final DataRequestCallback<String> callback;

        TokenAnswer(DataRequestCallback<String> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(JSONObject data) {
            String accessToken = data.optString("access_token");
            SharedPreferencesHelper.setString("passport_access_token", accessToken, PREFS);
            SharedPreferencesHelper.setString("passport_refresh_token", data.optString("refresh_token"), PREFS);
            SharedPreferencesHelper.setLong("passport_expires_in", data.optLong("expires_in"), PREFS);
            // The save time is in milliseconds while expires_in is in seconds, so a reader must
            // scale the lifetime before comparing. For example, expires_in 7200 saved at time T
            // expires at T + 7,200,000 ms. A field missing from the answer is stored as "" or 0,
            // because optString and optLong return those defaults.
            SharedPreferencesHelper.setLong("passport_save_time", System.currentTimeMillis(), PREFS);
            callback.onSuccess(accessToken);
        }

        @Override
        public void onFailure(String code) {
            // An empty failure code means no answer came, so it is treated as a network error. Any
            // other code is passed to onFailed as both its code and its message.
            if (code.isEmpty()) {
                callback.onNetworkError();
            } else {
                callback.onFailed(code, code);
            }
        }
    }
}
