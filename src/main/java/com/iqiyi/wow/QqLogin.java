/*
 * QQ login through the Tencent SDK, shared as one lazily created instance. getInstance swaps in
 * the latest activity, and login stores the callback and starts SSO login with a single cached
 * listener. That listener saves the returned token and then issues a follow-up request, whose
 * result is mapped into the success data. Every listener reads the callback field at the moment it
 * fires, so results go to the callback from the most recent login call.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.connect.aux;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class QqLogin implements LoginPlatform{
    WeakReference<Activity> activityRef;
    Tencent tencent;
    Context appContext;
    protected LoginCallback callback;
    String appId;
    IUiListener uiListener = null;
    static QqLogin instance;

    /**
     * appContext stays null if the activity is already gone, and tencent stays null when no QQ app
     * id is set. login and isSupported check tencent before using it.
     */
    QqLogin(WeakReference<Activity> activity) {
        this.activityRef = activity;
        if (this.activityRef.get() != null) {
            appContext = activity.get().getApplicationContext();
        }

        appId = ShareConfig.getInstance().getQqAppId();
        if (!TextUtils.isEmpty(appId)) {
            tencent = Tencent.createInstance(appId, appContext);
        }
    }



    /**
     * The instance is built only once. Each later non-null activity replaces the weak reference,
     * while the Tencent instance and app context from the first call are kept.
     */
    public static QqLogin getInstance(Activity activity) {
        if (instance == null) {
            instance = new QqLogin(new WeakReference<Activity>(activity));
        }

        if (activity != null) {
            instance.activityRef = new WeakReference<>(activity);
        }
        return instance;
    }

    @Override
    public void login(LoginCallback callback) {
        // With no live activity the call returns without touching the callback, so the caller
        // receives no outcome.
        if (activityRef.get() == null) {
            return;
        }

        this.callback = callback;

        // Without a Tencent instance or SSO support, an error is reported instead of starting a
        // login.
        if (tencent != null && tencent.isSupportSSOLogin(activityRef.get())) {
            tencent.login(activityRef.get(), "all", getUiListener());
        } else if (this.callback != null) {
            this.callback.onError(new Throwable("未安装QQ"));
        }
    }

    /**
     * The token is applied only when access_token, expires_in and openid are all non-empty;
     * otherwise, and on any exception, nothing is set.
     */
    void saveToken(JSONObject token) {
        try {
            String accessToken = token.optString("access_token");
            String expires = token.optString("expires_in");
            String openId = token.optString("openid");
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(accessToken, expires);
                tencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns false when tencent is null, when SSO is unsupported or when the check throws.
     */
    public boolean isSupported() {
        try {
            if (tencent != null && tencent.isSupportSSOLogin(activityRef.get())) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Built once and reused across logins; the inner listeners refer to the callback field, not to
     * a captured value.
     */
    public IUiListener getUiListener() {
        if (uiListener != null) {
            return uiListener;
        }

        uiListener = new IUiListener() {
            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onComplete(Object o) {
                // Expects a JSONObject. saveToken runs before tencent.getQQToken() is read for the
                // follow-up request.
                JSONObject token = (JSONObject)o;
                saveToken(token);
                aux request = new aux(appContext, tencent.getQQToken());
                request.a(new IUiListener() {
                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }

                    @Override
                    public void onComplete(Object o) {
                        try {
                            JSONObject object = (JSONObject)o;
                            // Maps gender to sex and figureurl_qq_2 to headimgurl. The unionid key
                            // carries the open id, and the token key carries the access token held
                            // by tencent.
                            HashMap<String, Object> data = new HashMap<>();
                            data.put("nickname", object.optString("nickname"));
                            data.put("sex", object.optString("gender"));
                            data.put("headimgurl", object.optString("figureurl_qq_2"));
                            data.put("unionid", tencent.getOpenId());
                            data.put("token", tencent.getAccessToken());
                            if (callback != null) {
                                callback.onSuccess("QQ", data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {
                        if (callback != null) {
                            callback.onError(new Throwable(uiError.errorMessage));
                        }
                    }
                });
            }

            @Override
            public void onError(UiError uiError) {
                if (callback != null) {
                    callback.onError(new Throwable(uiError.errorMessage));
                }
            }
        };

        return uiListener;
    }

}
