/*
 * Wraps the single nested SdkLogin contract in an outer interface; every member is abstract, so
 * all behaviour comes from whichever class implements it.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * The host app's side of the passport: its own sign-in SDK hooks.
 */
public interface PassportClient {

    /** The host's sign-in SDK: what it supports, its page lifecycle and its sign-in calls. */
    interface SdkLogin {
        /**
         * These boolean queries take no callback and return at once, so an implementation must
         * answer them from state it already holds.
         */
        boolean isAvailable(Context context);

        boolean isSocialLoginOnly();

        boolean isRegisterSupported();

        boolean supportsQuickLogin();

        boolean isSmsLoginSupported();

        void login(Context context, LoginContract.LoginView loginView, LoginContract.LoginPresenter presenter);

        boolean isPhoneLoginHidden();

        boolean isWeiboAvailable(Context context);

        boolean showRegisterLink();

        boolean isPwdLoginHidden();

        /**
         * Takes the caller's Activity and Handler, so it is bound to the page that starts the
         * login.
         */
        void startWeixinLogin(long l, String s, Activity activity, Handler handler);

        String getAppId();

        boolean isDarkMode();

        boolean needsPermission(Context context);

        boolean isUpgradeRequired(Context context);

        boolean canLogin(Context context);

        /**
         * The lifecycle hooks from onCreate to onSaveState take no arguments, so an implementation
         * has to keep any page state it needs itself.
         */
        void onCreate();

        void onResume();

        void onPause();

        void onLogout();

        void onRestart();

        void onSaveState();

        void setLoginListener(LoginListener loginListener);

        void showLogin(Context context, LoginContract.LoginView loginView, LoginContract.LoginPresenter presenter);

        void bindLogin(LoginContract.LoginView loginView, LoginContract.LoginPresenter presenter);

        void attachFragment(Fragment fragment);

        void attachPresenter(Context context, LoginContract.LoginPresenter presenter);

        /**
         * Results reach this listener typed as Bundle.
         */
        void setResultListener(ResultListener<Bundle> resultListener);

        /**
         * Has the same parameters as Activity.onActivityResult, so a page can pass its own result
         * straight through.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * The context arrives in a WeakReference, so the implementation must cope with it being
         * cleared before use.
         */
        void loginWithContext(String token, String uid, String expireIn, Bundle extra, WeakReference<Context> context, LoginListener listener);

        /**
         * Takes the raw ResponseCallback type, so this signature does not fix the type of the
         * result.
         */
        void fetchConfig(Context context, ResponseCallback responseCallBack);

        void loginWithBundle(String token, String uid, Bundle bundle, LoginListener loginListener);

        boolean isFullScreen();

        boolean showAgreement();

        /**
         * The String result is delivered through the callback rather than returned.
         */
        void requestToken(String title, boolean partnerId, int checkLevel, ResponseCallback<String> responseCallBack);

        /**
         * Like requestToken, this hands its String result to the callback.
         */
        void requestAuthCode(String authHost, boolean signLogin, int expiry, ResponseCallback<String> responseCallBack);

        boolean isLandscape();
    }
}
