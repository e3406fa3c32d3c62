/*
 * Static helpers that set up the IM SDK, open the per-user database, and log the IM connection in
 * and out. initXmpp configures the SDK, and once the IM service reports init complete it calls
 * realUserLogin. realUserLogin starts the message service and goes through ImLoginManager.connect
 * back to initDatabases and loginXmpp. Static fields cache the last seen login state, uid and
 * atoken, so isUserChanged can tell whether an existing connection may be kept. Login and logout
 * results are passed on to optional LoginCallbacks listeners.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.core.im.HCConfig;
import com.iqiyi.hcim.core.im.HCLogin;
import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.entity.ImDevice;
import com.iqiyi.hcim.entity.ImLoginInfo;
import com.iqiyi.hcim.service.IMBinder;
import com.iqiyi.hcim.service.IMService;
import com.iqiyi.hcim.service.conn.ConnState;

public class ImLoginUtils {
    /**
     * Snapshot used by isUserChanged; initialized stays false until the first call seeds the other
     * three.
     */
    private static boolean wasLoggedIn = false;
    private static String cachedAtoken = null;
    private static long cachedUid = 0;
    private static boolean initialized = false;

    public static void initDatabases() {
        String previousDbName = IMCommonDBHelper.getDbName();
        String newDbName = IMCommonDBHelper.buildDbName();
        Log.i("IMLoginUtils", "initializing databases, newDbName = " + newDbName + ", previousDbName = " + previousDbName);
        // The write lock is held across close and open, so code taking the same lock never sees a
        // half-switched database.
        AppContexts.getDbLock().writeLock().lock();
        // A changed name, e.g. after a different user logs in, closes the old database first; an
        // unchanged name just opens it again.
        if (!newDbName.equals(previousDbName)) {
            AppLog.debugTagged("IMLoginUtils", "db name changed, close previous db");
            IMCommonDBHelper.close(previousDbName);
            IMCommonDBHelper.open(AppContexts.getContext(), newDbName);
        } else {
            IMCommonDBHelper.open(AppContexts.getContext(), previousDbName);
        }
        AppContexts.getDbLock().writeLock().unlock();
    }

    public static void initXmpp(final Context context, TrackerConfig config) {
        AppLog.debugTagged("IMLoginUtils", "initXmpp");
        IMBinder imBinder = IMService.getImBinder();
        // Without a binder no init callback is set, so realUserLogin is not triggered from here.
        if (imBinder != null) {
            imBinder.setImServiceCallback(new IMBinder.ImServiceCallback() {
                @Override
                public void onInitComplete() {
                    Log.i("IMLoginUtils", "initXmpp, IMService start onInitComplete");

                    NetworkStateManager.register(context);

                    // Network monitoring is registered even when no user is logged in; only the
                    // login step is skipped.
                    if (!UserInfoUtils.isLoggedIn()) {
                        Log.i("IMLoginUtils", "initPP user not login, return");
                        return;
                    }
                    ImLoginUtils.realUserLogin();
                }
            });
        }
        HCConfig imConfig = new HCConfig();
        imConfig.setDebuggerEnable(true);
        imConfig.setResource("phone");
        imConfig.setServiceName(config.getName());
        imConfig.setClientVersion(config.getId());
        imConfig.setUniqueId(config.getLabel());
        imConfig.setBusiness(config.getCategory());
        imConfig.setAuthType(Connector.SaslType.PASSPORT);
        // Host overrides are applied only when extras hold at least one entry; otherwise no host
        // map is set.
        if (config.getExtras() != null && config.getExtras().size() > 0) {
            imConfig.setHostMap(config.getExtras());
        }
        HCSDK.init(context, imConfig);

        TimeSync.initialize(context);
    }

    /**
     * Wraps the optional listener so logout results are logged first and then forwarded; a null
     * listener just gets the logging.
     */
    public static void logoutXmpp(LoginCallbacks.LogoutCallback logoutCallback) {
        final LoginCallbacks.LogoutCallback callback = logoutCallback;
        HCLogin.Callback imCallback = new HCLogin.Callback() {
            @Override
            public void onFailure(HCLogin.ResultCode code) {
                AppLog.errorTagged("IMLoginUtils", "logoutIMServer failure: " + code);

                if (callback != null) {
                    callback.onFailure(code);
                }
            }

            @Override
            public void onSuccess() {
                AppLog.infoTagged("IMLoginUtils", "logoutIMServer success!");

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        };
        AppLog.infoTagged("IMLoginUtils", "logoutIMServer XMPP ");
        HCLogin.getInstance().logout(imCallback);
    }

    /**
     * Builds a manual login from the given uid and auth cookie with a default device, and forwards
     * the SDK result to the listener if one is given.
     */
    public static void loginIm(String uid, @NonNull String authCookie, @Nullable  final LoginCallbacks.LoginCallback callback) {
        HCLogin.Callback imCallback = new HCLogin.Callback() {
            @Override
            public void onFailure(HCLogin.ResultCode code) {
                if (callback != null) {
                    callback.onFailure(code);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        };
        ImDevice device = new ImDevice();
        ImLoginInfo loginInfo = new ImLoginInfo(uid, authCookie, ImLoginInfo.LoginType.manual);
        AppLog.infoTagged("IMLoginUtils", "[PP][Handler][Login] onUserLogin: " + loginInfo);
        HCLogin.getInstance().login(loginInfo, device, imCallback);
    }

    public static void loginXmpp() {
        AppLog.infoTagged("IMLoginUtils", "loginXMPP now, current status is : " + ConnState.getInstance().getConnState());

        // 6001: connection valid, 6002: manual login in progress
        if (!isUserChanged() && ConnState.getInstance().getConnState() == 6001) {
            AppLog.infoTagged("IMLoginUtils", "loginXMPP state is VALID, "
                            + "and user has not been changed, keep old connection");
            return;
        }
        // Marked as a manual login in progress before the credentials are read and the login is
        // sent.
        ConnState.getInstance().setConnState(6002);
        String currentNickname = UserInfoUtils.getNickname();
        String currentUid = String.valueOf(UserInfoUtils.getUid());
        String currentAuthCookie = UserInfoUtils.getAuthCookie();
        String currentAtoken = UserInfoUtils.getAToken();
        AppLog.infoTagged("IMLoginUtils", "loginXMPP, authCookie: " + currentNickname
                + " Uid: " + currentUid
                + " authCookie: " + maskSecret(currentAuthCookie)
                + " Atoken: " + maskSecret(currentAtoken));
        // An empty atoken means the device is registered for this uid before logging in.
        if (TextUtils.isEmpty(currentAtoken)) {
            ImDeviceRegistrar.registerDevice(currentUid);
        }

        // Without an auth cookie no login request is sent, and the state stays at 6002.
        if (!TextUtils.isEmpty(currentAuthCookie)) {
            loginIm(currentUid, currentAuthCookie, new LoginCallbacks.LoginCallback() {
                @Override
                public void onSuccess() {
                    AppLog.errorTagged("IMLoginUtils", "loginXMPP onLoginSuccess ");
                }

                @Override
                public void onFailure(HCLogin.ResultCode code) {
                    AppLog.errorTagged("IMLoginUtils", "loginXMPP onLoginError " + code);
                }
            });
        }
    }

    /**
     * Compares the live login state against the cached snapshot in a fixed order: login status,
     * then uid only while logged in, then atoken. Any hit refreshes all three cached values and
     * returns true, so the same change is reported once. Example: with cached uid 100 and the user
     * now logged in as 200 with an unchanged status, the call gives true and the next call gives
     * false. The first call ever returns true after seeding the cache.
     */
    public static synchronized boolean isUserChanged() {
        if (!initialized) {
            wasLoggedIn = UserInfoUtils.isLoggedIn();
            cachedUid = UserInfoUtils.getUid();
            cachedAtoken = UserInfoUtils.getAToken();
            AppLog.infoTagged("IMLoginUtils", "[PP][Service] initialize isUserChanged: isLogin = " + wasLoggedIn + "; uid = " + cachedUid + "; atoken = " + maskSecret(cachedAtoken));
            initialized = true;
            return true;
        } else {
            if (wasLoggedIn != UserInfoUtils.isLoggedIn()) {
                AppLog.infoTagged("IMLoginUtils", "[PP][Service] Login Status changed from: isLogin = " + wasLoggedIn + "; uid = " + cachedUid + "; atoken = " + maskSecret(cachedAtoken));
                wasLoggedIn = UserInfoUtils.isLoggedIn();
                cachedUid = UserInfoUtils.getUid();
                cachedAtoken = UserInfoUtils.getAToken();
                AppLog.infoTagged("IMLoginUtils", "[PP][Service] Login Status changed to: isLogin = " + wasLoggedIn + "; uid = " + cachedUid + "; atoken = " + maskSecret(cachedAtoken));
                return true;
            }
            // A uid difference counts only while logged in; a logged-out user with a stale uid
            // falls through to the atoken check.
            if (UserInfoUtils.isLoggedIn() && cachedUid != UserInfoUtils.getUid()) {
                AppLog.infoTagged("IMLoginUtils", "[PP][Service] UID changed from: isLogin = " + wasLoggedIn + "; uid = " + cachedUid + "; atoken = " + maskSecret(cachedAtoken));
                wasLoggedIn = UserInfoUtils.isLoggedIn();
                cachedUid = UserInfoUtils.getUid();
                cachedAtoken = UserInfoUtils.getAToken();
                AppLog.infoTagged("IMLoginUtils", "[PP][Service] UID changed to: isLogin = " + wasLoggedIn + "; uid = " + cachedUid + "; atoken = " + maskSecret(cachedAtoken));
                return true;
            }
            // TextUtils.equals treats two nulls as equal, so going from null to null is no change.
            if (!TextUtils.equals(cachedAtoken, UserInfoUtils.getAToken())) {
                AppLog.infoTagged("IMLoginUtils", "[PP][Service] Atoken changed from: isLogin = " + wasLoggedIn + "; uid = " + cachedUid + "; atoken = " + maskSecret(cachedAtoken));
                wasLoggedIn = UserInfoUtils.isLoggedIn();
                cachedUid = UserInfoUtils.getUid();
                cachedAtoken = UserInfoUtils.getAToken();
                AppLog.infoTagged("IMLoginUtils", "[PP][Service] Atoken changed to: isLogin = " + wasLoggedIn + "; uid = " + cachedUid + "; atoken = " + maskSecret(cachedAtoken));
                return true;
            } else {
                return false;
            }
        }
    }

    public static void realUserLogin() {
        AppLog.debugTagged("IMLoginUtils", "realUserLogin ");
        // The HTTP client is set up only when a config with a non-empty source exists.
        if (WowManager.getConfig() != null && !TextUtils.isEmpty(WowManager.getConfig().getSource())) {
            RetrofitHelper.init(UserInfoUtils.getAuthCookie(), WowManager.getConfig().getSource());
        }

        AppLog.infoTagged("IMLoginUtils", "start PPMessageService ");
        // The message service is started before connect, which opens the database and logs in.
        ServiceController.start();
        ImLoginManager.getInstance().connect();
    }

    // Keeps credentials out of the logs while still showing whether one is set.
    static String maskSecret(String secret) {
        // Example: null gives "null", an empty string gives "", and any other value gives "***".
        return TextUtils.isEmpty(secret) ? String.valueOf(secret) : "***";
    }
}
