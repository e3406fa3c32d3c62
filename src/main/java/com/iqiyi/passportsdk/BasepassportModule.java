/*
 * Gives the passport module its bus name and a fallback for plain ModuleBean traffic, and declares
 * the module's whole API as abstract methods for a concrete subclass to fill in. The two bus
 * entries log under TAG, release the bean and stop there, so neither reaches any of the declared
 * methods. The base declares no fields of its own besides TAG, so the declarations share no state
 * here.
 */
package com.iqiyi.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.iqiyi.passportsdk.api.PassportCallbacks;
import com.iqiyi.passportsdk.api.PassportParams;
import com.iqiyi.passportsdk.api.http.HttpRequest;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.LinkedList;
import java.util.TreeMap;

import org.json.JSONObject;
import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.utils.LogUtils;

/**
 * The module processor's base of the passport module, as Basepassport_extraModule is for
 * passport_extra: the API methods that the module implements, and the bus entry for beans that
 * are no PassportExBean (PassportModule answers those itself). Such beans carry no arguments for
 * the passport's actions: they are released, queries answer null and requests are dropped
 * without calling the callback.
 */
public abstract class BasepassportModule extends BaseCommunication<ModuleBean> implements IPassportApiV2 {

    /**
     * A public static field that is not final, so any code can reassign the tag both entries log
     * under; the joined literals give passportModule.
     */
    public static String TAG = "passport" + "Module";

    @Override
    public <V> V getDataFromModule(ModuleBean param) {
        // Logs before releasing; the bean's contents are never read on this path.
        LogUtils.d(TAG, "getDataFromModule# no passport query in a plain bean");
        // Released on this path, so the bean passes to this method and the caller should not use
        // it afterwards.
        ModuleBean.release(param);
        // Null fits whatever V the caller expects, so callers must treat the answer as absent.
        return null;
    }

    @Override
    public String getModuleName() {
        // The fixed name this module reports, the same word that opens TAG.
        return "passport";
    }

    @Override
    public <V> void sendDataToModule(ModuleBean param, Callback<V> callback) {
        // No callback call follows, so a caller waiting on callback for a plain bean never hears
        // back.
        LogUtils.d(TAG, "sendDataToModule# no passport action in a plain bean");
        ModuleBean.release(param);
    }

