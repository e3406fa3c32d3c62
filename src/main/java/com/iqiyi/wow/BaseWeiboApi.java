/*
 * Sends authenticated Weibo API calls for subclasses. request checks its arguments, adds the
 * stored token as the access_token parameter and hands the call to an AsyncWeiboRunner, which
 * reports the result to the caller's listener.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.utils.LogUtil;

public abstract class BaseWeiboApi {

    static final String TAG;

    protected Context context;

    protected String appKey;

    protected Oauth2AccessToken accessToken;


    public BaseWeiboApi(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    protected void request(String url, WeiboParameters weiboParameters, String httpMethod,
                           RequestListener listener) {
        // If the token, URL, parameters, method or listener is missing, the call is only logged
        // and the listener is never invoked, so callers get no error callback.
        if (accessToken == null || TextUtils.isEmpty(url) || weiboParameters == null
                || TextUtils.isEmpty(httpMethod) || listener == null) {
            LogUtil.e(TAG, "Argument error!");
            return;
        }

        weiboParameters.put("access_token", accessToken.getToken());

        AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(context);
        weiboRunner.requestAsync(url, weiboParameters, httpMethod, listener);
    }
    static {
        TAG = "com.iqiyi.wow.aej";
    }
}
