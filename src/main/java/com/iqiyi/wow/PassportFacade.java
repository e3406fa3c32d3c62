/*
 * Static entry point over the passport components. init stores the application context, records
 * whether this is the main process, and registers the config's providers and four modules with
 * ServiceLocator. Most other methods forward to PassportApi, ServiceLocator or UserInfoManager.
 * The initialized flag changes behaviour: before init, user info comes from PsdkContentProvider
 * and the main-process check is recomputed on each call. Several request helpers fill in default
 * arguments and delegate to one another.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.annotation.NonNull;

import com.iqiyi.passportsdk.internal.ipc.PsdkContentProvider;
import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.basecore.constant.ApplicationContext;

public class PassportFacade {

    /**
     * Null until init; getContext then falls back to ApplicationContext.app.
     */
    private static Context appContext;
    private static boolean initialized;
    private static boolean mainProcess;

    public static Context getContext() {
        return appContext == null ? ApplicationContext.app : appContext;
    }

    public static void sendRequest(int actionId, String module, String action, String params, ResultCallback callback) {
        PassportApi.getInstance().sendRequest(actionId, module, action, params, callback);
    }

    public static void init(Context context, PassportConfig config) {
        // Only the application context is kept in this static field, so an activity passed in is
        // not held.
        appContext = context.getApplicationContext();
        mainProcess = CommonUtils.isMainProcess(getContext());
        // The flag is set before the registrations, so if one of them throws, the facade still
        // reports itself as initialized.
        initialized = true;
        // Each config field is handed over as given; config itself is dereferenced, so it must be
        // non-null.
        UserInfoManager.getInstance().setUserInfoProvider(config.userInfoProvider);
        ServiceLocator.getInstance().register(config.paramProvider);
        ServiceLocator.getInstance().register(config.repository);
        ServiceLocator.getInstance().register(config.debugConfig);
        ServiceLocator.getInstance().register(config.serviceRegistry);
        ServiceLocator.getInstance().register(config.uiConfig);
        registerModule(CoreModule.class);
        registerModule(CommonModule.class);
        registerModule(BasicModule.class);
        registerModule(StandardModule.class);
    }

    public static void setUserInfo(UserInfo userInfo) {
        saveUserInfo(userInfo, false);
    }

    public static void saveUserInfo(UserInfo userInfo, boolean isLogin) {
        UserInfoManager.getInstance().saveUserInfo(userInfo, isLogin);
    }

    public static void setConfig(PassportCallback callback) {
        PassportApi.getInstance().setConfig(callback);
    }

    public static void addCallback(@NonNull PassportRequestCallback callback) {
        PassportApi.getInstance().addCallback(callback);
    }

    public static void setOfflineMode(boolean isOffline) {
        PassportApi.getInstance().setOfflineMode(isOffline);
    }

    public static void setOfflineModeWithCallback(boolean isOffline, @NonNull PassportRequestCallback callback) {
        PassportApi.getInstance().setOfflineModeWithCallback(isOffline, callback);
    }

    public static void registerModule(Class clazz) {
        ServiceLocator.getInstance().registerModule(clazz);
    }

    public static void requestWithLoginCallback(String module, String action, String actionParams, LoginRequestCallback loginCallback) {
        // Chain: this passes an empty fourth argument to sendRequestWithExtra, which adds a null
        // fifth argument and calls sendRequestWithParams, which forwards to PassportApi.
        sendRequestWithExtra(module, action, actionParams, "", loginCallback);
    }

    public static void requestWithResultCallback(String module, String action, String actionParams, PassportRequestCallback callback) {
        // Always sends verifyApp as false.
        requestWithFlag(false, module, action, actionParams, callback);
    }

    public static void requestWithCallback(String actionId, PassportRequestCallback callback) {
        // The id goes into the params slot, with an empty module and action.
        requestWithResultCallback("", "", actionId, callback);
    }

    public static void requestCallback(String action, PassportRequestCallback callback) {
        PassportApi.getInstance().requestCallback(action, callback);
    }

    public static void sendRequestWithExtra(String module, String action, String arg0, String arg1, LoginRequestCallback loginCallback) {
        sendRequestWithParams(module, action, arg0, arg1, null, loginCallback);
    }

    public static void sendRequestWithParams(String module, String action, String arg0, String arg1, String arg2, LoginRequestCallback loginCallback) {
        PassportApi.getInstance().sendRequestWithParams(module, action, arg0, arg1, arg2, loginCallback);
    }

    public static void requestWithFlag(boolean verifyApp, String module, String action, String params, PassportRequestCallback callback) {
        PassportApi.getInstance().requestWithFlag(verifyApp, module, action, params, callback);
    }

    /**
     * 获取模块服务，如CoreModule
     */
    public static <T> T getService(Class<T> clazz) {
        return ServiceLocator.getInstance().getService(clazz);
    }

    public static ParamProvider getInfoProvider() {
        return ServiceLocator.getInstance().getInfoProvider();
    }

    /**
     * get user info
     */
    public static UserInfo getUserInfo() {
        // Before init, reads through the content provider instead of the in-process manager.
        return initialized ? UserInfoManager.getInstance().getUserInfo()
                : PsdkContentProvider.getUserInfo();
    }

    /**
     * get a copy of user info
     */
    public static UserInfo getUserInfoCopy() {
        // Unlike getUserInfo, this always uses UserInfoManager, even before init.
        return UserInfoManager.getInstance().getUserInfo().clone();
    }

    public static boolean isLoggedIn() {
        // Any status other than LOGIN counts as logged out.
        return getUserInfo().getUserStatus() == UserInfo.USER_STATUS.LOGIN;
    }

    public static void refreshSession() {
        // Same call as setOfflineMode(false).
        PassportApi.getInstance().setOfflineMode(false);
    }

    public static void clearCache() {
        CacheCleaner.clearCache();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isMainProcess() {
        // After init, returns the value cached there; before init, it works the value out again on
        // each call.
        return initialized ? mainProcess : CommonUtils.isMainProcess(getContext());
    }

    public static CoreModule getCoreModule() {
        // CoreModule is one of the four modules init registers.
        return getService(CoreModule.class);
    }

    public static PassportClient getPassportClient() {
        return ServiceLocator.getInstance().getPassportClient();
    }

    public static UiHelper getUiHelper() {
        return ServiceLocator.getInstance().getUiHelper();
    }

    public static UiConfig getUiConfig() {
        return ServiceLocator.getInstance().getUiConfig();
    }

    public static Repository getRepository() {
        return ServiceLocator.getInstance().getRepository();
    }

}
