// Stand-in for QQ's open SDK (com.tencent.tauth.Tencent), which is not served. There is no QQ
// client on this machine, so a login or a share is answered at once with an error; the token the caller
// sets is kept for the profile request.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    public static final int ERROR_NO_CLIENT = -6;

    private final String appId;
    private final QQToken token;

    private Tencent(String appId) {
        this.appId = appId;
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(ERROR_NO_CLIENT, "QQ client not installed", appId));
        return ERROR_NO_CLIENT;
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

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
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
