/*
 * Implements the passport API by forwarding most calls to static helpers (UserInfoHelper for user
 * and membership fields, LoginResultHolder for login state, client, context and executor), to the
 * PassportFlowLauncher singleton, or to the module that ModuleManager resolves under
 * "passport_extra" on every call. Asynchronous methods wrap the caller's Callback in an
 * AccountCallback, HttpCallback, LoginSuccessListener or FingerCallback and turn each outcome into
 * onSuccess or onFail, sometimes with fixed strings or null. State shared between methods lives on
 * PassportFlowLauncher. Flows that open UI register their callback there before starting the
 * screen.
 */
package com.iqiyi.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.webkit.CookieManager;

import com.iqiyi.router.LoginPageLauncher;
import com.iqiyi.passportsdk.account.AccountCallback;
import com.iqiyi.passportsdk.account.AccountManager;
import com.iqiyi.passportsdk.api.PassportCallbacks;
import com.iqiyi.passportsdk.api.PassportParams;
import com.iqiyi.passportsdk.api.http.HttpCallback;
import com.iqiyi.passportsdk.api.http.HttpRequest;
import com.iqiyi.passportsdk.http.HttpParamsHelper;
import com.iqiyi.passportsdk.interflow.InterflowHelper;
import com.iqiyi.passportsdk.interflow.security.SignChecker;
import com.iqiyi.passportsdk.login.LoginHelper;
import com.iqiyi.passportsdk.login.LoginResultCallback;
import com.iqiyi.passportsdk.login.LoginSuccessListener;
import com.iqiyi.passportsdk.login.PassportFlowLauncher;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserBindInfo;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyHelper;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSdkHelper;
import com.iqiyi.passportsdk.utils.MobilePingback;
import com.iqiyi.passportsdk.utils.PassportHelper;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportSettings;
import com.iqiyi.passportsdk.utils.PassportUtils;
import com.iqiyi.passportsdk.utils.SwitchInfoHelper;
import com.iqiyi.passportsdk.utils.WindowClassLoader;
import com.iqiyi.psdk.base.PsdkUserHelper;
import com.iqiyi.psdk.base.cookie.CookieWriter;
import com.iqiyi.psdk.base.utils.PsdkLog;
import com.iqiyi.psdk.base.utils.PsdkUtils;
import com.iqiyi.pui.login.finger.FingerLoginHelper;
import com.iqiyi.pui.login.mobile.MobileLoginHelper;

import java.util.LinkedList;
import java.util.TreeMap;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.dialog.GuideReLoginActivity;
import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;
import org.velreren.android.video.ui.account.util.AccountUiHelper;
import org.velreren.video.module.api.passport.IPassportExtraApiV2;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

/**
 * Declares no instance fields of its own, so every result comes from the helpers and singletons it
 * calls rather than from anything stored on this object.
 */
public class PassportModuleV2 extends BasepassportModule{
    /**
     * Holds the same text as the literal tag passed to PsdkLog in getCookieByDomain.
     */
    public static String TAG = "PassportModuleV2-->";

    @Override
    public void handleLogoutInfo() {
        LoginHelper.getInstance().handleLogoutInfo();
    }

    @Override
    public void upgradeAuthcookie(String toAuthCookie) {
        AccountManager.getInstance().upgradeAuthcookie(toAuthCookie);
    }

    /**
     * Like the other methods that call getExtraModuleV2, this only forwards. The answer depends
     * entirely on the module registered under "passport_extra".
     */
    @Override
    public boolean ifgoAuthrization(String thirdPartyId) {
       return getExtraModuleV2().ifgoAuthrization(thirdPartyId);
    }

    @Override
    public void onAuthorizationResult(int result, Callback callback) {
        getExtraModuleV2().onAuthorizationResult(result,callback);
    }

    /**
     * Fires four independent key requests in a fixed order (user name, phone, birth, gender).
     * Nothing is returned or awaited here, so callers cannot tell when or whether they finished.
     */
    @Override
    public void requestKeyValue(){
        UserRequests.requestUserNameKey();
        UserRequests.requestPhoneKey();
        UserRequests.requestBirthKey();
        UserRequests.requestGenderKey();
    }

    /**
     * Resolves the module by name and interface on each call instead of caching it. Any change in
     * what is registered under "passport_extra" is seen by the next forwarded call.
     */
    IPassportExtraApiV2 getExtraModuleV2() {
        return ModuleManager.getModule("passport_extra", IPassportExtraApiV2.class);
    }

