/*
 * Implements the passport's SDK-login hooks, answering most capability questions with fixed
 * booleans. Only login, the Weibo check and getAppId do work: login hands the request to the
 * plugin agent, the Weibo check asks PackageManager, and the app id comes from ShareConfig. The
 * lifecycle, listener and token methods have empty bodies.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.iqiyi.passportcore.bridge.mq.PassportAgentMQPluginImpl;

import java.lang.ref.WeakReference;

public class SdkLoginImpl implements PassportClient.SdkLogin {
    @Override
    public boolean isAvailable(Context context) {
        // Availability, social-only, register support, quick login and SMS login all report false,
        // whatever the context.
        return false;
    }

    @Override
    public boolean isSocialLoginOnly() {
        return false;
    }

    @Override
    public boolean isRegisterSupported() {
        return false;
    }

    @Override
    public boolean supportsQuickLogin() {
        return false;
    }

    @Override
    public boolean isSmsLoginSupported() {
        return false;
    }

    @Override
    public void login(Context context, LoginContract.LoginView loginView, LoginContract.LoginPresenter presenter) {
        // Only an Activity context is checked; when QqLogin reports support, the calling activity
        // is finished before the agent is asked to log in.
        if (context instanceof Activity) {
            Activity mContext = ((Activity) context);
            if(QqLogin.getInstance(mContext).isSupported()){
                ((Activity) context).finish();
            }
        }

        // Runs whether or not the activity was finished; with no agent, the call is skipped and
        // login does nothing more.
        if (PassportAgentMQPluginImpl.get() != null) {
            // Passes the fixed arguments 11, 0 and null; loginView and presenter are not used.
            PassportAgentMQPluginImpl.get().login(11, 0, null);
        }

    }

    @Override
    public boolean isPhoneLoginHidden() {
        return false;
    }

    @Override
    public boolean isWeiboAvailable(Context context) {
        // Availability is just whether the package is installed; the context must not be null.
        return isWeiboInstalled(context);
    }

    public static boolean isWeiboInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // GET_SIGNATURES is requested, but only the presence of the package info is used.
            PackageInfo packageInfo = pm.getPackageInfo("com.sina.weibo", PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        // A missing package throws NameNotFoundException, which is swallowed, so the result stays
        // false.
        return installed;
    }

    @Override
    public boolean showRegisterLink() {
        // Register link, upgrade required, can-login and agreement all answer true for every
        // caller.
        return true;
    }

    @Override
    public boolean isPwdLoginHidden() {
        // Password login and phone login are never hidden.
        return false;
    }

    @Override
    public void startWeixinLogin(long l, String s, Activity activity, final Handler handler) {

    }

    @Override
    public String getAppId() {
        // Read from the shared ShareConfig singleton on each call.
        return ShareConfig.getInstance().getWechatAppId();
    }

    @Override
    public boolean isDarkMode() {
        // Dark mode, full screen and landscape all report false.
        return false;
    }

    @Override
    public boolean needsPermission(Context context) {
        // No permission is ever reported as needed, for any context.
        return false;
    }

    @Override
    public boolean isUpgradeRequired(Context context) {
        return true;
    }

    @Override
    public boolean canLogin(Context context) {
        return true;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onSaveState() {

    }

    @Override
    public void setLoginListener(LoginListener loginListener) {

    }

    @Override
    public void showLogin( Context context, LoginContract.LoginView loginView, LoginContract.LoginPresenter presenter) {

    }

    @Override
    public void bindLogin( LoginContract.LoginView loginView, LoginContract.LoginPresenter presenter) {

    }

    @Override
    public void attachFragment(Fragment fragment) {

    }

    @Override
    public void attachPresenter(Context context, LoginContract.LoginPresenter presenter) {

    }

    @Override
    public void setResultListener(ResultListener<Bundle> resultListener) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void loginWithContext(String token, String uid, String expireIn, Bundle extra, WeakReference<Context> context, LoginListener listener) {

    }

    @Override
    public void fetchConfig(Context context, ResponseCallback responseCallBack) {

    }

    @Override
    public void loginWithBundle(String token, String uid, Bundle bundle, LoginListener loginListener) {

    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean showAgreement() {
        return true;
    }

    @Override
    public void requestToken(String title, boolean partnerId, int checkLevel, ResponseCallback<String> responseCallBack) {

    }

    @Override
    public void requestAuthCode(String authHost, boolean signLogin, int expiry, ResponseCallback<String> responseCallBack) {

    }

    @Override
    public boolean isLandscape() {
        return false;
    }
}
