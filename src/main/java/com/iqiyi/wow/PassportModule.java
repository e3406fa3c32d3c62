/*
 * Routes passport requests carried as PassportExBean messages to login, account, verification,
 * device and page-launch helpers, and answers synchronous queries with user and account data.
 * Callers reach a single shared instance; handleAction and requestData first check that the bean
 * targets this module, then switch on its action number in dispatchAction (callback-driven work)
 * or queryValue (direct lookups). Both entry points pass the bean to PassportExBean.release in a
 * finally block, so anything needed later by an asynchronous callback must be read before dispatch
 * returns. Outcomes go back through ResponseCallback, with onResult for success and onReply for
 * rejection.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.util.Pair;

import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserBindInfo;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.TreeMap;

import org.json.JSONObject;
import org.velreren.video.module.client.exbean.ClientExBean;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

/**
 * Message module for passport traffic; the private constructor and holder class make getInstance
 * the only way to obtain it.
 */
public class PassportModule extends MessageModule {
    private PassportModule() {
        // Installs a provider factory on the shared ActionHub; each createResult call builds a new
        // PassportModuleProvider.
        ActionHub.getInstance().setActionListener(new ActionHub.ActionListener() {
            @Override
            public ActionHub.ActionResult createResult() {
                return new PassportModuleProvider();
            }
        });

        // Sets a static hook on CommonUtils, so any code that shows dialogs through it uses
        // DialogUtils once this singleton exists.
        CommonUtils.dialogHandler = new DialogHandler() {
            @Override
            public void showDialog(Activity activity, String msg, DialogInterface.OnDismissListener listener) {
                DialogUtils.show(activity, msg, listener);
            }
        };
    }

    /**
     * Holder idiom: the JVM initializes this nested class once, on the first getInstance call, so
     * the constructor and its hook installation run exactly once and only when needed.
     */
    static class InstanceHolder {
        private static PassportModule instance = new PassportModule();
    }

    public static PassportModule getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Asynchronous entry point; callback may be null, as it is when reached through performAction
     * or sendAction.
     */
    @SuppressWarnings("unchecked")
    public <V> void handleAction(PassportExBean exBean, ResponseCallback<V> callback) {
        // Action 313 is the init action, so it does not mark passport as active; every other
        // non-null bean does, even one addressed to another module.
        if (null != exBean && exBean.getAction() != 313) {
            PassportState.setActive(true);
        }
        // The finally block releases the bean whether dispatch returns normally or throws.
        try {
            if (isPassportAction(exBean)) {
                dispatchAction(exBean, callback);
            } else if (null != callback) {
                callback.onReply(null);
            }
        } finally {
            PassportExBean.release(exBean);
        }
    }

    @Override
    public void sendAction(ModuleBean exBean) {
        // The cast throws ClassCastException if a ModuleBean of another type arrives.
        performAction((PassportExBean) exBean);
    }

    @Override
    public void sendActionWithCallback(ModuleBean exBean, ResponseCallback callback) {
        handleAction((PassportExBean) exBean, callback);
    }

    @Override
    public Object requestAction(ModuleBean exBean) {
        // Synchronous entry point; returns whatever queryValue yields, or null for beans of
        // another module.
        return requestData((PassportExBean) exBean);
    }

    public void performAction(PassportExBean exBean) {
        handleAction(exBean, null);
    }

    @SuppressWarnings("unchecked")
    public <V> V requestData(PassportExBean exBean) {
        // Unlike handleAction, this marks passport active for every call, including null beans and
        // action 313.
        PassportState.setActive(true);
        try {
            if (!isPassportAction(exBean)) {
                return null;
            }
            // Unchecked cast: the caller's V must match the type queryValue returns for the
            // action, e.g. action 100 yields a Boolean, otherwise ClassCastException appears at
            // the caller's assignment.
            return (V) queryValue(exBean);
        } finally {
            PassportExBean.release(exBean);
        }
    }

