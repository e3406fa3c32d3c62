/*
 * Bridges the module interface to account operations. Third-party binding and login are forwarded
 * to ThirdPartyManager and LoginLauncher, while profile edits run as chains of asynchronous
 * ResultCallbacks. Importing a profile from QQ or Wx authorizes first; obtainInfoAndModify then
 * fetches the third-party icon and nickname, and changeUserIconAndNickName applies only the parts
 * that differ, icon before name. Successful edits update the cached user in LoginResultHolder and
 * write it back with setCurrentUser, while failed ones clear the pending name in
 * PassportFlowLauncher. Most results reach the caller through helpers that ignore a null callback.
 */
package com.iqiyi.passportsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.iqiyi.passportsdk.external.callback.ResultCallback;
import com.iqiyi.passportsdk.interflow.api.InterflowApi;
import com.iqiyi.passportsdk.interflow.callback.OptTokenCallback;
import com.iqiyi.passportsdk.login.LoginResultCallback;
import com.iqiyi.passportsdk.login.LoginLauncher;
import com.iqiyi.passportsdk.login.PassportFlowLauncher;
import com.iqiyi.passportsdk.mdevice.DeviceProtectManager;
import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.mdevice.MdeviceCallback;
import com.iqiyi.passportsdk.mdevice.MdeviceHolder;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.manager.ThirdPartyManager;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportSettings;
import com.iqiyi.psdk.base.storage.SharedPreferencesHelper;
import com.iqiyi.passportsdk.utils.ToastHelper;
import com.iqiyi.psdk.base.utils.PassportUserState;
import com.iqiyi.libraries.utils.StringUtils;
import com.iqiyi.psdk.exui.R;
import com.iqiyi.userinfo.edit.check.PaopaoGuideChecker;
import com.iqiyi.userinfo.upload.IconUploader;

import java.lang.ref.SoftReference;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.extraapi.AccountExtraApi;
import org.velreren.android.video.ui.account.launcher.AccountUiLauncher;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.video.module.icommunication.Callback;

public class PassportExtraModuleV2 extends Basepassport_extraModule {

    /**
     * Shared failure path that ignores a null callback, so callers may pass a callback recovered
     * from a SoftReference.
     */
    private static void callbackForFailed(Callback<String> callback, Object data) {
        if (callback != null) {
            callback.onFail(data);
        }
    }

    private static void callbackForSuccess(Callback<String> callback, String code) {
        callbackSuccessCode(callback, code);
    }

    /**
     * Takes a raw Callback so a callback of any type argument can receive the code string; a null
     * callback is ignored.
     */
    private static void callbackSuccessCode(Callback callback, String code) {
        if (callback != null) {
            callback.onSuccess(code);
        }
    }

    @Override
    public void baiduBind(Bundle bundle, Callback<PassportExBean> callback) {
        ThirdPartyManager.getInstance().baiduBind(LoginResultHolder.getContext(),
                bundle, ThirdPartyManager.wrapCallback(callback));
    }

