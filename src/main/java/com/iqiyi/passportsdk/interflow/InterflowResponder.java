package com.iqiyi.passportsdk.interflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.interflow.callback.AuthTokenCallback;
import com.iqiyi.passportsdk.interflow.core.InterflowObj;
import com.iqiyi.passportsdk.interflow.util.InterflowKeyHelper;
import com.iqiyi.passportsdk.login.AuthorizationCall;
import com.iqiyi.passportsdk.utils.PassportSettings;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.psdk.base.iface.PassportApi;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.interflow.AuthorizationActivity;
import org.velreren.android.video.ui.account.interflow.InterflowActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * This app's side of interflow: a partner app asked (ACTION_INTERFLOW, with its one-time "key")
 * to be signed in with this app's account. The signed-in user's token for it comes from the
 * passport server; it goes back to the partner's interflow page encoded with the key
 * (InterflowKeyHelper.parseToken reads it).
 */
public class InterflowResponder {
    static final String AUTH_TOKEN_PATH = "/apis/interflow/gen_auth_token.action";

    public static void requestAuthToken(final AuthTokenCallback callback) {
        if (!PsdkAccountManager.isLogin()) {
            callback.onFail();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", PassportUtil.getAuthcookie());
        PassportApi.request(AUTH_TOKEN_PATH, params, new PassportApi.Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onGetToken(data.optString("token"));
            }

            @Override
            public void onFailure(String code) {
                callback.onFail();
            }
        });
    }

    /** Hands the token (null: the user declined) to the partner app that opened the activity. */
    public static void sendResult(Activity activity, String token) {
        Intent request = activity.getIntent();
        Parcelable call = PassportSettings.getParcelableExtra(request, AuthorizationActivity.LOGIN_CALL_KEY);
        if (!(call instanceof AuthorizationCall)) {
            return;
        }
        InterflowObj obj = new InterflowObj();
        if (token != null) {
            obj.interflowToken = InterflowKeyHelper.encodeToken(token, request.getLongExtra("key", 0));
        }
        Intent answer = new Intent().setClassName(((AuthorizationCall) call).data, InterflowActivity.class.getName())
                .putExtra("EXTRA_INTERFLOW_OBJ", obj);
        try {
            activity.startActivity(answer);
        } catch (RuntimeException e) {
            // the partner app is gone
        }
    }
}
