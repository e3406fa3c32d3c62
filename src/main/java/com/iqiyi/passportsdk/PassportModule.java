/*
 * Serves as the single entry point of the passport module and routes each PassportExBean request
 * by its action code. Queries arrive through getDataFromModule and are answered synchronously by
 * the getData switch. Commands arrive through sendDataToModule, which first offers the bean to
 * sendToExtraModule and otherwise runs doAction, reporting results through the caller's Callback.
 * Other ModuleBean types are passed to PassportModuleV2 unchanged. Except for beans handed to the
 * extra module, each bean is released in a finally block once handling returns, and most actions
 * delegate to inherited methods or to shared holders such as LoginResultHolder and
 * PassportFlowLauncher.
 */
package com.iqiyi.passportsdk;

import android.app.Activity;

import com.iqiyi.passportsdk.bridge.listener.SdkResultListener;
import com.iqiyi.passportsdk.callback.AuthCheckCallback;
import com.iqiyi.passportsdk.http.HttpParamsHolder;
import com.iqiyi.passportsdk.interflow.core.InterflowSwitch;
import com.iqiyi.passportsdk.login.FlowCallback;
import com.iqiyi.passportsdk.login.LoginActionHandler;
import com.iqiyi.passportsdk.login.PassportFlowLauncher;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.psdk.base.PsdkBase;
import com.iqiyi.psdk.base.init.SdkInitializer;
import com.iqiyi.pui.PassportUi;

import java.util.TreeMap;

import org.velreren.android.video.ui.account.dialog.GuideReLoginActivity;
import org.velreren.android.video.ui.account.interflow.InterflowActivity;
import org.velreren.annotation.module.Module;
import org.velreren.annotation.module.SingletonMethod;
import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * Registered under the name "passport", which matches getModuleName, and exposed through
 * IPassportApiV2; because the constructor is private, instances come only from get().
 */
@Module(api = IPassportApiV2.class, v2 = true, value = "passport")
public class PassportModule extends PassportModuleV2 {

    private PassportModule() {
    }

