/*
 * Runs Weibo SSO login, then fetches the user's profile to return as a map. getInstance keeps one
 * shared instance and refreshes its activity reference; login clears the stored token, builds
 * AuthInfo and starts client SSO through SsoHandler. WeiboAuthListener saves a valid token and
 * asks WeiboUserApi for the user by numeric uid, and userInfoListener turns the response into
 * nickname, sex, head image, id and the stored token for the callback. Each failed step reports an
 * error to the same callback instead.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.WeiboAppManager;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAppInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 微博登录
 */
public class WeiboLogin implements LoginPlatform {

    String redirectUrl;//授权
    /**
     * Single shared instance; the application context of the first activity passed in stays with
     * it.
     */
    static WeiboLogin instance;
    /**
     * Static, yet read from ShareConfig only when the instance is first built.
     */
    static String appKey;
    //登陆回调对象由这里持有
    LoginCallback callback;
    Context context;
    AuthInfo authInfo = null;
    /**
     * Soft reference to the caller's activity, replaced on every getInstance call with a non-null
     * activity.
     */
    SoftReference<Activity> activityRef;
    SsoHandler ssoHandler;
    WeiboUserApi userApi;

    WeiboLogin(Activity activity) {
        context = activity.getApplicationContext();
        activityRef = new SoftReference<>(activity);
        appKey = ShareConfig.getInstance().getWeiboAppKey();
        redirectUrl = ShareConfig.getInstance().getWeiboRedirectUrl();
    }

    /**
     * Null until login has started SSO at least once.
     */
    public SsoHandler getSsoHandler() {
        return ssoHandler;
    }

    public static WeiboLogin getInstance(Activity activity) {
        if (instance == null) {
            instance = new WeiboLogin(activity);
        }
        if (activity != null) {
            instance.activityRef = new SoftReference<>(activity);
        }
        return instance;
    }

    /**
     * Reports installed only when the SDK finds Weibo app info and judges it legal.
     */
    public static boolean isWeiboInstalled(Context ctx) {
        WbAppInfo wbAppInfo = WeiboAppManager.getInstance(ctx).getWbAppInfo();
        if (wbAppInfo != null) {
            return wbAppInfo.isLegal();
        }
        return false;
    }

    @Override
    public void login(LoginCallback loginCallback) {
        callback = loginCallback;
        // Any earlier token is cleared before authorizing, so after a failed login readToken gives
        // empty values.
        WeiboTokenStore.clearToken(context);
        authInfo = new AuthInfo(context, appKey, redirectUrl,
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        if (activityRef.get() != null) {
            if (!isWeiboInstalled(activityRef.get()) && callback != null) {
                callback.onError(new Throwable("未安装微博"));
                return;
            }
            ssoHandler = new SsoHandler(activityRef.get());
            ssoHandler.authorizeClientSso(new WeiboAuthListener());
        } else {
            if (callback != null) {
                callback.onError(new Throwable());
            }
        }
    }


    class WeiboAuthListener implements WbAuthListener {

        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // An invalid token, or a uid that is not all digits, ends the flow with an error.
            if (token != null && token.isSessionValid()) {
                WeiboTokenStore.saveToken(context, token);
                userApi = new WeiboUserApi(context, appKey, token);
                // Example: uid "12345" is parsed to 12345 and fetched; an empty or non-digit uid
                // falls through to the error below, although the token stays saved.
                if (!TextUtils.isEmpty(token.getUid()) && TextUtils.isDigitsOnly(token.getUid())) {
                    long uidLong = Long.parseLong(token.getUid());
                    userApi.fetchUser(uidLong, userInfoListener);
                    return;
                }
            }
            if (callback != null) {
                callback.onError(new Throwable());
            }
        }

        @Override
        public void cancel() {
            if (callback != null) {
                callback.onCancel();
            }
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            if (callback != null) {
                callback.onError(new Throwable(errorMessage.getErrorMessage()));
            }
        }
    }

    /**
     * A field, so every fetchUser call from WeiboAuthListener shares this listener and answers
     * whatever callback is current.
     */
    RequestListener userInfoListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            // An empty response or an unparseable user gives an error.
            if (!TextUtils.isEmpty(response)) {
                WeiboUser weiboUser = WeiboUser.parse(response);
                if (weiboUser != null) {
                    HashMap<String, Object> userInfo = new HashMap<>();
                    userInfo.put("nickname", weiboUser.nickname);//昵称
                    userInfo.put("sex", weiboUser.gender);//性别
                    userInfo.put("headimgurl", weiboUser.avatarUrl);//头像
                    userInfo.put("unionid", weiboUser.id);//uid
                    // The token is read back from storage rather than taken from the SSO result;
                    // saveToken ran before the fetch began.
                    userInfo.put("token", WeiboTokenStore.readToken(context).getToken());
                    if (callback != null) {
                        callback.onSuccess("SinaWeibo", userInfo);
                    }
                    return;
                }
            }
            if (callback != null) {
                callback.onError(new Throwable());
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    };

}
