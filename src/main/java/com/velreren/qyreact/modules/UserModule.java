/*
 * Bridges passport user state into React Native, resolving promises with values read from
 * UserInfoService or the passport communication module. Most helpers build a PassportExBean from a
 * numeric code, pass it to that module and cast the reply. createUserInfo gathers these helpers
 * into one map, and both getConstants and getUserInfo return that map. isXinYing checks the React
 * context's business id. It decides which fields the map carries and whether cookie, account name
 * and balance requests are rejected.
 */
package com.velreren.qyreact.modules;

import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.qyreact.baseline.services.UserInfoService;
import com.velreren.qyreact.core.QYReactEnv;

import java.util.HashMap;
import java.util.Map;

import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.v2.ModuleManager;

/**
 * Exposes the passport user state to React Native. The numeric codes passed to
 * {@link PassportExBean#obtain(int)} select the passport action to run.
 */
public class UserModule extends ReactContextBaseJavaModule{
    public UserModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript finds this module by this exact string, so renaming it breaks every JS
        // caller.
        return "QYRNUserModule";
    }

    @Override
    public Map<String, Object> getConstants() {
        // React Native reads constants when it sets up the module, so userInfo here is a snapshot
        // from that moment. JS needs getUserInfo to see later changes.
        HashMap<String, Object> userState = new HashMap<>();
        userState.put("userInfo", createUserInfo());
        return userState;
    }

    @ReactMethod
    public void getUserId(Promise promise) {
        // Each bridge method does nothing when no promise is passed, so a null promise gives
        // neither a value nor an error.
        if (promise != null) {
            promise.resolve(UserInfoService.getUserId());
        }
    }

    @ReactMethod
    public void getUserName(Promise promise) {
        if (promise != null) {
            promise.resolve(UserInfoService.getUserName());
        }
    }

    @ReactMethod
    public void getUserCookie(Promise promise) {
        if (promise != null) {
            // For the xinying business the cookie is never handed out. The promise rejects with
            // this code and message instead, and the same pattern guards getAccountName and
            // getBalance.
            if (isXinYing()) {
                promise.reject("getUserCookie fail", "no pemission");
            } else {
                promise.resolve(UserInfoService.getUserCookie());
            }
        }
    }

    @ReactMethod
    public void getAccountName(Promise promise) {
        if (promise != null) {
            if (isXinYing()) {
                promise.reject("getAccountName fail", "no pemission");
            } else {
                promise.resolve(UserInfoService.getAccountName());
            }
        }
    }

    @ReactMethod
    public void getUserIcon(Promise promise) {
        if (promise != null) {
            promise.resolve(UserInfoService.getUserIcon());
        }
    }

    @ReactMethod
    public void getBalance(Promise promise) {
        if (promise != null) {
            if (isXinYing()) {
                promise.reject("getBalance fail", "no pemission");
            } else {
                promise.resolve(UserInfoService.getBalance());
            }
        }
    }

    @ReactMethod
    public void getAllVipTypes(Promise promise) {
        // The passport query runs before the null check, so it happens even when no promise is
        // given. The reply is cast to String, so the module must return a String or null for code
        // 258.
        String allVipTypes = (String) org.velreren.video.module.icommunication.ModuleManager.getInstance()
                .getPassportModule().getDataFromHostProcessModule(PassportExBean.obtain(258));
        if (promise != null) {
            promise.resolve(allVipTypes);
        }
    }

    @ReactMethod
    public void isLogin(Promise promise) {
        if (promise != null) {
            promise.resolve(UserInfoService.isLogin());
        }
    }

    @ReactMethod
    public void isVip(Promise promise) {
        if (promise != null) {
            promise.resolve(UserInfoService.isVip());
        }
    }

    /**
     * Builds the map again on every call, unlike the snapshot that getConstants hands out.
     */
    @ReactMethod
    void getUserInfo(Promise promise){
        if (promise != null) {
            promise.resolve(createUserInfo());
        }
    }

    /**
     * Sends a code 200 bean carrying the cookie from UserInfoService to the passport module.
     * Nothing is returned to JS, so a caller cannot tell whether it worked.
     */
    @ReactMethod
    public void loginByAuth() {

        ICommunication communication = org.velreren.video.module.icommunication.ModuleManager.getInstance()
                .getPassportModule();
        PassportExBean obtainBean = PassportExBean.obtain(200);
        obtainBean.authcookie = UserInfoService.getUserCookie();
        communication.sendDataToModule(obtainBean);
    }

    /**
     * The branch decides the map's shape. A xinying context gets nine sports fields, and any other
     * context gets accountName and userCookie instead. The fields written after the branch are
     * shared by both. isStopVIP and isExpiredVIP are written as ints, not booleans: an expired
     * membership gives isExpiredVIP = 1, otherwise 0.
     */
    public WritableMap createUserInfo(){
        WritableMap userInfo = new WritableNativeMap();
        userInfo.putBoolean("isVip", isVipValid());
        userInfo.putBoolean("isLogin", isLogin());
        if(isXinYing()){
            userInfo.putBoolean("isSportsVIP", isSportVip());
            userInfo.putBoolean("isExpiredSportsVIP", isExpiredSportsVIP());
            userInfo.putBoolean("isStopSportsVIP", isStopSportsVIP());
            userInfo.putString("sportsDeadline", sportsDeadline());
            userInfo.putBoolean("isSportsAutoRenew", isSportsAutoRenew());
            userInfo.putString("sportsSurplus", sportsSurplus());
            userInfo.putBoolean("isAdvancedSportsVIP", isAdvancedSportsVIP());
            userInfo.putString("advancedSportsSurplus", advancedSportsVIPSurplusDay());
            userInfo.putBoolean("isExpiredAdvancedSportsVIP", isExpiredAdvancedSportsVIP());
        } else {
            userInfo.putString("accountName", UserInfoService.getAccountName());
            userInfo.putString("userCookie", getAuthcookie());
        }
        userInfo.putString("userIcon", getUserIcon());
        userInfo.putString("userId", getUserId());
        userInfo.putString("userName", getUserName());
        userInfo.putInt("isStopVIP", isVIPSpended() ? 1 : 0);
        userInfo.putInt("isExpiredVIP", isVIPExpired() ? 1 : 0);
        userInfo.putString("vipLevel", getVIPLevel());
        return userInfo;
    }

    /**
     * Each helper is tied to either getDataFromModule or getDataFromHostProcessModule. This one
     * uses getDataFromModule, while getUserId and isLogin go to the host process. When changing a
     * code, keep the call it is used with here.
     */
    String getAuthcookie(){
        return (String) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(102));
    }

    String getUserId(){
        return (String) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule()
                .getDataFromHostProcessModule(PassportExBean.obtain(103));
    }

    String getAllVipTypes(){
        return (String) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule()
                .getDataFromHostProcessModule(PassportExBean.obtain(258));
    }

    String getUserName(){
        return (String) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(104));
    }

    String getUserIcon(){
        return (String) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(105));
    }

    /**
     * The cast unboxes the reply, so the module must return a non-null Boolean for this code. A
     * null reply throws instead of giving false, and the same holds for the other boolean helpers.
     */
    boolean isLogin() {
        return (boolean) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule()
                .getDataFromHostProcessModule(PassportExBean.obtain(100));
    }

    private static boolean isVIPSpended() {
        return (boolean) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(113));
    }

    boolean isVipValid() {
        return (Boolean) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule()
                .getDataFromHostProcessModule(PassportExBean.obtain(107));
    }

    /**
     * The biz id comes from QYReactEnv for this module's React context. TextUtils.equals treats a
     * null id as unequal to "xinying", so a missing id takes the non-xinying path.
     */
    boolean isXinYing() {
        return TextUtils.equals("xinying", QYReactEnv.getReactContextBizId(getReactApplicationContext()));
    }

    private static boolean isVIPExpired() {
        return (boolean) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(116));
    }

    /**
     * Walks from UserInfo through its login response to the vip entry. If any link in that chain
     * is null, the result is an empty string. Past that point, level is returned as the passport
     * gives it.
     */
    private static String getVIPLevel() {
        UserInfo userInfo =(UserInfo) org.velreren.video.module.icommunication.ModuleManager.getInstance()
                .getPassportModule().getDataFromModule(PassportExBean.obtain(101));
        if (userInfo == null
                || userInfo.getLoginResponse() == null
                || userInfo.getLoginResponse().vip == null) {
            return "";
        }
        return userInfo.getLoginResponse().vip.level;
    }

    /**
     * The sports helpers here and below are called only from the xinying branch of createUserInfo,
     * so other contexts never run these queries.
     */
    private static boolean isSportVip() {
        return (Boolean) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(250));
    }

    private static boolean isExpiredSportsVIP() {
        return (Boolean) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(251));
    }

    private static boolean isStopSportsVIP() {
        return (Boolean) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(253));
    }
    private static String sportsDeadline() {
        return (String) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(252));
    }
    private static boolean isSportsAutoRenew() {
        return (Boolean) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(257));
    }
    private static String sportsSurplus() {
        return (String) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(256));
    }
    // "18" is the VIP type id queried for the advanced sports membership
    private static boolean isAdvancedSportsVIP() {
        // This uses the v2 ModuleManager, looked up by the name "passport" and IPassportApiV2, not
        // the icommunication ModuleManager used elsewhere. The two classes share a simple name,
        // which is why the other calls write theirs fully qualified.
        return ModuleManager.getModule("passport", IPassportApiV2.class)
                .isVipVaildByType("18");
    }

    /**
     * The surplus for type "18" goes into the map unchanged as advancedSportsSurplus.
     */
    private static String advancedSportsVIPSurplusDay() {
        return ModuleManager.getModule("passport", IPassportApiV2.class)
                .getVipSurplusDayByType("18");
    }
    /**
     * Like its two neighbours, this looks up the v2 API again on every call. So the three advanced
     * sports values come from three separate queries.
     */
    private static boolean isExpiredAdvancedSportsVIP() {
        return ModuleManager.getModule("passport", IPassportApiV2.class)
                .isVipExpiredByType("18");
    }
}