    /**
     * Returns the one shared instance, which is built when the nested holder class is first
     * loaded, that is, on the first call.
     */
    @SingletonMethod(false)
    public static PassportModule get() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        /**
         * Class initialization runs once, so concurrent first calls to get() all receive this same
         * object.
         */
        static PassportModule instance = new PassportModule();
    }

    @Override
    public String getModuleName() {
        return "passport";
    }

    /**
     * Gatekeeper for both the query and command paths: a null bean, or any module code other than
     * this fixed value, makes getDataFromModuleV1 return null and makes sendDataToModuleV1 fail
     * any callback with null.
     */
    boolean checkActionModule(PassportExBean bean) {
        return bean != null && bean.getModule() == 8388608;
    }

    /**
     * Same shape of test as checkActionModule, but against a different fixed module code.
     */
    boolean checkEvent(PassportExBean bean) {
        return bean != null && bean.getModule() == 12582912;
    }

    <V> void doAction(PassportExBean bean, final Callback<V> callback) {
        // Runs one command chosen by action code. Only the cases that pass the callback on can
        // answer the caller; fire-and-forget cases such as 301 or 213 never invoke it, so callers
        // of those get no reply.
        int action = bean.getAction();
        switch (action) {
            case 301:
                setVipSuspendNormal();
                break;
            case 303:
                setInsecure_account();
                break;
            case 240:
                // The bundle must carry a serializable TreeMap under "treemap", and it is cast to
                // the raw type.
                HttpParamsHolder.setParams((TreeMap) bean.bundle.getSerializable("treemap"));
                break;
            case 304:
                upgradeAuthcookie(bean.authcookie);
                break;
            case 259:
                registerCallbackForPaopao(callback);
                break;
            case 201:
                // The stored flag is the inverse of isStatic: isStatic true stores false.
                LoginResultHolder.setLoginFlag(!bean.isStatic);
                break;
            case 1318:
                checkFingerLogin();
                break;
            case 220:
                setOnLoginSuccessListener(callback);
                break;
            case 2201:
                setOnLoginSuccessListenerForScan(callback);
                break;
            case 2202:
                // When the launched flow finishes, the caller receives onSuccess(null); a null
                // callback means the finish goes unreported.
                PassportFlowLauncher.getInstance().setFlowCallback(new FlowCallback() {
                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }
                });
                break;
            case 300:
                setCurrentUser(bean.userInfo);
                break;
            case 202:
                // Actions 202 and 263 differ only in checkLogin, which is true here and false at
                // 263.
                checkAuthCookieAvailable(true, callback);
                break;
            case 203:
                authAndUpdateUserInfo(callback);
                break;
            case 200:
            case 204:
                // Actions 200 and 204 share this branch and log in with the cookie carried in the
                // bean.
                loginByAuth(bean.authcookie, callback);
                break;
            case 205:
                verifyStrangeLogin(callback);
                break;
            case 206:
                importContacts(bean.contacts, callback);
                break;
            case 207:
                // Unlike 200 and 204, this uses the cookie saved in PassportPrefs and passes no
                // callback, so the caller is never notified.
                loginByAuth(PassportPrefs.getSavedAuthcookie(), null);
                break;
            case 208:
                getBindInfo(callback);
                break;
            case 209:
                renewAuthcookie(bean.authcookie, callback);
                break;
            case 210:
                updateUserInfoAfterPay();
                break;
            case 211:
                baiduBind(bean.bundle, callback);
                break;
            case 212:
                loginAndBind(bean.authcookie, callback);
                break;
            case 213:
                initBaiduSapi();
                break;
            case 214:
                showLogoutDialog(bean.context, callback);
                break;
            case 222:
                queryVerificationStateLogic(bean.isStatic, callback);
                break;
            case 223:
                requestKeyValue();
                break;
            case 224:
                LoginActionHandler.getInstance().handle();
                break;
            case 221:
                sendBaiduAtoken();
                break;
            case 2620:
                PsdkBase.logout();
                break;
            case 225:
                getDeviceProtectStatus(callback);
                break;
            case 226:
                // Reads msg and code from bean.bundle, which must be non-null for this action.
                GuideReLoginActivity.launch(bean.context, bean.bundle.getString("msg"), bean.bundle.getString("code"));
                break;
            case 237:
                // For actions 237, 216, 217, 219 and 305, a missing bundle turns the action into a
                // silent no-op: the callback is neither succeeded nor failed.
                if (bean.bundle != null) {
                    doOptLogin(bean.bundle.getString("token"), callback);
                }
                break;
            case 216:
                if (bean.bundle != null) {
                    doOPTLoginDirect(bean.bundle.getString("token"), callback);
                }
                break;
            case 217:
                if (bean.bundle != null) {
                    ott_token_bind(bean.bundle.getString("token"), callback);
                }
                break;
            case 219:
                if (bean.bundle != null) {
                    onAuthorizationResult(bean.bundle.getInt("resultCode"), callback);
                }
                break;
            case 215:
                queryVerificationState(callback);
                break;
            case 234:
                getVipInfoFromBoss(callback);
                break;
            case 235:
                getAtokenAndPhone(callback);
                break;
            case 236:
                customLogin(bean.bundle, callback);
                break;
            case 305:
                if (bean.bundle != null) {
                    setVerificationState(bean.bundle.getInt("verify_status"));
                }
                break;
            case 238:
                isMdevice(callback);
                break;
            case 261:
                logoutFinger();
                break;
            case 262: {
                // The cast requires bean.context to be an Activity. A null context returns early,
                // and the finally in sendDataToModuleV1 still releases the bean.
                Activity context = (Activity) bean.context;
                if (context == null) {
                    return;
                }
                PsdkBase.openPage(context);
                break;
            }
            case 306:
                InterflowSwitch.setEnabled(true);
                break;
            case 265:
                // Non-Activity contexts are ignored without notifying anyone.
                if (bean.context instanceof Activity) {
                    regFingerAndLogout((Activity) bean.context);
                }
                break;
            case 266:
                checkIfNeedGuidForPaopaoAndCallback(bean, callback);
                break;
            case 307:
                setModifyPwdCall();
                break;
            case 263:
                checkAuthCookieAvailable(false, callback);
                break;
            case 264:
                checkCanGuideRegisterFigner(callback);
                break;
            case 310:
                // The cast requires bean.context to be an Activity.
                InterflowActivity.trySilentLogin((Activity) bean.context);
                break;
            case 311:
                prefetchMobilePhone(bean.context, callback);
                break;
            case 312:
                LoginResultHolder.getHttpClient().request(bean.httpRequest);
                break;
            case 318:
                // The created object is discarded, so any initialization it performs happens
                // inside the constructor.
                new SdkInitializer(bean.context);
                break;
            case 267:
                getCurrentLoginWayAsync(bean.context, callback);
                break;
            case 268:
                showMobileLoginDialogAsync(bean.context);
                break;
            case 269:
                getMobileLoginInfoAsync(bean.context, callback);
                break;
            case 315:
                // The bundle must hold the message under the key "log".
                addLog(bean.bundle.getString("log"));
                break;
            case 316:
                // The five pingback fields are read from bundle keys that have the same names as
                // the parameters.
                abnormalPingback(
                        bean.bundle.getString("uri"),
                        bean.bundle.getString("fc"),
                        bean.bundle.getString("sc"),
                        bean.bundle.getString("ec"),
                        bean.bundle.getString("emsg"));
                break;
            case 317:
                cancelAuthFromScan(bean.authcookie);
                break;
            case 270:
                syncInfoForBaiduSDK(bean);
                break;
            case 271:
                getLoginInfoFromBaiduSDK(bean, callback);
                break;
            default:
                // An unknown action code fails the callback with null, the same signal
                // sendDataToModuleV1 gives for a wrong module code.
                if (callback != null) {
                    callback.onFail(null);
                }

        }
    }

    /**
     * On a network error onFail is called with a null message.
     * The callback is used without a null check, so callers must pass one.
     */
    void checkAuthCookieAvailable(boolean checkLogin, final Callback callback) {
        LoginResultHolder.checkAuthcookie(checkLogin, new AuthCheckCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                // The error code is stored on the launcher before the message goes to the caller,
                // so code that reads the last error code inside the failure callback sees this
                // value.
                PassportFlowLauncher.getInstance().setLastErrorCode(errorCode);
                callback.onFail(errorMsg);
            }

            @Override
            public void onNetworkError() {
                callback.onFail(null);
            }
        });
    }

    <V> boolean sendToExtraModule(PassportExBean bean, final Callback<V> callback) {
        // Returns true when the bean was consumed here; sendDataToModuleV1 then skips both
        // doAction and the release of the bean. For every other action the flag stays false.
        boolean sendFlag = false;
        int action = bean.getAction();
        switch (action) {
            case 313:
                sendFlag = true;
                // Action 313 is handled here whether or not the module code matches, because
                // checkActionModule is not consulted on this path.
                ICommunication communication = ModuleManager.getInstance().getModule("passport_extra", true);
                if (communication == null) {
                    // extra module is not available, initialize locally instead
                    LoginResultHolder.init(bean.context, bean.passportConfig, bean.passportCallback, bean.plug);
                    PassportUi.init();
                } else {
                    communication.sendDataToModule(bean, callback);
                }
                break;
            case 218:
            case 2180:
                sendFlag = true;
                // Actions 218 and 2180 assume the extra module is registered, since the result of
                // getModule is used directly.
                ModuleManager.getInstance().getModule("passport_extra", false).sendDataToModule(bean, callback);
                break;
        }

        return sendFlag;
    }

    @Override
    public <V> V getDataFromModule(ModuleBean act) {
        // Only PassportExBean goes through the action-code switches; other ModuleBean kinds keep
        // the superclass behaviour.
        if (act instanceof PassportExBean) {
            return getDataFromModuleV1((PassportExBean) act);
        } else {
            return super.getDataFromModule(act);
        }
    }

    public <V> V getDataFromModuleV1(PassportExBean act) {
        // The finally releases the bean after getData has produced its value, and also when the
        // module check fails, so callers must not reuse the bean after this call.
        try {
            if (!checkActionModule(act)) {
                return null;
            }
            // The unchecked cast relies on the caller expecting the right type for the action; for
            // example, action 100 yields whatever isLogin returns.
            return (V) getData(act);
        } finally {
            PassportExBean.release(act);
        }
    }

    @Override
    public <V> void sendDataToModule(ModuleBean bean, Callback<V> callback) {
        if (bean instanceof PassportExBean) {
            sendDataToModuleV1((PassportExBean) bean, callback);
        } else {
            super.sendDataToModule(bean, callback);
        }
    }

    public <V> void sendDataToModuleV1(PassportExBean bean, Callback<V> callback) {
        // Order matters: extra-module actions are tried before the module-code check, and they
        // return before the try, so their beans are not released here.
        if (sendToExtraModule(bean, callback)) {
            return;
        }
        try {
            if (checkActionModule(bean)) {
                doAction(bean, callback);
            } else if (callback != null) {
                callback.onFail(null);
            }
        } finally {
            // Runs as soon as doAction returns, whether or not the action's callback has fired
            // yet.
            PassportExBean.release(bean);
        }
    }

    Object getData(PassportExBean bean) {
        // Maps a query action to its value. An unmatched code returns null, which cannot be told
        // apart from a query whose answer is null.
        int action = bean.getAction();
        switch (action) {
            case 101:
                return getCurrentUser();
            case 309:
                return getApi();
            case 102:
                return getAuthcookie();
            case 103:
                return getUserId();
            case 104:
                return getUserName();
            case 105:
                return getUserIcon();
            case 106:
                return getUserPhone();
            case 239:
                return getGender();
            case 1200:
                // The four vcode URL queries pass isStatic through unchanged.
                return getLoginVcodeUrl(bean.isStatic);
            case 1211:
                return getRegisterVcodeUrl(bean.isStatic);
            case 120:
                return getPwdLoginVcodeUrl(bean.isStatic);
            case 121:
                return getSendSmsVcodeUrl(bean.isStatic);
            case 122:
                return getLoginType();
            case 100:
                return isLogin();
            case 302:
                return cloneUserInfo();
            case 107:
                return isVipValid();
            case 108:
                return isHuangjinVip();
            case 109:
                return isTaiwanVip();
            case 110:
                return isMainlandVip();
            case 111:
                return isBaiyinVip();
            case 112:
                return isBaijinVip();
            case 133:
                return isStudentVip();
            case 227:
                return isTennisVip();
            case 228:
                return isTennisVipExpired();
            case 229:
                return getTennisVipDeadline();
            case 230:
                return isTennisVipSuspended();
            case 231:
                return isTennisVIPSuspendedTem();
            case 232:
                return isTennisVipSuspendedForever();
            case 233:
                return isGetVipFailed();
            case 113:
                return isVipSuspended();
            case 114:
                return isVipSuspendedNow();
            case 115:
                return isVipSuspendedForever();
            case 116:
                return isVipExpired();
            case 127:
                return getLogoutCode();
            case 124:
                return getVerificationState();
            case 117:
                return isNeedBindPhone();
            case 125:
                // Reads the action string from bean.bundle, which must be set for this query;
                // action 128 likewise needs a "url" entry.
                return ifgoAuthrization(bean.bundle.getString("action"));
            case 123:
                return getRequestCode();
            case 126:
                return isInsecure_account();
            case 308:
                return getQC005();
            case 241:
                return isFunVip();
            case 242:
                return isFunVipExpired();
            case 243:
                return getFunVipDeadline();
            case 119:
                return getVipDeadline();
            case 244:
                return isFunVipSuspended();
            case 245:
                return isFunVIPSuspendedTem();
            case 246:
                return isFunVipSuspendedForever();
            case 118:
                return isEmailActivite();
            case 128:
                return appendForH5(bean.bundle.getString("url"));
            case 132:
                return isBaiduSdkLogin();
            case 250:
                return isSportVip();
            case 251:
                return isSportVipExpired();
            case 252:
                return getSportVipDeadline();
            case 253:
                return isSportVipSuspended();
            case 254:
                return isSportVIPSuspendedTem();
            case 255:
                return isSportVipSuspendedForever();
            case 256:
                return getSportVipSurplus();
            case 257:
                return isSportVipAutoRenew();
            case 314:
                return getFromPlug();
            case 258:
                return getAllVipTypes();
            case 131:
                return getPtid();
            case 247:
                return isReThirdLoginLast();
            case 130:
                return getLogQueue();
            case 129:
                return getLogs();

        }
        return null;
    }

    void syncInfoForBaiduSDK(PassportExBean act) {
        PassportLog.log("PassportModuleV2-->", "syncInfoForBaiduSDK, time is : ", System.currentTimeMillis());
        // Dispatches action 2 on the bridge with no listener, so nothing reports back to the
        // caller.
        LoginResultHolder.getClient().getBaiduSdkBridge().dispatch(2, act, null);
    }

    void getLoginInfoFromBaiduSDK(PassportExBean act, final Callback callback) {
        PassportLog.log("PassportModuleV2-->", "getLoginInfoFromBaiduSDK, start time is : ", System.currentTimeMillis());
        // Dispatches action 1 with a listener that forwards the bridge's result to the caller,
        // logging a timestamp at each step.
        LoginResultHolder.getClient().getBaiduSdkBridge().dispatch(1, act, new
                SdkResultListener() {

                    @Override
                    public void onSuccess(Object bean) {
                        // The result arrives as an Object and is cast to PassportExBean before
                        // being passed on.
                        handleSuccess((PassportExBean) bean);
                    }

                    public void handleSuccess(PassportExBean bean) {
                        PassportLog.log("PassportModuleV2-->", "getLoginInfoFromBaiduSDK  onSuccess, time is : ", System.currentTimeMillis());
                        if (callback != null) {
                            callback.onSuccess(bean);
                        }
                    }

                    @Override
                    public void onFailed(Object s) {
                        PassportLog.log("PassportModuleV2-->", "getLoginInfoFromBaiduSDK  onFailed : ", System.currentTimeMillis());
                        // A null caller callback only suppresses delivery; the failure is still
                        // logged above.
                        if (callback != null) {
                            callback.onFail(s);
                        }
                    }
                });
    }
}