    /**
     * Applies a third-party icon and nickname, treating an empty value or one equal to the cached
     * login response as unchanged. When both differ, the icon is changed first and the name only
     * after the icon succeeds. A failed icon change therefore leaves the name unsent and clears
     * the pending nickname. For example, icon "a" against cached "b" with an empty nickname calls
     * only modifyUserIconUrl, and if both are unchanged the call succeeds with an empty code.
     */
    void changeUserIconAndNickName(final String icon, final String nickname, final Callback callback) {
        UserInfo.LoginResponse res = LoginResultHolder.getCurrentUser().getLoginResponse();

        final boolean sameIcon;
        final boolean sameName;
        sameIcon = StringUtils.isEmpty(icon) || icon.equals(res.icon);
        sameName = StringUtils.isEmpty(nickname) || nickname.equals(res.uname);
        if (!sameIcon || !sameName) {
            if (!sameIcon) {
                if (!sameName) {
                    modifyUserIconUrl(icon, nickname, new Callback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // The freeze flag is cleared only after the icon change has been
                            // accepted, and before the name request starts.
                            PassportPrefs.setFreezeFlag(false);
                            modifyUsername(nickname, callback);
                        }

                        @Override
                        public void onFail(Object data) {
                            PassportFlowLauncher.getInstance().clearPendingName(nickname);
                            callbackForFailed(callback, data);
                        }
                    });
                } else {
                    modifyUserIconUrl(icon, nickname, callback);
                }
            } else {
                if (!sameName) {
                    modifyUsername(nickname, callback);
                }
            }
        } else {
            callbackForSuccess(callback, "");
        }
    }

    /**
     * When PaopaoGuideChecker asks for a guide, opens the account activity on page 34 with the
     * title and pingback fields from the bundle. The callback is parked in PassportFlowLauncher
     * and completes when the guide reports a result. Otherwise the call succeeds at once with
     * null. A null bundle sends null for all four fields.
     */
    public void checkIfNeedGuidForPaopao(PassportExBean bean, Callback callback) {
        if (PaopaoGuideChecker.needGuide()) {
            registerCallbackForPaopao(callback);
            String title = bean.bundle != null ? bean.bundle.getString("psdk_key_title") : null;
            String rpage = bean.bundle != null ? bean.bundle.getString("rpage") : null;
            String block = bean.bundle != null ? bean.bundle.getString("block") : null;
            String rseat = bean.bundle != null ? bean.bundle.getString("rseat") : null;
            LiteAccountActivity.startWithPage(LoginResultHolder.getContext(), title, 34, rpage, block, rseat);
        } else {
            callback.onSuccess(null);
        }
    }

    @Override
    public void checkIfNeedGuidForPaopaoAndCallback(PassportExBean bean, Callback<Void> callback) {
        checkIfNeedGuidForPaopao(bean, callback);
    }

    /**
     * Reports a status code through the callback. It sends P90 when the guide is disabled and P91
     * while still inside the freeze window. Once the window has passed, it sends P93 when no guide
     * is needed and P92 when the guide is shown.
     */
    @Override
    public void checkNeedModifySelfInfo(PassportExBean bean, Callback<String> callback) {
        // freeze time is given in hours; a negative value disables the guide
        int freezeHours = bean.bundle.getInt("psdk_key_freeze_time");
        String code;
        if (freezeHours < 0) {
            code = "P90";
        } else {
            long now = System.currentTimeMillis();
            // Zero hours skips the time check entirely, and the 60L keeps the product in long
            // arithmetic. Example: 24 hours gives 24*60*60*1000 = 86,400,000 ms. A last guide time
            // 25 hours ago passes the check, while one 2 hours ago falls through to P91.
            if (freezeHours <= 0 || now - PassportPrefs.getLastGuideTime() > freezeHours * 60L * 60 * 1000) {
                if (PaopaoGuideChecker.needGuide()) {
                    // P92 is reported before the guide opens. The guide time is then recorded so
                    // the next window is measured from now, and the same callback later also
                    // receives the guide's completion.
                    callbackSuccessCode(callback, "P92");
                    PassportPrefs.setLastGuideTime(now);
                    PassportFlowLauncher.getInstance().setModifyInfoFlag(false);
                    checkIfNeedGuidForPaopao(bean, callback);
                } else {
                    callbackSuccessCode(callback, "P93");
                }
                return;
            }
            code = "P91";
        }
        callbackSuccessCode(callback, code);
    }

    @Override
    public void customLogin(Bundle bundle, Callback callback) {
        ThirdPartyManager.getInstance().customLogin(bundle, ThirdPartyManager.wrapCallback(callback));
    }

    @Override
    public void doOPTLoginDirect(String partnerId, Callback callback) {
        LoginLauncher.optLoginDirect(partnerId, callback);
    }

    @Override
    public void doOptLogin(String partnerId, Callback callback) {
        LoginLauncher.optLogin(partnerId, callback);
    }

    @Override
    public void getDeviceProtectStatus(final Callback callback) {
        // Forwards the protect-status string or the failure data unchanged; a null callback gets
        // nothing.
        DeviceProtectManager.queryProtectStatus(new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (callback != null) {
                    callback.onSuccess(s);
                }
            }

            @Override
            public void onFail(Object data) {
                if (callback != null) {
                    callback.onFail(data);
                }
            }
        });
    }

    @Override
    public boolean ifgoAuthrization(String partnerId) {
        return LoginLauncher.canGoAuthorization(partnerId);
    }

    @Override
    public void importContacts(String partnerId, final Callback callback) {
        AccountExtraApi.importContactsList(partnerId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (callback != null) {
                    callback.onSuccess(s);
                }
            }

            @Override
            public void onFail(Object data) {
                if (callback != null) {
                    callback.onFail(data);
                }
            }
        });
    }

    @Override
    public void importInfoFromQQ(final Callback<String> callback) {
        // Passes the returned bundle's uid and access_token to obtainInfoAndModify with bind type
        // 4 and an empty code. A null bundle is handled like an authorization failure: a toast,
        // then the localized error text as failure data.
        LoginResultHolder.getClient().getThirdPartyLogin().authorizeQQ(LoginResultHolder.getContext(),
            new ResultCallback<Bundle>() {
                @Override
                public void onSuccess(Bundle bundle) {
                    if (bundle == null) {
                        String errLog = LoginResultHolder.getContext().getString(R.string.psdk_auth_err);
                        ToastHelper.showToast(LoginResultHolder.getContext(), errLog);
                        callbackForFailed(callback, errLog);
                    } else {
                        String uid = bundle.getString("uid");
                        String accessToken = bundle.getString("access_token");
                        obtainInfoAndModify(4, uid, accessToken, "", callback);
                    }
                }

                @Override
                public void onFail(Object data) {
                    String errLog = LoginResultHolder.getContext().getString(R.string.psdk_auth_err);
                    ToastHelper.showToast(LoginResultHolder.getContext(), errLog);
                    callbackForFailed(callback, errLog);
                }
            });
    }

    @Override
    public void importInfoFromWx(Callback<String> callback) {
        // Sets flow type 2 and registers a receiver for the code broadcast before authorization
        // starts, so the broadcast has a listener when it arrives.
        PassportFlowLauncher.getInstance().setFlowType(PassportFlowLauncher.FlowType.of(2));
        com.iqiyi.passportsdk.PassportExtraModuleV2.WxCodeReceiver receiver = new com.iqiyi.passportsdk.PassportExtraModuleV2.WxCodeReceiver(callback);
        LocalBroadcastManager.getInstance(LoginResultHolder.getContext()).registerReceiver(receiver,
                new IntentFilter("IPassportAction.BroadCast.GET_WX_CODE"));
        AccountUiLauncher.startWxAuth();
    }

    @Override
    public void isMdevice(final Callback callback) {
        // Uses the cached master account_state when present. Otherwise it fetches the device info
        // and caches the response, even a null one. It then reports account_state, or a failure
        // with null data.
        if (MdeviceHolder.getInstance().getInfo() != null
                && MdeviceHolder.getInstance().getInfo().master != null) {
            callback.onSuccess(MdeviceHolder.getInstance().getInfo().master.account_state);
        } else {
            MdeviceApiNew.getMdeviceInfo(new ResultCallback<MdeviceInfoNew>() {
                @Override
                public void onSuccess(MdeviceInfoNew s) {
                    MdeviceHolder.getInstance().setInfo(s);
                    if (s != null && s.master != null) {
                        callback.onSuccess(MdeviceHolder.getInstance().getInfo().master.account_state);
                    } else {
                        callback.onFail(null);
                    }
                }

                @Override
                public void onFail(Object data) {
                    callback.onFail(null);
                }
            });
        }
    }

    @Override
    public void loginAndBind(String s, Callback callback) {
        ThirdPartyManager.getInstance().loginAndBind(s, LoginResultHolder.getContext(), ThirdPartyManager.wrapCallback(callback));
    }

    @Override
    public void modifyUserIcon(final String iconPath, final Callback<String> callback) {
        // Without an auth cookie the call fails at once and nothing is uploaded.
        final String authCookie = PassportUtil.getAuthcookie();
        if (PassportSettings.isEmpty(authCookie)) {
            PassportLog.log("passportModule", "authCookie is null");
            callbackForFailed(callback, "authCookie is null, need login");
            return;
        }
        IconUploader.upload(iconPath, authCookie, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // 解析url
                String iconUrl = IconUploader.extractUrl(String.valueOf(jsonObject));
                // The icon URL is extracted from the stringified upload response. An empty URL is
                // a failure. A URL equal to the cached icon succeeds with a null code and no
                // second request. Any other URL is saved through modifyUserIconUrl with no pending
                // name.
                if (PassportSettings.isEmpty(iconUrl)) {
                    callbackForFailed(callback, "upload failed");
                    PassportLog.log("passportModule", "upload return iconUrl is empth");

                } else if (iconUrl.equals(LoginResultHolder.getCurrentUser()
                        .getLoginResponse().icon)) {
                    callbackForSuccess(callback, null);
                    PassportLog.log("passportModule", "iconUrl is the same with the user");
                } else {
                    modifyUserIconUrl(iconUrl, null, callback);
                }

            }

            @Override
            public void onFail(Object data) {
                callbackForFailed(callback, data);
            }
        });
    }


    /**
     * Saves an icon URL on the server. On success it resets the icon flag and writes the new URL
     * into the cached user. The name argument is used only on failure, to clear the pending
     * nickname that changeUserIconAndNickName had not yet sent.
     */
    void modifyUserIconUrl(final String iconUrl, final String name, final Callback<String> callback) {
        AccountExtraApi.modifyIcon(iconUrl, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                PassportUserState.resetIconFlag(false);
                UserInfo userInfo = LoginResultHolder.getCurrentUser();
                userInfo.getLoginResponse().icon = iconUrl;
                LoginResultHolder.setCurrentUser(userInfo);
                callbackForSuccess(callback, "");

            }

            @Override
            public void onFail(Object data) {
                PassportFlowLauncher.getInstance().clearPendingName(name);
                callbackForFailed(callback, data);
            }
        });
    }

    @Override
    public void modifyUsername(final String userName, final Callback<String> callback) {
        // Rejects an empty name, and succeeds without a request when the name equals the cached
        // one. The server reply is a string: "success" updates the cached user and name flag, an
        // empty reply fails with empty data, and any other reply becomes failure data.
        if (PassportSettings.isEmpty(userName)) {
            callbackForFailed(callback, "userName is null");
            return;
        }
        if (userName.equals(LoginResultHolder.getCurrentUser()
                .getLoginResponse().uname)) {
            callbackForSuccess(callback, "");
            PassportLog.log("passportModule", "userName is equal with the User");
        } else {
            AccountExtraApi.modifyUsername(userName, new ResultCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    if (PassportSettings.isEmpty(s)) {
                        callbackForFailed(callback, "");
                    } else {
                        if ("success".equals(s)) {
                            UserInfo userInfo = LoginResultHolder.getCurrentUser();
                            userInfo.getLoginResponse().uname = userName;
                            PassportUserState.resetNameFlag(false);
                            LoginResultHolder.setCurrentUser(userInfo);
                            callbackForSuccess(callback, "");
                        } else {
                            // A reply starting with P00181 keeps only the text after the first
                            // "#", so "P00181#taken" becomes "taken". With no "#", indexOf gives
                            // -1 and substring(0) keeps the whole string.
                            if (s.startsWith("P00181")) {
                                int index = s.indexOf("#");
                                s = s.substring(index + 1);
                            }
                            callbackForFailed(callback, s);
                        }
                    }
                }

                @Override
                public void onFail(Object data) {
                    PassportFlowLauncher.getInstance().clearPendingName(userName);
                    callbackForFailed(callback, data);
                }
            });
        }

    }

    /**
     * Fetches the third-party profile for the bind type and credentials, then hands its icon and
     * nickname to changeUserIconAndNickName. QQ passes a uid and token, while the Wx receiver
     * passes only a code. A null JSON object fails with empty data.
     */
    void obtainInfoAndModify(int bindType, String uid, String accessToken, String code,
                             final Callback<String> callback) {
        AccountExtraApi.fetchUserInfo(bindType, uid, accessToken, code,
                new ResultCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        if (jsonObject == null) {
                            callbackForFailed(callback, "");
                        } else {
                            String thirdPartyIcon = JsonUtils.readString(jsonObject, "icon");
                            String thirdPartyNickname = JsonUtils.readString(jsonObject, "nickname");
                            changeUserIconAndNickName(thirdPartyIcon, thirdPartyNickname, callback);
                        }
                    }

                    @Override
                    public void onFail(Object data) {
                        callbackForFailed(callback, data);
                    }
                });
    }

    @Override
    public void onAuthorizationResult(int status, Callback callback) {
        LoginLauncher.handleAuthorizationResult(status, callback);
    }

    @Override
    public void openMainDevice(final Callback<String> callback) {
        // The listener is added to MdeviceHolder before page 43 opens, so the page's result is
        // forwarded to the callback. This path has no failure branch.
        MdeviceHolder.getInstance().addCallback(new MdeviceCallback() {
            @Override
            public void onSuccess(String s) {
                if (callback != null) {
                    callback.onSuccess(s);
                }
            }
        });
        AccountUiLauncher.openMainDevice(LoginResultHolder.getContext(), 43);
    }

    @Override
    public void ott_token_bind(String loginName, Callback callback) {
        LoginLauncher.ottTokenLogin(loginName, callback);
    }

    public void registerCallbackForPaopao(final Callback callback) {
        // Any result, whatever its value, becomes onSuccess(null) for the caller.
        PassportFlowLauncher.getInstance().setPaopaoCallback(new LoginResultCallback() {
            @Override
            public void onResult(Object result) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
                // one-shot: drop the callback once the guide has finished
                PassportFlowLauncher.getInstance().setPaopaoCallback((LoginResultCallback) null);
            }
        });
    }

    @Override
    public void sendBaiduAtoken() {
        // Generates the token only when Baidu is enabled and the isHuawei check is false;
        // otherwise it only writes a log line.
        if (LoginResultHolder.isBaiduEnabled() && !PassportSettings.isHuawei()) {
            InterflowApi.generateOptToken(1, new OptTokenCallback() {
                @Override
                public void onFail() {
                    PassportLog.log("sendBaiduAtoken", "generate_opt onFail");
                }

                @Override
                public void onSuccess(String token) {
                    // On success, the token_tobd preference is overwritten with an empty string
                    // and the new token is handed to the third-party login client.
                    SharedPreferencesHelper.setString("token_tobd", "", "com.iqiyi.passportsdk.SharedPreferences");
                    PassportLog.log("sendBaiduAtoken",
                            "\u8c03\u7528\u4e86SapiAccountManager.getInstance().getAccountService().setIqiyiAccessToken: ");
                    LoginResultHolder.getClient().getThirdPartyLogin().setBaiduAccessToken(token);
                }
            });
        } else {
            PassportLog.log("sendBaiduAtoken",
                    "\u534e\u4e3a\u624b\u673a\u4e0d\u8c03generate_opt\u63a5\u53e3");
        }
    }

    /**
     * Receives the code broadcast registered in importInfoFromWx and continues the profile import
     * with bind type 29.
     */
    private class WxCodeReceiver extends BroadcastReceiver {

        /**
         * Held softly, so the callback may be gone by the time the broadcast arrives;
         * callbackForFailed tolerates the resulting null.
         */
        SoftReference<Callback<String>> callbackRef;

        public WxCodeReceiver(Callback<String> callback) {
            this.callbackRef = new SoftReference<>(callback);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters before handling anything, so each registration serves a single
            // broadcast, even one without a code.
            LocalBroadcastManager.getInstance(LoginResultHolder.getContext()).unregisterReceiver(this);
            String wxCode = null;
            if (null != intent) {
                wxCode = intent.getStringExtra("code");
            }
            // A null intent or an empty code shows the localized auth error and fails the callback
            // with that text.
            if (null == intent || PassportSettings.isEmpty(wxCode)) {
                PassportLog.log("passportModule", "intent is null or wxCode is null");
                String errMsg = LoginResultHolder.getContext().getString(R.string.psdk_auth_err);
                ToastHelper.showToast(LoginResultHolder.getContext(), errMsg);
                callbackForFailed(callbackRef.get(), errMsg);
            } else {
                obtainInfoAndModify(29, "", "", wxCode, callbackRef.get());
            }
        }
    }
}