    /**
     * Returns "" when logged out. When logged in, it reads the WebView cookie for the domain. If
     * that is empty, it writes the H5 cookies from the current login response and reads once more.
     * The second read can still give null, which CookieManager returns when no cookie matches.
     */
    @Override
    public String getCookieByDomain(String domain) {
        String cookie = "";
        if (LoginResultHolder.isLogin()) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookie = cookieManager.getCookie(domain);
            if (PassportSettings.isEmpty(cookie)) {
                // Fills the WebView cookie jar from the stored login response so that the re-read
                // on the next lines has something to find.
                CookieWriter.getInstance().writeH5Cookies(LoginResultHolder.getCurrentUser().getLoginResponse());
                PsdkLog.log("PassportModuleV2-->", "write default h5 cookie");
                cookie = cookieManager.getCookie(domain);
            }
        } else {
            // The logged-out branch only logs; the initial "" is what the caller receives.
            PsdkLog.log("PassportModuleV2-->", "logout, so return");
        }
        return cookie;
    }

    @Override
    public boolean isEmailActivite() {
        return UserInfoHelper.isEmailActivite();
    }

    @Override
    public void checkFingerLogin() {
        LoginResultHolder.checkFingerLogin();
    }

    @Override
    public String getLoginVcodeUrl(boolean land) {
        return UserInfoHelper.getLoginVcodeUrl(land);
    }

    @Override
    public String getRegisterVcodeUrl(boolean land) {
        return UserInfoHelper.getRegisterVcodeUrl(land);
    }

    @Override
    public String getSendSmsVcodeUrl(boolean land) {
        return UserInfoHelper.getSendSmsVcodeUrl(land);
    }

    @Override
    public void sendBaiduAtoken() {
        getExtraModuleV2().sendBaiduAtoken();
    }

    @Override
    public void customLogin(Bundle bundle, Callback callback) {
        getExtraModuleV2().customLogin(bundle, callback);
    }

    /**
     * Passes the negation of its argument. For example, logout(true) calls
     * LoginResultHolder.logout(false), and logout(false) calls LoginResultHolder.logout(true).
     */
    @Override
    public void logout(boolean finger) {
        LoginResultHolder.logout(!finger);
    }

    @Override
    public boolean isBaiduSdkLogin() {
        // Chains getClient() and getBaiduSdk() with no null checks, so both must return an object
        // by the time this is called.
        return LoginResultHolder.getClient().getBaiduSdk().isSdkLogin();
    }

    @Override
    public boolean isTaiwanVip() {
        return UserInfoHelper.isTaiwanVip();
    }

    @Override
    public boolean isGetVipFailed() {
        return UserInfoHelper.isGetVipFailed();
    }

    @Override
    public boolean checkFingerSupportPay() {
        return FingerSdkHelper.isSupportPay();
    }

    /**
     * When guiding is not possible, it reports onSuccess(null) and skips the network check.
     * Otherwise the result comes from checkHasLoginFinger as a string code. A null in onSuccess
     * therefore means "not eligible", as distinct from "1", "2" or "3".
     */
    @Override
    public void checkCanGuideRegisterFigner(final Callback callback) {
        if (FingerSdkHelper.canGuideRegisterFinger()) {
            checkHasLoginFinger(callback);
        } else {
            if (callback != null) {
                callback.onSuccess(null);
            }
        }
    }

    /**
     * Reports every outcome through onSuccess, never onFail: "1" on success, "2" on a failure
     * response and "3" on a network error. The raw Callback cast lets a String reach the callback
     * whatever V is. A caller typed for another value type receives a String anyway.
     */
    public <V> void checkHasLoginFinger(final Callback<V> callback) {
        AccountManager.getInstance().checkHasLoginFinger(new AccountCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    ((Callback) callback).onSuccess("1");
                }
            }

            @Override
            public void onFailed(String code, String error) {
                if (callback != null) {
                    ((Callback) callback).onSuccess("2");
                }
            }

            @Override
            public void onNetworkError() {
                if (callback != null) {
                    ((Callback) callback).onSuccess("3");
                }
            }
        });
    }

    @Override
    public void isMdevice(final Callback callback) {
        getExtraModuleV2().isMdevice(callback);
    }

    @Override
    public void getDeviceProtectStatus(Callback callback) {
        getExtraModuleV2().getDeviceProtectStatus(callback);
    }

    @Override
    public void openMainDevice(Callback<String> callback) {
        getExtraModuleV2().openMainDevice(callback);
    }

    @Override
    public void importInfoFromWx(Callback<String> callback) {
        getExtraModuleV2().importInfoFromWx(callback);
    }

    @Override
    public void importInfoFromQQ(Callback<String> callback) {
        getExtraModuleV2().importInfoFromQQ(callback);
    }

    @Override
    public void importContacts(String firstword, Callback callback) {
        getExtraModuleV2().importContacts(firstword, callback);
    }

    @Override
    public void baiduBind(Bundle bundle, Callback callback) {
        getExtraModuleV2().baiduBind(bundle, callback);
    }

    @Override
    public void getAtokenAndPhone(final Callback callback) {
        // The HttpCallback's onSuccess casts the result to JSONObject and hands it to
        // handleSuccess. A non-JSON success result would fail at that cast.
        ThirdpartyHelper.genAtokenAndPhone(new HttpCallback() {
            public void handleSuccess(JSONObject jsonObject) {
                String atoken = jsonObject.optString("access_token");
                String phone = jsonObject.optString("phone");
                // Both fields must be non-empty. For example, a response with an access_token but
                // an empty phone is routed to the failure path instead of onSuccess.
                if (PassportSettings.isEmpty(atoken) || PassportSettings.isEmpty(phone)) {
                    // The failure value here is the four-letter string "null", not a null
                    // reference. That string is what gets logged and passed to callback.onFail.
                    onFailed("null");
                    return;
                }
                // The whole JSON object is handed on, so the caller reads access_token and phone
                // from it again itself.
                callback.onSuccess(jsonObject);
            }

            @Override
            public void onFailed(Object object) {
                // Every failure, including the "null" case above, is logged under this action name
                // before the callback sees it.
                PassportLog.log("ACTION_GEN_ATOKEN_PHONE", String.valueOf(object));
                callback.onFail(object);
            }

            @Override
            public void onSuccess(Object object) {
                handleSuccess((JSONObject) object);
            }
        });
    }

    @Override
    public boolean isStudentVip() {
        return UserInfoHelper.isStudentVip();
    }

    @Override
    public String getFunVipDeadline() {
        return UserInfoHelper.getFunVipDeadline();
    }

    @Override
    public String getTennisVipDeadline() {
        return UserInfoHelper.getTennisVipDeadline();
    }

    @Override
    public String getSportVipDeadline() {
        return UserInfoHelper.getSportVipDeadline();
    }

    @Override
    public void silentLogin() {
        InterflowHelper.silentLogin();
    }

    @Override
    public void getCurrentLoginWayAsync(Context context, Callback callback) {
        MobileLoginHelper.getInstance().getCurrentLoginWayAsync(context, callback);
    }

    @Override
    public void doOptLogin(String eventParamsJson, Callback callback) {
        getExtraModuleV2().doOptLogin(eventParamsJson, callback);
    }

    @Override
    public void doOPTLoginDirect(String eventParamJson, Callback callback) {
        getExtraModuleV2().doOPTLoginDirect(eventParamJson, callback);
    }

    @Override
    public void loginAndBind(String eventParamsJson, Callback callback) {
        getExtraModuleV2().loginAndBind(eventParamsJson, callback);
    }

    @Override
    public void ott_token_bind(String token, Callback callback) {
        getExtraModuleV2().ott_token_bind(token, callback);
    }

    @Override
    public void modifyUserIcon(String iconPath, Callback<String> callback) {
        getExtraModuleV2().modifyUserIcon(iconPath, callback);
    }

    @Override
    public void modifyUsername(String userName, Callback<String> callback) {
        getExtraModuleV2().modifyUsername(userName, callback);
    }

    /**
     * Has an empty body, so calling it changes nothing that the other methods in this class rely
     * on.
     */
    @Override
    public void init(Context context, PassportParams params, PassportCallbacks callbacks) {
    }

    /**
     * A null callback is tolerated. A network error reports nothing at all, so the caller's
     * callback never fires in that case.
     */
    @Override
    public void authAndUpdateUserInfo(final Callback callback) {
        LoginResultHolder.authAndUpdateUserInfo(new AccountCallback(){
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailed(String code, String reason) {
                if (callback != null) {
                    // Only the reason reaches the caller; the code argument is dropped.
                    callback.onFail(reason);
                }
            }

            @Override
            public void onNetworkError() {
                // DO nothing.
            }
        });

    }

    /**
     * Differs from checkAuthCookieAvailable only by the true passed to verifyAuthCookie. The error
     * code is stored in PassportFlowLauncher before onFail, so code reading it from the callback
     * sees this failure's code. A network error fails with null, and the callback must not be null.
     */
    @Override
    public void authentication(final Callback<PassportExBean> callback) {
        LoginResultHolder.verifyAuthCookie(true, new AccountCallback(){
            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }

            @Override
            public void onFailed(String code, String reason) {
                PassportFlowLauncher.getInstance().setAuthErrorCode(code);
                callback.onFail(reason);
            }

            @Override
            public void onNetworkError() {
                callback.onFail(null);
            }
        });
    }

    /**
     * Same as authentication but passes false to verifyAuthCookie. The same rules hold: the error
     * code is stored before onFail, and a network error fails with null.
     */
    @Override
    public void checkAuthCookieAvailable(final Callback<PassportExBean> callback) {
        LoginResultHolder.verifyAuthCookie(false, new AccountCallback(){

            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }

            @Override
            public void onFailed(String code, String reason) {
                PassportFlowLauncher.getInstance().setAuthErrorCode(code);
                callback.onFail(reason);
            }

            @Override
            public void onNetworkError() {
                callback.onFail(null);
            }
        });
    }

    /**
     * Both of these overrides have empty bodies, so calling them has no effect here.
     */
    @Override
    public void gotoAuthorization(Context context, String appid, String packageName,int loginWay,String nextWay) {
    }

    @Override
    public void startAuthorizaActivityForResult(Context context, int requestCode, String appid, String packageName) {
    }

    @Override
    public void initBaiduSapi() {
        // Uses the same client and SDK chain as isBaiduSdkLogin, so the same non-null requirement
        // applies.
        LoginResultHolder.getClient().getBaiduSdk().initSapi();
    }

    @Override
    public String getApi() {
        return PassportFlowLauncher.getInstance().getApi();
    }

    @Override
    public void abnormalPingback(String module, String env, String message, String abName, String abVersion) {
        PassportHelper.abnormalPingback(module, env, message, abName, abVersion);
    }

    @Override
    public int getRequestCode() {
        return PassportFlowLauncher.getInstance().getRequestCode();
    }

    @Override
    public void setSkipCheckSign() {
        // Always passes true. This class offers no call that turns the check back on.
        SignChecker.setSkipCheckSign(true);
    }

    @Override
    public String getFromPlug() {
        return PassportFlowLauncher.getInstance().getFromPlug();
    }

    /**
     * Uses flag 1 when there is no callback and 17 when there is one. The listener is installed on
     * the launcher before the login screen opens, so the screen's outcome can reach the caller. A
     * null context falls back to LoginResultHolder.getContext().
     */
    @Override
    public void loginAndSuccessCallback(Context context, final Callback<String> callback) {
        int flag = 1;
        if (callback != null) {
            // For example, loginAndSuccessCallback(ctx, cb) with a non-null cb calls toLogin(ctx,
            // 17). With cb null, it calls toLogin(ctx, 1) and installs no listener.
            flag = 17;
            PassportFlowLauncher.getInstance().setLoginSuccessListener(new LoginSuccessListener() {
                @Override
                public void onLoginSuccess() {
                    // Success reports an empty string, not null; failure reports null.
                    callback.onSuccess("");
                }

                @Override
                public void onLoginFailed() {
                    callback.onFail(null);
                }
            });
        }
        if (context == null) {
            context = LoginResultHolder.getContext();
        }
        AccountUiHelper.toLogin(context,flag);
    }

    /**
     * Copies the current user's insecure_account field into the launcher as a boolean (true only
     * when it equals 1). When logged out, the launcher keeps whatever it held before.
     * isInsecure_account reads only that stored copy, so it reflects the current user only after
     * this has been called while logged in.
     */
    @Override
    public void setInsecure_account() {
        if (LoginResultHolder.isLogin()) {
            PassportFlowLauncher.getInstance().setInsecureAccount(LoginResultHolder.getCurrentUser().getLoginResponse().insecure_account == 1);
        }
    }

    @Override
    public boolean isInsecure_account() {
        return PassportFlowLauncher.getInstance().isInsecureAccount();
    }

    /**
     * A failure passes the code and reason together as a single Pair to onFail, unlike the sibling
     * methods that pass only the reason. A network error reports nothing.
     */
    @Override
    public void renewAuthcookie(String authCookie, final Callback callback) {
        LoginResultHolder.renewAuthcookie(authCookie, new AccountCallback(){
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailed(String code, String reason) {
                if (callback != null) {
                    callback.onFail(Pair.create(code, reason));
                }
            }

            @Override
            public void onNetworkError() {
                // Do Nothing.
            }
        });
    }

    @Override
    public boolean isSupportMobileOneKeyLogin() {
        return AccountUiHelper.isSupportMobileOneKeyLogin(LoginResultHolder.getContext());
    }

    @Override
    public void prefetchMobilePhone(Context context, Callback callback) {
        AccountUiHelper.prefetchMobilePhone(context, callback);
    }

    @Override
    public void judgeLastLoginTypeForWelcomePage(Callback<JSONObject> callback) {
        MobileLoginHelper.getInstance().judgeLastLoginTypeForWelcomePage(LoginResultHolder.getContext(), callback);
    }

    /**
     * When someone is already logged in, it fails at once with null and makes no query. Only the
     * logged-out path asks MobileLoginHelper for the mobile login info.
     */
    @Override
    public void getMobileLoginInfoAsync(Context context, Callback callback) {
        if(LoginResultHolder.isLogin()){
            if (callback != null) {
                callback.onFail(null);
            }
        }else {
            MobileLoginHelper.getInstance().getMobileLoginInfoAsync(context, callback);
        }
    }

    /**
     * Picks the dialog by login state: the logged-in variant when a user is present, the login
     * dialog otherwise.
     */
    @Override
    public void showMobileLoginDialogAsync(Context context) {
        if(LoginResultHolder.isLogin()){
            MobileLoginHelper.getInstance().showForLoggedIn(context);
        }else {
            MobileLoginHelper.getInstance().showMobileLoginDialog(context);
        }
    }

    @Override
    public boolean isReThirdLoginLast() {
        return WindowClassLoader.isReThirdLoginLast();
    }

    @Override
    public void setPrefetchPhoneNumSuccess(boolean prefetchPhoneNum) {
        AccountUiHelper.setPrefetchPhoneNumSuccess(prefetchPhoneNum);
    }

    @Override
    public void sendMobilePingback(String event, String rpage) {
        MobilePingback.send(event, rpage);
    }

    @Override
    public void setPrefetchPhoneNum(String phoneNum) {
        PassportFlowLauncher.getInstance().setPrefetchPhoneNum(phoneNum);
    }

    @Override
    public void setMobileAccessCode(String accessCode) {
        PassportFlowLauncher.getInstance().setMobileAccessCode(accessCode);
    }

    /**
     * Only login success is forwarded, always with null. The listener class's failure handling is
     * left as constructed with the null argument.
     */
    @Override
    public void setOnLoginSuccessListener(final Callback listener) {
        PassportFlowLauncher.getInstance().setLoginSuccessListener(new LoginSuccessListener<Object>(null) {
            @Override
            public void onLoginSuccess() {
                if (listener != null) {
                    listener.onSuccess(null);
                }
            }
        });
    }
    /**
     * Normalizes the argument to 0 or 1. For example, state 1 stores 1, while 0, 2 or -1 all store
     * 0.
     */
    @Override
    public void setVerificationState(int state) {
        if(state == 1){
            LoginHelper.getInstance().setVerificationState(1);
        }else{
            LoginHelper.getInstance().setVerificationState(0);
        }
    }

    @Override
    public void setOnLoginSuccessListenerForScan(final Callback listener) {
        // Same as setOnLoginSuccessListener except that the listener is constructed with the extra
        // 50000L argument.
        PassportFlowLauncher.getInstance().setLoginSuccessListener(new LoginSuccessListener<Object>(null, 50000L) {
            @Override
            public void onLoginSuccess() {
                if (listener != null) {
                    listener.onSuccess(null);
                }
            }
        });
    }

    /**
     * 认证设备登录是否已认证
     *
     * @param listener 成功，返回 null.
     */
    @Override
    public void queryVerificationState(final Callback listener) {
        LoginHelper.getInstance().queryVerificationState(new AccountCallback() {

            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess(null);
                }
            }

            // Passes the second string, the reason, to onFail and drops the first. A network error
            // fails with null.
            @Override
            public void onFailed(String s, String s1) {
                if (listener != null) {
                    listener.onFail(s1);
                }
            }

            @Override
            public void onNetworkError() {
                if (listener != null) {
                    listener.onFail(null);
                }
            }
        });
    }

    /**
     * Returns early with onSuccess(null) when the stored state is already 1, emitting no UI
     * events. Otherwise it emits 0, queries, and emits 1 on every outcome before any further
     * event. The failure and network paths emit UI events only and never call the listener.
     */
    @Override
    public void queryVerificationStateLogic(final boolean logout, final Callback listener) {
        if (UserInfoHelper.getVerificationState() == 1) {
            if (listener != null) {
                listener.onSuccess(null);
            }
            return;
        }

        // the numbers are UI state events handed to the account UI
        AccountUiHelper.onVerificationState(0, null);

        LoginHelper.getInstance().queryVerificationState(new AccountCallback() {
            @Override
            public void onSuccess() {
                // For example, a successful query that leaves the stored state at 0 with
                // logout=true emits 1, calls listener.onFail(null), then emits 2. With
                // logout=false it emits 6 instead of 2.
                AccountUiHelper.onVerificationState(1, null);
                // Success of the query alone does not decide the outcome. The stored state is read
                // again afterwards, and only a value of 1 counts as verified.
                if(UserInfoHelper.getVerificationState() == 1) {
                    // Here the event 5 is emitted before the listener's onSuccess. In the two
                    // failure branches below, the listener is called before the event.
                    AccountUiHelper.onVerificationState(5, null);
                    if (listener != null) {
                        listener.onSuccess(null);
                    }
                }else if (logout) {
                    if(listener!=null) {
                        listener.onFail(null);
                    }
                    AccountUiHelper.onVerificationState(2, null);
                } else {
                    if(listener!=null) {
                        listener.onFail(null);
                    }
                    AccountUiHelper.onVerificationState(6, null);
                }
            }

            @Override
            public void onFailed(String s, String s1) {
                AccountUiHelper.onVerificationState(1, null);
                // Only this exact code selects event 3. Any other code selects event 4 and passes
                // the reason along for display.
                if("A00101".equals(s)) {
                    AccountUiHelper.onVerificationState(3, null);
                }else{
                    AccountUiHelper.onVerificationState(4,s1);
                }
            }

            @Override
            public void onNetworkError() {
                AccountUiHelper.onVerificationState(1, null);
                // A network error emits 1 and then 4 with no message, the same event as a generic
                // failure but without text.
                AccountUiHelper.onVerificationState(4, null);
            }
        });
    }

    @Override
    public boolean isLogin() {
        return LoginResultHolder.isLogin();
    }

    @Override
    public UserInfo getCurrentUser() {
        return LoginResultHolder.getCurrentUser();
    }

    @Override
    public String getUserId() {
        return UserInfoHelper.getUserId();
    }

    @Override
    public String getUserPhone() {
        return UserInfoHelper.getUserPhone();
    }

    @Override
    public String getUserIcon() {
        return UserInfoHelper.getUserIcon();
    }

    @Override
    public String getUserName() {
        return UserInfoHelper.getUserName();
    }

    @Override
    public String getUserBirth() {
        return UserInfoHelper.getUserBirth();
    }

    @Override
    public String getGender() {
        return UserInfoHelper.getGender();
    }

    @Override
    public String getUserAreaCode() {
        return UserInfoHelper.getUserAreaCode();
    }

    @Override
    public String getAuthcookie() {
        return UserInfoHelper.getAuthcookie();
    }

    @Override
    public boolean isVipValid() {
        return UserInfoHelper.isVipValid();
    }

    @Override
    public String getPtid() {
        return LoginResultHolder.getSdkConfig().getPtid();
    }

    @Override
    public void loginByAuth() {
        // Reuses the stored authcookie and passes no callback, so the caller receives no result.
        LoginResultHolder.loginByAuth(UserInfoHelper.getAuthcookie(), null);
    }

    /**
     * With a null callback, it simply logs in. Otherwise success passes the current user's login
     * response. A failure passes a PassportExBean whose errResponse carries only the message. A
     * network error passes a bean with no errResponse set here, so callers can tell the two apart
     * by checking errResponse.
     */
    @Override
    public void loginByAuth(String authCookie, final Callback callback) {
        if (callback == null) {
            LoginResultHolder.loginByAuth(authCookie, null);
        } else {
            LoginResultHolder.loginByAuth(authCookie, new AccountCallback() {
                @Override
                public void onSuccess() {
                    // Reads the current user right after the login callback, so the value is
                    // whatever LoginResultHolder holds at that moment.
                    callback.onSuccess(LoginResultHolder.getCurrentUser().getLoginResponse());
                }

                @Override
                public void onFailed(String code, String msg) {
                    PassportExBean bean = PassportExBean.obtain();
                    // A new LoginResponse is built just to carry the message. The failure code is
                    // not copied into it.
                    UserInfo.LoginResponse response = new UserInfo.LoginResponse();
                    response.msg = msg;
                    bean.errResponse = response;
                    callback.onFail(bean);
                }

                @Override
                public void onNetworkError() {
                    PassportExBean bean = PassportExBean.obtain();
                    callback.onFail(bean);
                }
            });
        }
    }

    @Override
    public boolean isNeedModifyUserName() {
        return PassportUtils.isNeedModifyUserName();
    }

    @Override
    public boolean isNeedModifyUserIcon() {
        return PassportUtils.isNeedModifyUserIcon();
    }

    @Override
    public int getVerificationState() {
        return UserInfoHelper.getVerificationState();
    }

    @Override
    public String getVipLevel() {
        return UserInfoHelper.getVipLevel();
    }

    @Override
    public String getVipLevelByType(String type) {
        return UserInfoHelper.getVipLevelByType(type);
    }

    @Override
    public boolean isSportVipAutoRenew() {
        return UserInfoHelper.isSportVipAutoRenew();
    }

    @Override
    public boolean isFunVipSuspended() {
        return UserInfoHelper.isFunVipSuspended();
    }

    @Override
    public boolean isVipSuspendedNow() {
        return UserInfoHelper.isVipSuspendedNow();
    }

    @Override
    public boolean isSportVip() {
        return UserInfoHelper.isSportVip();
    }

    @Override
    public boolean isTennisVip() {
        return UserInfoHelper.isTennisVip();
    }

    @Override
    public boolean isSportVipExpired() {
        return UserInfoHelper.isSportVipExpired();
    }

    @Override
    public boolean isVipSuspended() {
        return UserInfoHelper.isVipSuspended();
    }

    @Override
    public boolean isTennisVipExpired() {
        return UserInfoHelper.isTennisVipExpired();
    }

    @Override
    public String getSportVipSurplus() {
        return UserInfoHelper.getSportVipSurplus();
    }

    @Override
    public boolean isVipExpired() {
        return UserInfoHelper.isVipExpired();
    }

    @Override
    public boolean isFunVip() {
        return UserInfoHelper.isFunVip();
    }

    @Override
    public boolean isFunVipExpired() {
        return UserInfoHelper.isFunVipExpired();
    }

    @Override
    public boolean isMainlandVip() {
        return UserInfoHelper.isMainlandVip();
    }

    @Override
    public boolean isBaijinVip() {
        return UserInfoHelper.isBaijinVip();
    }

    @Override
    public boolean isBaiyinVip() {
        return UserInfoHelper.isBaiyinVip();
    }

    @Override
    public boolean isHuangjinVip() {
        return UserInfoHelper.isHuangjinVip();
    }

    @Override
    public String getAllVipTypes() {
        return UserInfoHelper.getAllVipTypes();
    }

    @Override
    public String getVipStatusByType(String type) {
        return UserInfoHelper.getVipStatusByType(type);
    }

    @Override
    public boolean isVipExpiredByType(String type) {
        return UserInfoHelper.isVipExpiredByType(type);
    }

    @Override
    public boolean isVipSuspendedByType(String type) {
        return UserInfoHelper.isVipSuspendedByType(type);
    }

    @Override
    public boolean isVipVaildByType(String type) {
        return UserInfoHelper.isVipVaildByType(type);
    }

    @Override
    public boolean isVipAuthRenewByType(String type) {
        return UserInfoHelper.isVipAuthRenewByType(type);
    }

    @Override
    public String getVipDeadline() {
        return UserInfoHelper.getVipDeadline();
    }

    @Override
    public String getVipDeadlineByType(String type) {
        return UserInfoHelper.getVipDeadlineByType(type);
    }

    @Override
    public String getVipSurplusDayByType(String type) {
        return UserInfoHelper.getVipSurplusDayByType(type);
    }

    @Override
    public boolean isFunVipSuspendedForever() {
        return UserInfoHelper.isFunVipSuspendedForever();
    }

    @Override
    public boolean isSportVipSuspendedForever() {
        return UserInfoHelper.isSportVipSuspendedForever();
    }

    @Override
    public boolean isTennisVipSuspendedForever() {
        return UserInfoHelper.isTennisVipSuspendedForever();
    }

    @Override
    public boolean isFunVIPSuspendedTem() {
        return UserInfoHelper.isFunVIPSuspendedTem();
    }

    @Override
    public boolean isTennisVipSuspended() {
        return UserInfoHelper.isTennisVipSuspended();
    }

    @Override
    public boolean isSportVipSuspended() {
        return UserInfoHelper.isSportVipSuspended();
    }

    @Override
    public boolean isTennisVIPSuspendedTem() {
        return UserInfoHelper.isTennisVIPSuspendedTem();
    }

    @Override
    public boolean isSportVIPSuspendedTem() {
        return UserInfoHelper.isSportVIPSuspendedTem();
    }

    @Override
    public boolean isVipSuspendedForever() {
        return UserInfoHelper.isVipSuspendedForever();
    }

    @Override
    public String appendForH5(String url) {
        return HttpParamsHelper.appendForH5(url);
    }

    @Override
    public void appendForPost(TreeMap<String, String> params) {
        HttpParamsHelper.appendForPost(params);
    }

    @Override
    public String getLogoutCode() {
        return PassportFlowLauncher.getInstance().getLogoutCode();
    }

    @Override
    public void logoutFinger() {
        // Does nothing unless a finger login exists. The flag is 1 when finger login is enabled
        // and 2 otherwise, and no callback is passed, so the caller gets no result.
        if (FingerSdkHelper.hasFingerLogin()) {
            int flag = AccountManager.getInstance().isFingerLoginEnabled() ? 1 : 2;
            AccountManager.getInstance().logoutFinger(flag, null);
        }
    }

    @Override
    public void checkNeedModifySelfInfo(final PassportExBean bean, final Callback<String> callback) {
        getExtraModuleV2().checkNeedModifySelfInfo(bean, callback);
    }

    @Override
    public void checkIfNeedGuidForPaopaoAndCallback(final PassportExBean bean, final Callback callback) {
        getExtraModuleV2().checkIfNeedGuidForPaopaoAndCallback(bean, callback);
    }

    @Override
    public String getUserSelfIntro() {
        return PsdkUserHelper.getUserSelfIntro();
    }

    @Override
    public void getBindInfo(final Callback callback) {
        // The HttpCallback's onSuccess casts the result to UserBindInfo before forwarding it. A
        // null callback is tolerated on both paths.
        UserRequests.getBindInfo(new HttpCallback() {
            public void handleSuccess(UserBindInfo userBindInfo) {
                if (callback != null) {
                    callback.onSuccess(userBindInfo);
                }
            }

            @Override
            public void onFailed(Object reason) {
                if (callback != null) {
                    callback.onFail(reason);
                }
            }

            @Override
            public void onSuccess(Object result) {
                handleSuccess((UserBindInfo) result);
            }
        });
    }

    @Override
    public int getLoginType(){
        return UserInfoHelper.getLoginType();
    }

    @Override
    public boolean isNeedBindPhone() {
        return UserInfoHelper.isNeedBindPhone();
    }

    @Override
    public void request(HttpRequest rt) {
        LoginResultHolder.getHttpClient().request(rt);
    }

    @Override
    public void updateUserInfoAfterPay() {
        // Skips the refresh when logged out, so a payment made without a login leaves the cached
        // user info untouched.
        if (LoginResultHolder.isLogin()) {
            PassportHelper.updateUserInfoAfterPay();
        }
    }

    /**
     * Installs a one-shot callback. After the first result, it clears the launcher's slot by
     * setting null, so later results do not reach this caller. The result data itself is not
     * forwarded; the caller always receives null.
     */
    @Override
    public void registerCallbackForPaopaoPublic(final Callback<Void> callback) {
        // The launcher is captured once, so the same instance used to install the callback is the
        // one cleared after it fires.
        final PassportFlowLauncher launcher = PassportFlowLauncher.getInstance();
        launcher.setPaopaoCallback(new LoginResultCallback() {
            @Override
            public void onResult(Object data) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
                launcher.setPaopaoCallback((LoginResultCallback) null);
            }
        });
    }

    public void registerCallbackForPaopao(final Callback listener) {
        PassportFlowLauncher.getInstance().setPaopaoCallback(new LoginResultCallback() {
            @Override
            public void onResult(Object data) {
                if (listener != null) {
                    listener.onSuccess(null);
                }
                PassportFlowLauncher.getInstance().setPaopaoCallback((LoginResultCallback) null);
            }
        });
    }

    /**
     * Stops at once when the UI helper says to skip. When a finger can be registered, it opens the
     * finger activity with 1001 on the holder's context rather than act. Otherwise it shows the
     * logout dialog, and confirming it broadcasts the cancel intent and then logs out.
     */
    @Override
    public void regFingerAndLogout(final Activity act) {
        if (AccountUiHelper.shouldSkipFingerRegister()) {
            return;
        }
        if (FingerLoginHelper.canRegisterFinger()) {
            PassportFingerLoginActivity.start(LoginResultHolder.getContext(), 1001);
        } else {
            showLogoutDialog(act, new Callback() {
                @Override
                public void onSuccess(Object data) {
                    confirmLogout();
                }

                public void confirmLogout() {
                    // The cancel broadcast goes out before logout, so receivers see it while the
                    // session still exists. act must be non-null on this path because its
                    // application context is used.
                    LocalBroadcastManager.getInstance(act.getApplicationContext()).sendBroadcast(new Intent("PASSPORT_FINGER_REGISTER_GUIDE_CANCEL"));
                    // Goes through this class's logout, so the true argument becomes
                    // LoginResultHolder.logout(false).
                    logout(true);
                }
            });
        }
    }

    @Override
    public void regFingerForPay(final Callback<String> listener) {
        // Fails early with an empty string only when finger auth is unavailable and a listener
        // exists. With a null listener, the flow continues to the activity below.
        if (!PassportUtils.isFingerAvailable() && listener != null) {
            listener.onFail("");
            return;
        }
        // The finger callback is set on the launcher before the activity starts, because the
        // activity's result comes back through the launcher. Failures forward only the message and
        // drop the code.
        PassportFlowLauncher.getInstance().setFingerCallback(new PassportFlowLauncher.FingerCallback() {

            @Override
            public void onSuccess(String s) {
                if (listener != null) {
                    listener.onSuccess(s);
                }
            }

            @Override
            public void onFailed(String msg, String code) {
                if (listener != null) {
                    listener.onFail(msg);
                }
            }
        });
        // Starts the finger activity with 1002, where regFingerAndLogout uses 1001.
        PassportFingerLoginActivity.start(LoginResultHolder.getContext(), 1002);
    }

    @Override
    public void authFingerForPay(String eventId, final Callback<String> listener) {
        if (!PassportUtils.isFingerAvailable() && listener != null) {
            listener.onFail("");
            return;
        }
        // Registered before authForPay for the same reason as in regFingerForPay: the outcome
        // arrives through the launcher's finger callback.
        PassportFlowLauncher.getInstance().setFingerCallback(new PassportFlowLauncher.FingerCallback() {
            @Override
            public void onSuccess(String s) {
                if (listener != null) {
                    listener.onSuccess(s);
                }
            }

            @Override
            public void onFailed(String msg, String code) {
                if (listener != null) {
                    listener.onFail(msg);
                }
            }
        });
        FingerLoginHelper.authForPay(eventId);
    }

    @Override
    public void setCurrentUser(UserInfo userInfo){
        LoginResultHolder.setCurrentUser(userInfo);
    }
    @Override
    public void setModifyPwdCall() {
        // Installs a password-change call created with the value 5 on the account manager.
        AccountManager.getInstance().setModifyPwdCall(ModifyPwdCall.create(5));
    }

    @Override
    public void refreshPassportSwitchInfo() {
        // Runs on the holder's executor, so this returns before the switch info is refreshed.
        // Readers right after the call may still see the old values.
        LoginResultHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SwitchInfoHelper.refreshSwitchInfo(LoginResultHolder.getContext());
            }
        });
    }

    @Override
    public void verifyStrangeLogin(final Callback listener) {
        // Only success reaches the listener, with null. The failure and network handlers are
        // empty, so on those paths the listener is never called.
        UserRequests.verifyStrangeLogin(new AccountCallback() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onFailed(String code, String reason) {

            }

            @Override
            public void onNetworkError() {

            }
        });
    }

    @Override
    public void changeAccount() {
        // When the client handles account changes, it only sends event 3 with null to the client's
        // listener and does not log out here. Otherwise it calls LoginResultHolder.logout(false)
        // directly, bypassing this class's negating logout, and then opens the login page with 1.
        if (PsdkUtils.isChangeAccountHandledByClient()) {
            LoginResultHolder.getClient().getListener().onEvent(3, null);
        } else {
            LoginResultHolder.logout(false);
            LoginPageLauncher.launch(LoginResultHolder.getContext(), 1);
        }
    }

    @Override
    public void setVipSuspendNormal() {
        UserInfoHelper.setVipSuspendNormal();
    }

    @Override
    public UserInfo cloneUserInfo() {
        return LoginResultHolder.cloneUserInfo();
    }

    @Override
    public LinkedList<String> getLogQueue() {
        return PassportLog.getInstance().getLogQueue();
    }

    @Override
    public void cancelAuthFromScan(String uid) {
        // Sends the cancel request without a callback and logs right after, so the log line does
        // not mean the request succeeded.
        UserRequests.cancelAuthFromScan(uid);
        PassportLog.log("passportModule", "cancel auth from QR scan");
    }
    @Override
    public String getLogs() {
        return PassportLog.getInstance().getLogs();
    }

    @Override
    public void addLog(String log) {
        PassportLog.getInstance().addLog(log);
    }

    @Override
    public String getQC005() {
        return LoginHelper.getInstance().getQC005();
    }

    @Override
    public String getPwdLoginVcodeUrl(boolean type) {
        return UserInfoHelper.getPwdLoginVcodeUrl(type);
    }

    @Override
    public void openH5Url(String title, String url) {
        // Packs the action name "webview" with the title and url into a Bundle. The client's
        // handleAction decides what to open from these keys.
        Bundle inBundle = new Bundle();
        inBundle.putString("action", "webview");
        inBundle.putString("title", title);
        inBundle.putString("url", url);
        LoginResultHolder.getClient().handleAction(inBundle);

    }

    @Override
    public void showLogoutDialog(Context context , final Callback callback){
        // regFingerAndLogout also uses this dialog, and it expects the callback's onSuccess to
        // mean the user confirmed logout.
        AccountUiHelper.showLogoutDialog(context, callback);
    }

    @Override
    public void show(Context context, String title, String message) {
        GuideReLoginActivity.launch(context,title ,message);
    }

    /**
     * When logged out, fails at once with null; the callback must not be null. On success the
     * outcome is read from the same response object passed to refreshVipInfo. A code of "A00301"
     * in either vip or tennisVip reports onFail("A00301"). Failure reports onFail(reason), and a
     * network error onFail(null).
     */
    @Override
    @Deprecated
    public void getVipInfoFromBoss(final Callback callback) {
        if (!LoginResultHolder.isLogin()) {
            callback.onFail(null);
            return;
        }
        // The response is captured before the refresh starts. onSuccess reads from this same
        // object, not from a fresh lookup of the current user.
        final UserInfo.LoginResponse response = LoginResultHolder.getCurrentUser().getLoginResponse();
        LoginHelper.getInstance().refreshVipInfo(response, true, null, new AccountCallback() {
            @Override
            public void onSuccess() {
                // Both vip and tennisVip are dereferenced, so both must be non-null on this
                // response. vip is checked first, and a match in either one alone is enough to
                // fail.
                if ("A00301".equals(response.vip.code) ||"A00301".equals(response.tennisVip.code)) {
                    callback.onFail("A00301");
                } else  {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailed(String code, String reason) {
                callback.onFail(reason);
            }

            @Override
            public void onNetworkError() {
                callback.onFail(null);
            }
        });
    }

    /**
     * Has an empty body, so no dialog is shown whatever activity is passed.
     */
    @Override
    @Deprecated
    public void showLoginRewardDialog(Activity activity) {

    }

    @Override
    public UserInfo.VipListBean getVipInfoByType(String vipAppId) {
        return UserInfoHelper.getVipInfoByType(vipAppId);
    }
}
