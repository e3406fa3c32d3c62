package com.iqiyi.passportsdk.login;

import android.content.Context;

import com.iqiyi.passportsdk.LoginResultHolder;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.UserInfoHelper;
import com.iqiyi.passportsdk.account.AccountCallback;
import com.iqiyi.passportsdk.account.AccountManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.psdk.base.iface.PassportApi;
import com.iqiyi.psdk.base.utils.PsdkUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in session's checks with the server: whether this device is verified for the user,
 * the user's memberships, and what is left to do after the server signed the user out.
 */
public class LoginHelper {
    static final String PREFS = "psdk_verification";
    private static final LoginHelper INSTANCE = new LoginHelper();

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    /** After a sign-out the server asked for, the page that offers signing in again opens. */
    public void handleLogoutInfo() {
        PassportFlowLauncher launcher = PassportFlowLauncher.getInstance();
        if (!LoginResultHolder.isLogin() && !launcher.getLogoutCode().isEmpty()) {
            org.velreren.android.video.ui.account.dialog.GuideReLoginActivity.launch(
                    LoginResultHolder.getContext(), launcher.getLogoutReason(), launcher.getLogoutCode());
        }
    }

    /** Whether this device is verified for the signed-in user (1) or not (0). */
    public void setVerificationState(int state) {
        prefs().edit().putInt(UserInfoHelper.getUserId(), state).apply();
    }

    public int getVerificationState() {
        return prefs().getInt(UserInfoHelper.getUserId(), 0);
    }

    /** Asks the server whether this device is verified for the user and keeps the answer. */
    public void queryVerificationState(AccountCallback callback) {
        PassportApi.request("/apis/user/verify_state.action", sessionParams(), new AccountManager.Answer(callback) {
            @Override
            protected void take(JSONObject data) {
                setVerificationState(data.optInt("verify_status") == 1 ? 1 : 0);
            }
        });
    }

    /** The device's id that the server knows it by (the QC005 cookie). */
    public String getQC005() {
        return PsdkUtils.getQyId();
    }

    /**
     * Takes the user's memberships from the server into the response ({"vip": {...},
     * "tennisVip": {...}}) and keeps the user.
     */
    public void refreshVipInfo(final UserInfo.LoginResponse response, boolean all, String vipType, AccountCallback callback) {
        Map<String, String> params = sessionParams();
        if (!all && vipType != null) {
            params.put("vip_type", vipType);
        }
        PassportApi.request("/apis/user/vip_info.action", params, new AccountManager.Answer(callback) {
            @Override
            protected void take(JSONObject data) {
                readVip(data.optJSONObject("vip"), response.vip);
                readVip(data.optJSONObject("tennisVip"), response.tennisVip);
                UserInfo user = PsdkAccountManager.getCurrentUser();
                if (user.getLoginResponse() == response) {
                    PsdkAccountManager.setCurrentUser(user);
                }
            }
        });
    }

    static void readVip(JSONObject json, UserInfo.Vip vip) {
        if (json == null || vip == null) {
            return;
        }
        vip.code = json.optString("code", vip.code);
        vip.level = json.optString("level", vip.level);
        vip.type = json.optString("type", vip.type);
        vip.status = json.optString("status", vip.status);
        vip.deadline = json.optString("deadline", vip.deadline);
    }

    /** The form that names the signed-in session. */
    public static Map<String, String> sessionParams() {
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", PassportUtil.getAuthcookie());
        return params;
    }

    private static android.content.SharedPreferences prefs() {
        return LoginResultHolder.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