    /**
     * Every declaration from here to the end is abstract, so a subclass must implement all of them
     * before it can be instantiated; the base supplies no default for any.
     */
    public abstract void handleLogoutInfo();
    public abstract void upgradeAuthcookie(String toAuthCookie);
    public abstract boolean ifgoAuthrization(String thirdPartyId);
    /**
     * Takes an int result with a raw Callback; raw Callback parameters, here and below, leave the
     * answer's type unchecked, unlike the Callback<String> and Callback<PassportExBean> ones.
     */
    public abstract void onAuthorizationResult(int result, Callback callback);
    public abstract void requestKeyValue();
    public abstract String getCookieByDomain(String domain);
    public abstract boolean isEmailActivite();
    public abstract void checkFingerLogin();
    /**
     * The three vcode url getters take a boolean land and return the url as a string;
     * getPwdLoginVcodeUrl further down has the same shape with a flag named type.
     */
    public abstract String getLoginVcodeUrl(boolean land);
    public abstract String getRegisterVcodeUrl(boolean land);
    public abstract String getSendSmsVcodeUrl(boolean land);
    public abstract void sendBaiduAtoken();
    public abstract void customLogin(Bundle bundle, Callback callback);
    public abstract void logout(boolean finger);
    public abstract boolean isBaiduSdkLogin();
    public abstract boolean isTaiwanVip();
    public abstract boolean isGetVipFailed();
    public abstract boolean checkFingerSupportPay();
    public abstract void checkCanGuideRegisterFigner(Callback callback);
    public abstract void isMdevice(Callback callback);
    public abstract void getDeviceProtectStatus(Callback callback);
    /**
     * The Callback<String> methods from here (openMainDevice, the two imports, modifyUserIcon,
     * modifyUsername and others) fix the answer to a string.
     */
    public abstract void openMainDevice(Callback<String> callback);
    public abstract void importInfoFromWx(Callback<String> callback);
    public abstract void importInfoFromQQ(Callback<String> callback);
    public abstract void importContacts(String firstword, Callback callback);
    public abstract void baiduBind(Bundle bundle, Callback callback);
    public abstract void getAtokenAndPhone(Callback callback);
    public abstract boolean isStudentVip();
    public abstract String getFunVipDeadline();
    public abstract String getTennisVipDeadline();
    public abstract String getSportVipDeadline();
    public abstract void silentLogin();
    public abstract void getCurrentLoginWayAsync(Context context, Callback callback);
    public abstract void doOptLogin(String eventParamsJson, Callback callback);
    public abstract void doOPTLoginDirect(String eventParamJson, Callback callback);
    public abstract void loginAndBind(String eventParamsJson, Callback callback);
    public abstract void ott_token_bind(String token, Callback callback);
    public abstract void modifyUserIcon(String iconPath, Callback<String> callback);
    public abstract void modifyUsername(String userName, Callback<String> callback);
    /**
     * The only declaration that takes PassportParams and PassportCallbacks; the same pair is what
     * LoginResultHolder.init stores.
     */
    public abstract void init(Context context, PassportParams params, PassportCallbacks callbacks);
    public abstract void authAndUpdateUserInfo(Callback callback);
    /**
     * These two answer through Callback<PassportExBean>, so the result comes back as the bean type
     * the bus also carries.
     */
    public abstract void authentication(Callback<PassportExBean> callback);
    public abstract void checkAuthCookieAvailable(Callback<PassportExBean> callback);
    /**
     * Both authorization starters take a Context plus app id and package name; the first adds two
     * login-way values, the second a request code.
     */
    public abstract void gotoAuthorization(Context context, String appid, String packageName,int loginWay,String nextWay);
    public abstract void startAuthorizaActivityForResult(Context context, int requestCode, String appid, String packageName);
    public abstract void initBaiduSapi();
    public abstract String getApi();
    public abstract void abnormalPingback(String module, String env, String message, String abName, String abVersion);
    public abstract int getRequestCode();
    public abstract void setSkipCheckSign();
    public abstract String getFromPlug();
    public abstract void loginAndSuccessCallback(Context context, Callback<String> callback);
    public abstract void setInsecure_account();
    public abstract boolean isInsecure_account();
    public abstract void renewAuthcookie(String authCookie, Callback callback);
    public abstract boolean isSupportMobileOneKeyLogin();
    public abstract void prefetchMobilePhone(Context context, Callback callback);
    /**
     * The only callback typed with a JSONObject.
     */
    public abstract void judgeLastLoginTypeForWelcomePage(Callback<JSONObject> callback);
    public abstract void getMobileLoginInfoAsync(Context context, Callback callback);
    public abstract void showMobileLoginDialogAsync(Context context);
    public abstract boolean isReThirdLoginLast();
    public abstract void setPrefetchPhoneNumSuccess(boolean prefetchPhoneNum);
    public abstract void sendMobilePingback(String event, String rpage);
    public abstract void setPrefetchPhoneNum(String phoneNum);
    public abstract void setMobileAccessCode(String accessCode);
    public abstract void setOnLoginSuccessListener(Callback listener);
    public abstract void setVerificationState(int state);
    public abstract void setOnLoginSuccessListenerForScan(Callback listener);
    public abstract void queryVerificationState(Callback listener);
    public abstract void queryVerificationStateLogic(boolean logout, Callback listener);
    /**
     * The account getters from here return plain values (boolean, UserInfo, String, int) with no
     * callback, unlike the request methods above.
     */
    public abstract boolean isLogin();
    public abstract UserInfo getCurrentUser();
    public abstract String getUserId();
    public abstract String getUserPhone();
    public abstract String getUserIcon();
    public abstract String getUserName();
    public abstract String getUserBirth();
    public abstract String getGender();
    public abstract String getUserAreaCode();
    public abstract String getAuthcookie();
    public abstract boolean isVipValid();
    public abstract String getPtid();
    /**
     * Two overloads: the call picks the no-argument one or the one that takes an auth cookie and a
     * callback by its arguments.
     */
    public abstract void loginByAuth();
    public abstract void loginByAuth(String authCookie, Callback callback);
    public abstract boolean isNeedModifyUserName();
    public abstract boolean isNeedModifyUserIcon();
    public abstract int getVerificationState();
    public abstract String getVipLevel();
    public abstract String getVipLevelByType(String type);
    public abstract boolean isSportVipAutoRenew();
    public abstract boolean isFunVipSuspended();
    public abstract boolean isVipSuspendedNow();
    public abstract boolean isSportVip();
    public abstract boolean isTennisVip();
    public abstract boolean isSportVipExpired();
    public abstract boolean isVipSuspended();
    public abstract boolean isTennisVipExpired();
    public abstract String getSportVipSurplus();
    public abstract boolean isVipExpired();
    public abstract boolean isFunVip();
    public abstract boolean isFunVipExpired();
    public abstract boolean isMainlandVip();
    public abstract boolean isBaijinVip();
    public abstract boolean isBaiyinVip();
    public abstract boolean isHuangjinVip();
    public abstract String getAllVipTypes();
    /**
     * These ByType queries take the vip type as a string and answer synchronously: a status or
     * deadline string, or a boolean.
     */
    public abstract String getVipStatusByType(String type);
    public abstract boolean isVipSuspendedByType(String type);
    public abstract boolean isVipAuthRenewByType(String type);
    public abstract String getVipDeadline();
    public abstract String getVipDeadlineByType(String type);
    public abstract boolean isFunVipSuspendedForever();
    public abstract boolean isSportVipSuspendedForever();
    public abstract boolean isTennisVipSuspendedForever();
    public abstract boolean isFunVIPSuspendedTem();
    public abstract boolean isTennisVipSuspended();
    public abstract boolean isSportVipSuspended();
    public abstract boolean isTennisVIPSuspendedTem();
    public abstract boolean isSportVIPSuspendedTem();
    public abstract boolean isVipSuspendedForever();
    /**
     * appendForH5 returns a new url string while appendForPost returns nothing, so the post
     * variant can only act on the map it is given.
     */
    public abstract String appendForH5(String url);
    /**
     * The TreeMap keeps its keys in sorted order, so parameters put into it come out ordered by
     * name.
     */
    public abstract void appendForPost(TreeMap<String, String> params);
    public abstract String getLogoutCode();
    public abstract void logoutFinger();
    public abstract void checkNeedModifySelfInfo(PassportExBean bean, Callback<String> callback);
    public abstract void checkIfNeedGuidForPaopaoAndCallback(PassportExBean bean, Callback callback);
    public abstract String getUserSelfIntro();
    public abstract void getBindInfo(Callback callback);
    public abstract int getLoginType();
    public abstract boolean isNeedBindPhone();
    /**
     * Takes the same HttpRequest type that LoginResultHolder.HttpClient.request sends with its
     * path, params and callback.
     */
    public abstract void request(HttpRequest rt);
    public abstract void updateUserInfoAfterPay();
    public abstract void registerCallbackForPaopaoPublic(Callback<Void> callback);
    public abstract void regFingerAndLogout(Activity act);
    public abstract void regFingerForPay(Callback<String> listener);
    public abstract void authFingerForPay(String eventId, Callback<String> listener);
    /**
     * setCurrentUser and cloneUserInfo share their names and types with LoginResultHolder's static
     * methods.
     */
    public abstract void setCurrentUser(UserInfo userInfo);
    public abstract void setModifyPwdCall();
    public abstract void refreshPassportSwitchInfo();
    public abstract void verifyStrangeLogin(Callback listener);
    public abstract void changeAccount();
    public abstract void setVipSuspendNormal();
    public abstract UserInfo cloneUserInfo();
    /**
     * Declared with the LinkedList class, not List, so an implementation must hand back a
     * LinkedList or a subclass of it.
     */
    public abstract LinkedList<String> getLogQueue();
    public abstract void cancelAuthFromScan(String uid);
    public abstract String getLogs();
    public abstract void addLog(String log);
    public abstract String getQC005();
    public abstract String getPwdLoginVcodeUrl(boolean type);
    public abstract void openH5Url(String title, String url);
    public abstract void showLogoutDialog(Context context , Callback callback);
    public abstract void show(Context context, String title, String message);
    public abstract void getVipInfoFromBoss(Callback callback);
    public abstract void showLoginRewardDialog(Activity activity);
    /**
     * Returns UserInfo's nested VipListBean, looked up by the vip app id string.
     */
    public abstract UserInfo.VipListBean getVipInfoByType(String vipAppId);
}
