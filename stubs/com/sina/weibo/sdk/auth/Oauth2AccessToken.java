// Stand-in for the Weibo SDK (com.sina.weibo.sdk, the old 4.x API), which no registry here serves in the
// version the code calls. Authorisation answers as the Weibo app would (see SsoHandler); with no
// Weibo client or service on this machine, sharing reports failure through the caller's own listener.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private long expiresTime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    /** Valid while a token is set and its expiry time (ms) lies ahead. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }

    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("access_token", token);
        bundle.putString("expires_in", String.valueOf(expiresTime));
        return bundle;
    }
}
