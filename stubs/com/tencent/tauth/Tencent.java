// Stand-in for QQ's open SDK (com.tencent.tauth.Tencent), which is not served. A login opens the
// QQ app's authorization page for a result, as the SDK does; the activity hands the result back
// through onActivityResult: when its user approved, the listener gets that QQ user's open id for
// this app and a new access token, else a cancel. Sharing still finds no QQ client; the token the
// caller sets is kept for the profile request.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;

public class Tencent {
    public static final int ERROR_NO_CLIENT = -6;
    /** The request code of the QQ app's authorization page (the SDK's Constants.REQUEST_LOGIN). */
    public static final int REQUEST_LOGIN = 11101;
    /** The QQ app's authorization page that a login opens. */
    public static final String ACTION_AUTHORIZE = "com.tencent.open.agent.AUTHORIZE";

    /** The QQ user signed in to the QQ app on this device, who authorizes a login. */
    public static String qqUser = "qq-user";

    private final String appId;
    private final QQToken token;
    private IUiListener loginListener;

    private Tencent(String appId) {
        this.appId = appId;
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Opens the QQ app's authorization page for this app id and scope. */
    public int login(Activity activity, String scope, IUiListener listener) {
        loginListener = listener;
        activity.startActivityForResult(new Intent(ACTION_AUTHORIZE).putExtra("client_id", appId)
                .putExtra("scope", scope), REQUEST_LOGIN);
        return 0;
    }

    /** Whether a QQ client can take a sign-in or a share: never, here. */
    public boolean isSupportSSOLogin(Activity activity) {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_NO_CLIENT, "QQ client not installed", appId));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_NO_CLIENT, "QQ client not installed", appId));
    }

    /**
     * The QQ app's answer to a login: approved (RESULT_OK), the QQ user's open id for this app
     * (the same each time) with a new access token good for 90 days; anything else, a cancel.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_LOGIN || loginListener == null) {
            return false;
        }
        IUiListener listener = loginListener;
        loginListener = null;
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
            return true;
        }
        try {
            JSONObject answer = new JSONObject();
            answer.put("openid", hex(appId + ":" + qqUser));
            answer.put("access_token", new BigInteger(128, new SecureRandom()).toString(16).toUpperCase());
            answer.put("expires_in", "7776000");
            listener.onComplete(answer);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
        return true;
    }

    private static String hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
        token.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public String getOpenId() {
        return token.openId;
    }

    public String getAccessToken() {
        return token.accessToken;
    }

    public QQToken getQQToken() {
        return token;
    }

    public void releaseResource() {
    }

    /** The app id, openid and access token a request is made with. */
    public static class QQToken {
        public final String appId;
        public String openId;
        public String accessToken;
        public String expiresIn;

        QQToken(String appId) {
            this.appId = appId;
        }
    }
}