    /**
     * Chooses the work for an action number; some cases finish inline, others forward the callback
     * to a helper that answers later, and a few never call it on some outcomes.
     */
    private <V> void dispatchAction(final PassportExBean exBean, final ResponseCallback<V> callback) {
        switch (exBean.getAction()) {
            case 313:
                // Initializes the facade with the bean's context and config first, then registers
                // the bean's passport callback on it.
                PassportFacade.init(exBean.context, exBean.passportConfig);
                PassportFacade.addCallback(exBean.passportCallback);
                break;
            case 301:
                UserDataHolder.clearSession();
                break;
            case 300:
                PassportFacade.setUserInfo(exBean.userInfo);
                break;
            case 223:
                LoginFlowHelper.reset();
                LoginFlowHelper.clear();
                SessionCleaner.clean();
                break;
            case 224:
                AccountApi.getInstance().clearLoginState();
                break;
            case 303:
                // The login response is only read while logged in; insecure_account equal to 1
                // maps to true and any other value to false.
                if (PassportFacade.isLoggedIn()) {
                    AccountConfig.getInstance().setInsecureAccount(PassportFacade.getUserInfo().getLoginResponse().insecure_account == 1);
                }
                break;
            case 237:
                // With no bundle the page is not opened and the callback is never called; the same
                // holds for 216 and 217.
                if (null != exBean.bundle) {
                    PageLauncher.openPage(exBean.bundle.getString("token"), callback);
                }
                break;
            case 216:
                if (null != exBean.bundle) {
                    PageLauncher.openWithToken(exBean.bundle.getString("token"), callback);
                }
                break;
            case 217:
                if (null != exBean.bundle) {
                    PageLauncher.openWithTokenAndAction(exBean.bundle.getString("token"), callback);
                }
                break;
            case 312:
                PassportFacade.getRepository().execute(exBean.httpRequest);
                break;
            case 220: {
                // Stores a result callback on AccountConfig that later reports success with a null
                // result; failures are not forwarded.
                AccountConfig.getInstance().setResultCallback(new ResultCallback<Object>(null) {
                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
            }
            break;
            case 200:
            case 204: {
                // Without a callback the facade request still runs but nobody is told the outcome.
                if (callback == null) {
                    PassportFacade.requestWithCallback(exBean.authcookie, null);
                } else {
                    PassportFacade.requestWithCallback(exBean.authcookie, new PassportRequestCallback() {
                        @Override
                        public void onSuccess() {
                            // Success hands back the login response now held by the facade's user
                            // info.
                            callback.onResult(PassportFacade.getUserInfo().getLoginResponse());
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            // Failure wraps the message in a fresh bean's errResponse, so the
                            // caller can tell it apart from a cancel, which replies with a bean
                            // whose errResponse is left unset.
                            PassportExBean resultBean = PassportExBean.obtain();
                            UserInfo.LoginResponse response = new UserInfo.LoginResponse();
                            response.msg = msg;
                            resultBean.errResponse = response;
                            callback.onReply(resultBean);
                        }

                        @Override
                        public void onCancel() {
                            PassportExBean resultBean = PassportExBean.obtain();
                            callback.onReply(resultBean);
                        }
                    });
                }

            }
            break;
            case 203:
                // Failure replies with the message string only, and cancel is silent, so the
                // caller hears nothing on cancel.
                PassportFacade.refreshLogin(new PassportRequestCallback() {
                    @Override
                    public void onSuccess() {
                        callback.onResult(null);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        callback.onReply(msg);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case 207:
                // Uses the stored auth cookie instead of the bean's, and passes no callback.
                PassportFacade.requestWithCallback(UserDataHolder.getAuthCookie(), null);
                break;
            case 209: {
                PassportFacade.requestCallback(exBean.authcookie, new PassportRequestCallback() {
                    @Override
                    public void onSuccess() {
                        callback.onResult(null);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // Unlike 203, failure replies with both code and message as a Pair.
                        callback.onReply(Pair.create(code, msg));
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
            break;
            case 236:
                // Third-party login from a bundle; 211 and 212 use the facade's context rather
                // than the bean's, and wrapCallback adapts the caller's callback for the manager.
                ThirdPartyLoginManager.getInstance().loginWithBundle(exBean.bundle, ThirdPartyLoginManager.wrapCallback(callback));
                break;
            case 211:
                ThirdPartyLoginManager.getInstance().login(PassportFacade.getContext(), exBean.bundle, ThirdPartyLoginManager.wrapCallback(callback));
                break;
            case 212: {
                ThirdPartyLoginManager.getInstance().bind(exBean.authcookie, PassportFacade.getContext(), ThirdPartyLoginManager.wrapCallback(callback));
            }
            break;
            case 214:
                VerifyStatusReporter.launch(exBean.context, callback);
                break;
            case 201:
                // Offline mode is the inverse of isStatic: isStatic true gives
                // setOfflineMode(false).
                PassportFacade.setOfflineMode(!exBean.isStatic);
                break;
            case 202:
                // Actions 202 and 263 share startLogin and differ only in its first flag, true
                // here and false for 263.
                startLogin(true, callback);
                break;
            case 205: {
                // Only success reaches the caller; failure and cancel are dropped.
                LoginFlowHelper.startFlow(new PassportRequestCallback() {
                    @Override
                    public void onSuccess() {
                        callback.onResult(null);
                    }

                    @Override
                    public void onFailure(String code, String msg) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
            break;
            case 206: {
                // Contacts and bind flows forward both outcomes unchanged, the account string or
                // bind info on success and the reject object otherwise.
                LoginFlowHelper.startContactsFlow(exBean.contacts, new ResultListener<String>() {
                    @Override
                    public void onResult(String account) {
                        callback.onResult(account);
                    }

                    @Override
                    public void onReply(Object reject) {
                        callback.onReply(reject);
                    }
                });
            }
            break;
            case 208: {
                LoginFlowHelper.startBindFlow(new ResultListener<UserBindInfo>() {
                    @Override
                    public void onResult(UserBindInfo bean) {
                        callback.onResult(bean);
                    }

                    @Override
                    public void onReply(Object reject) {
                        callback.onReply(reject);
                    }
                });
            }
            break;
            case 225: {
                // Device query passes the result string or the reject object straight through.
                MdeviceHelper.queryMdevice(new ResultListener<String>() {
                    @Override
                    public void onResult(String result) {
                        callback.onResult(result);
                    }

                    @Override
                    public void onReply(Object reject) {
                        callback.onReply(reject);
                    }
                });
            }
            break;
            case 317: {
                // Cancels the auth tied to the bean's cookie and logs that the cancel came from a
                // QR scan.
                LoginFlowHelper.cancelAuth(exBean.authcookie);
                LogUtil2.log("BaseCommunication", "cancel auth from QR scan");
            }
            break;
            case 264:
                // With the auth check off, the caller gets an immediate null result instead of a
                // status string.
                if (DebugConfig.isAuthCheckEnabled()) {
                    queryAuthStatus(callback);
                } else if (callback != null) {
                    callback.onResult(null);
                }
                break;
            case 262: {
                // The cast throws ClassCastException if the bean's context is not an Activity; a
                // null context returns early.
                Activity activity = (Activity) exBean.context;
                if (activity == null) {
                    return;
                }
            }
            break;
            case 261: {
                if (DebugConfig.isEnabled()) {
                    // Same mapping as queryAuthStatus: SMS enabled gives action 1, otherwise 2,
                    // and nothing is started unless debug config is enabled.
                    int action = SmsVerifyManager.getInstance().isSmsEnabled() ? 1 : 2;
                    SmsVerifyManager.getInstance().startVerify(action, null);
                }
            }
            break;
            case 266: {
                // Opens the lite page or reports success at once; see openPassportLite.
                openPassportLite(callback);
            }
            break;
            case 265: {
                PassportFingerLoginActivity.startSetFinger(PassportFacade.getContext(), 1001);
            }
            break;
            case 304: {
                // Cancels SMS verification for the bean's auth cookie.
                SmsVerifyManager.getInstance().cancelVerify(exBean.authcookie);
            }
            break;
            case 263: {
                startLogin(false, callback);
            }
            break;
            case 215: {
                // Each outcome is guarded because callback may be null; failure replies with the
                // message and cancel replies with null.
                AccountApi.getInstance().verify(new PassportRequestCallback() {
                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (callback != null) {
                            callback.onReply(msg);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onReply(null);
                        }
                    }
                });
            }
            break;
            case 222:
                // Already verified: answer at once and skip the network check.
                if (UserDataHolder.getVerifyStatus() == 1) {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                    break;
                }
                // Status codes are reported to VerifyStatusReporter as the verification progresses
                VerifyStatusReporter.update(0, null);
                // Copied to a final local because the callback runs after dispatch returns and the
                // bean has been released.
                final boolean isStatic = exBean.isStatic;
                AccountApi.getInstance().verify(new PassportRequestCallback() {
                    @Override
                    public void onSuccess() {
                        VerifyStatusReporter.update(1, null);
                        // Verification status is read again after the call, since a completed
                        // request does not by itself mean the account is verified; e.g. status
                        // still 0 with isStatic false reports 0, 1, 6 and replies null.
                        if (UserDataHolder.getVerifyStatus() == 1) {
                            VerifyStatusReporter.update(5, null);
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        } else {
                            if (callback != null) {
                                callback.onReply(null);
                            }
                            VerifyStatusReporter.update(isStatic ? 2 : 6, null);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        VerifyStatusReporter.update(1, null);
                        // Code A00101 is reported as 3, any other failure as 4 with its message;
                        // the caller's callback is not called on failure or cancel.
                        if ("A00101".equals(code)) {
                            VerifyStatusReporter.update(3, null);
                        } else {
                            VerifyStatusReporter.update(4, msg);
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancel is reported like a failure without a message, 1 then 4.
                        VerifyStatusReporter.update(1, null);
                        VerifyStatusReporter.update(4, null);
                    }
                });
                break;
            case 310: {
                FeedbackHelper.open();
            }
            break;
            case 213:
                // Logout and login actions go to the SDK login object exposed by getModuleD.
                PassportFacade.getModuleD().sdkLogin().logout();
                break;
            case 221:
                PassportFacade.getModuleD().sdkLogin().login();
                break;
            case 311: {
                // The pingback is sent before the phone lookup starts, so it is recorded even if
                // the lookup fails.
                LoginPingbackSender.send("quick_getphone");
                Context context = exBean.context;
                PassportFacade.getModuleD().sdkLogin().quickGetPhone(context, callback);
            }
            break;
            case 1318: {
                // Clears the facade cache with no reply to the caller.
                PassportFacade.clearCache();
            }
            break;
            case 306: {
                SwitchConfig.setEnabled(true);
            }
            break;
            case 259:
                // Only stores the callback; it fires when AccountConfig's login callback is next
                // invoked.
                registerCallback(callback);
                break;
            case 240:
                // Requires a non-null bundle holding a TreeMap under "treemap", since nothing here
                // checks for a missing bundle.
                UrlHelper.setParams((TreeMap) exBean.bundle.getSerializable("treemap"));
                break;
            case 2201:
                // Same as 220 except that 50000L is passed as an extra constructor argument to
                // ResultCallback.
                AccountConfig.getInstance().setResultCallback(new ResultCallback<Object>(null, 50000L) {
                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
                break;
            case 2620:

                break;
            case 218:
                if (null != exBean.bundle) {
                    Bundle bundle = exBean.bundle;
                    String actionName = bundle.getString("action");
                    String token = bundle.getString("token");
                    // Bundle.getInt returns 0 when "requestCode" is missing, and "msg" falls back
                    // to null.
                    int code = bundle.getInt("requestCode");

                    String msg = bundle.getString("msg", null);
                    PageLauncher.launchForResult(exBean.context, actionName, token, code, msg);
                }
                break;
            case 2180:
                if (null != exBean.bundle) {
                    // Opens a page by numeric action id with a title and icon URL read from the
                    // bundle.
                    int actionId = exBean.bundle.getInt("action");
                    String title = exBean.bundle.getString("title");
                    String iconUrl = exBean.bundle.getString("iconUrl");
                    PageLauncher.openPageWithTitle(exBean.context, actionId, title, iconUrl);
                }
                break;
            case 219:
                if (null != exBean.bundle) {
                    // Passes the stored result code and the callback on to PageLauncher.
                    PageLauncher.handleResult(exBean.bundle.getInt("resultCode"), callback);
                }
                break;
            case 238:
                // Cached device info is answered straight from MdeviceManager; otherwise it is
                // fetched once and cached, even when the fetch returns null.
                if (MdeviceManager.getInstance().getMdeviceInfo() == null) {
                    MdeviceHelper.fetchMdevice(new ResultListener<MdeviceInfo>() {
                        @Override
                        public void onResult(MdeviceInfo result) {
                            MdeviceManager.getInstance().setMdeviceInfo(result);
                            if (result != null) {
                                callback.onResult(MdeviceManager.getInstance().getMdeviceInfo().detail);
                            } else {
                                callback.onReply(null);
                            }

                        }

                        @Override
                        public void onReply(Object reject) {
                            // The reject reason is dropped; the caller sees the same null reply as
                            // for a null fetch result.
                            callback.onReply(null);
                        }
                    });
                } else {
                    callback.onResult(MdeviceManager.getInstance().getMdeviceInfo().detail);
                }
                break;
            case 307:
                MdeviceManager.getInstance().setModifyPwd(ModifyPwdCall.of(5));
                break;
            case 316:
                // Forwards five bundle strings (uri, fc, sc, ec, emsg) to the error reporter; the
                // bundle must be present.
                ErrorReporter.reportError(exBean.bundle.getString("uri"), exBean.bundle.getString("fc"), exBean.bundle.getString("sc"), exBean.bundle.getString("ec"), exBean.bundle.getString("emsg"));
                break;
            case 226:
                // Shows an error dialog in the bean's context using the bundle's message and code.
                ErrorDialogHelper.showError(exBean.context, exBean.bundle.getString("msg"), exBean.bundle.getString("code"));
                break;
            case 210:
                if (PassportFacade.isLoggedIn()) {
                    // The error report is only sent while a user is logged in.
                    ErrorReporter.report();
                }
                break;
            case 315:
                LogUtil2.getInstance().log(exBean.bundle.getString("log"));
                break;
            case 305: {
                if (null != exBean.bundle) {
                    // Only a verify_status of 1 sets status 1; any other value, including a
                    // missing key which reads as 0, sets 0.
                    if (exBean.bundle.getInt("verify_status") == 1) {
                        AccountApi.getInstance().setVerifyStatus(1);
                    } else {
                        AccountApi.getInstance().setVerifyStatus(0);
                    }
                }
                break;
            }
            case 234:
                // A logged-out user gets a null reply without any account query.
                if (!PassportFacade.isLoggedIn()) {
                    callback.onReply(null);
                } else {
                    final UserInfo userInfo = PassportFacade.getUserInfo();
                    final UserInfo.LoginResponse loginResponse = userInfo.getLoginResponse();
                    AccountApi.getInstance().queryAccount(loginResponse, userInfo.getAreaCode(), userInfo.getUserAccount(), true, null, new PassportRequestCallback() {
                        @Override
                        public void onSuccess() {
                            // A00301 in either the vip or the tennisVip code is replied as that
                            // code; otherwise success is a null result.
                            if ("A00301".equals(loginResponse.vip.code) || "A00301".equals(loginResponse.tennisVip.code)) {
                                callback.onReply("A00301");
                            } else {
                                callback.onResult(null);
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            callback.onReply(msg);
                        }

                        @Override
                        public void onCancel() {
                            callback.onReply(null);
                        }
                    });


                }
                break;
            case 235:
                PhoneAuthHelper.startPhoneAuth(new ResultListener<JSONObject>() {
                    @Override
                    public void onResult(JSONObject result) {
                        // optString returns an empty string for a missing key, so a reply lacking
                        // either field, e.g. only "phone" present, is turned into the string
                        // "null" and sent through onReply below, which logs it before forwarding.
                        String token = result.optString("access_token");
                        String phone = result.optString("phone");
                        if (CommonUtils.isEmpty(token) || CommonUtils.isEmpty(phone)) {
                            onReply("null");
                            return;
                        }

                        callback.onResult(result);
                    }

                    @Override
                    public void onReply(Object reject) {
                        LogUtil2.log("ACTION_GEN_ATOKEN_PHONE", String.valueOf(reject));
                        callback.onReply(reject);
                    }
                });
                break;
            default:
                // Unknown action numbers get a null reply when a callback exists.
                if (null != callback) {
                    callback.onReply(null);
                }
                break;
        }
    }

    /**
     * When LoginNavigator is enabled, the callback is registered before the page starts so the
     * login callback is already set when the page can report; otherwise success is reported at
     * once.
     */
    private void openPassportLite(final ResponseCallback callback) {
        if (LoginNavigator.isEnabled()) {
            registerCallback(callback);
            QYIntent intent = new QYIntent("iqiyi://router/passport/lite");
            // Routes to the lite passport page with action id 34 using the facade's context.
            intent.withParams("actionid", 34);
            ActivityRouter.getInstance().start(PassportFacade.getContext(), intent);
        } else {
            callback.onResult(null);
        }
    }

    /**
     * Stores a login callback on AccountConfig; the object it later receives is dropped and the
     * caller always gets a null result.
     */
    private void registerCallback(final ResponseCallback callback) {

        AccountConfig.getInstance().setLoginCallback(new LoginCallback2() {
            @Override
            public void onResult(Object obj) {
                if (null != callback) {
                    callback.onResult(null);
                }
            }
        });
    }


    private void startLogin(boolean autoSms, final ResponseCallback callback) {
        // autoSms is passed straight through to the facade's offline-mode call.
        PassportFacade.setOfflineModeWithCallback(autoSms, new PassportRequestCallback() {
            @Override
            public void onSuccess() {
                callback.onResult(null);
            }

            @Override
            public void onFailure(String code, String msg) {
                // The failure code is saved through saveToken before the message is replied;
                // cancel is ignored.
                AccountConfig.getInstance().saveToken(code);
                callback.onReply(msg);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Synchronous lookups by action number; unknown numbers return null. Cases 120, 121, 1200 and
     * 1211 pass isStatic on, and 125 and 128 require a bundle with the named key.
     */
    private Object queryValue(PassportExBean exBean) {
        switch (exBean.getAction()) {
            case 100:
                return PassportFacade.isLoggedIn();
            case 101:
                return PassportFacade.getUserInfo();
            case 102:
                return UserDataHolder.getAuthCookie();
            case 103:
                return UserDataHolder.getUserId();
            case 104:
                return UserDataHolder.getUserName();
            case 105:
                return UserDataHolder.getUserPhone();
            case 106:
                return UserDataHolder.getUserEmail();
            case 107:
                return UserDataHolder.getAvatarUrl();
            case 108:
                return UserDataHolder.getNickname();
            case 109:
                return UserDataHolder.getVipLevel();
            case 110:
                return UserDataHolder.getRegion();
            case 111:
                return UserDataHolder.getLoginType();
            case 112:
                return UserDataHolder.getLastLoginTime();
            case 113:
                return UserDataHolder.getSecret();
            case 114:
                return UserDataHolder.getToken();
            case 115:
                return UserDataHolder.getDeviceId();
            case 116:
                return UserDataHolder.getExpireTime();
            case 117:
                return UserDataHolder.getCountryCode();
            case 118:
                return UserDataHolder.getLanguage();
            case 119:
                return UserDataHolder.getAreaCode();
            case 120:
                return UserDataHolder.getCookie(exBean.isStatic);
            case 121:
                return UserDataHolder.getUid(exBean.isStatic);
            case 122:
                return UserDataHolder.getPlatform();
            case 123:
                return AccountConfig.getInstance().getAccountStatus();
            case 124:
                return UserDataHolder.getVerifyStatus();
            case 125:
                return PageLauncher.getPageConfig(exBean.bundle.getString("action"));
            case 126:
                return AccountConfig.getInstance().getAccountId();
            case 127:
                return AccountConfig.getInstance().getAccountName();
            case 128:
                return UrlHelper.getUrlParam(exBean.bundle.getString("url"));
            case 129:
                return LogUtil2.getInstance().getLogLevel();
            case 130:
                return LogUtil2.getInstance().getLogPath();
            case 131:
                return PassportFacade.getInfoProvider().getInfo();
            case 132:
                return PassportFacade.getModuleD().sdkLogin().getLoginState();
            case 133:
                return UserDataHolder.getSource();
            case 227:
                return UserDataHolder.getRegisterTime();
            case 228:
                return UserDataHolder.getBindPhone();
            case 229:
                return UserDataHolder.getBirthday();
            case 230:
                return UserDataHolder.getGender();
            case 231:
                return UserDataHolder.getAvatarSize();
            case 232:
                return UserDataHolder.getTicket();
            case 233:
                return UserDataHolder.getSignature();
            case 239:
                return UserDataHolder.getCertifyId();
            case 241:
                return UserDataHolder.getPwdStatus();
            case 242:
                return UserDataHolder.getSmsCode();
            case 243:
                return UserDataHolder.getRealName();
            case 244:
                return UserDataHolder.getIdCard();
            case 245:
                return UserDataHolder.getBindEmail();
            case 246:
                return UserDataHolder.getExtraInfo();
            case 247:
                return LoginStepLog.getLog();
            case 250:
                return UserDataHolder.getCreateTime();
            case 251:
                return UserDataHolder.getUpdateTime();
            case 252:
                return UserDataHolder.getRefreshToken();
            case 253:
                return UserDataHolder.getOpenId();
            case 254:
                return UserDataHolder.getUnionId();
            case 255:
                return UserDataHolder.getSessionKey();
            case 256:
                return UserDataHolder.getClientId();
            case 257:
                return UserDataHolder.getScope();
            case 258:
                return UserDataHolder.getMessage();
            case 302:
                return PassportFacade.getStatus();
            case 308:
                return AccountApi.getInstance().getVerifyResult();
            case 309:
                return AccountConfig.getInstance().getAccountState();
            case 314:
                return AccountConfig.getInstance().getAccountInfo();
            case 1200:
                return UserDataHolder.getUserType(exBean.isStatic);
            case 1211:
                return UserDataHolder.getUserStatus(exBean.isStatic);
            default:
                return null;
        }
    }

    private boolean isPassportAction(PassportExBean exBean) {
        // A null bean is rejected; otherwise only beans whose module number equals 8388608 are
        // handled here.
        return null != exBean && exBean.getModule() == 8388608;
    }

    /**
     * Called from ClientUpdateListener; sends a client bean with code 212 to the client module in
     * the registry.
     */
    static void notifyClientUpdate() {
        ClientExBean clientExBean = new ClientExBean(212);
        ModuleRegistry.getInstance().getQiyiClientModule().sendMessage(clientExBean);
    }


    /**
     * Turns the SMS verify outcome into a status string, "1" for success, "2" for failure and "3"
     * for cancel, always through onResult and never onReply.
     */
    private <V> void queryAuthStatus(final ResponseCallback<V> responseCallback) {

        int action = SmsVerifyManager.getInstance().isSmsEnabled() ? 1 : 2;

        SmsVerifyManager.getInstance().verify(action, new PassportRequestCallback() {

            @Override
            public void onSuccess() {
                if (null != responseCallback) {
                    responseCallback.onResult("1");
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // The failure code and message are dropped; only the status string reaches the
                // caller.
                if (null != responseCallback) {
                    responseCallback.onResult("2");
                }
            }

            @Override
            public void onCancel() {
                if (null != responseCallback) {
                    responseCallback.onResult("3");
                }
            }
        });
    }
}
