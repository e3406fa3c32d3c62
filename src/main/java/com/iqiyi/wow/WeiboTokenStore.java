/*
 * Persists a Weibo access token in one SharedPreferences file under the uid, access_token and
 * expires_in keys. saveToken writes them, readToken rebuilds a token from them and clearToken
 * empties the file. Each method does nothing, or returns null, when context is null.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * token存储
 */
public class WeiboTokenStore {

    public static Oauth2AccessToken readToken(Context context) {
        if (context == null) {
            return null;
        }
        // Missing keys give an empty uid and token and an expiry of 0; with a context the result
        // is never null.
        Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        token.setUid(pref.getString("uid", ""));
        token.setToken(pref.getString("access_token", ""));
        token.setExpiresTime(pref.getLong("expires_in", 0));
        return token;
    }

    public static void saveToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        editor.putLong("expires_in", token.getExpiresTime());
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // an immediate readToken sees the new values.
        editor.apply();
    }

    public static void clearToken(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear().apply();
    }

}
