package com.iqiyi.wow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.iqiyi.passportcore.sdklogin.LoginCallback;
import com.iqiyi.passportcore.sdklogin.LoginSessionHolder;
import com.iqiyi.passportcore.sdklogin.QQAuthActivity;
import com.iqiyi.passportcore.sdklogin.WbAuthActivity;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.psdk.base.PsdkUserHelper;
import com.iqiyi.psdk.base.iface.PassportApi;
import com.iqiyi.psdk.base.login.LoginManager;
import com.iqiyi.psdk.base.utils.LastLoginRecorder;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.editinfo.MultiEditInfoActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The passport's side of the app: the signed-in user of the passport SDK, sign-in by type, the
 * passport's pages, and the session's requests to the passport server. Outcomes go to the
 * callback that the app set: onLogin/onLoginFailed/onLogout/onUserChange, and onActionResult with
 * 2001/2002 (renew cookie), 2003/2004 (user info), 2005/2006 (phone verified), 2007/2008 (user).
 */
public class AgentImpl {
    static final String PHONE_ACCOUNT = "org.velreren.android.video.ui.account.PhoneAccountActivity";
    static final String LITE_ACCOUNT = "org.velreren.android.video.ui.account.lite.LiteAccountActivity";
    static final String VERIFY_PHONE = "org.velreren.android.video.ui.account.dialog.VerificationPhoneActivity";
    static final String BAD_COOKIE = "P00001";

    final Context context;
    PassportCallback callback;
    int statusBarHeight;

    public AgentImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    public PassportCallback getPassportCallback() {
        return callback;
    }

    public void setCallback(PassportCallback callback) {
        this.callback = callback;
    }

    public UserInfo getUserInfo() {
        return PsdkAccountManager.getCurrentUser();
    }

    public boolean isLogin() {
        return PsdkAccountManager.isLogin();
    }

    public String getAuthCookie() {
        return isLogin() ? getUserInfo().getLoginResponse().cookie_qencry : "";
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        PsdkAccountManager.setCurrentUser(userInfo);
        if (callback != null) {
            callback.onUserChange();
        }
    }

    public int getTitleBarColor() {
        return ContextCompat.getColor(context, R.color.title_bar_bg_color);
    }

    /** 1008: the app's status bar height, for the passport's pages. */
    public void sendAction(int action, Bundle bundle) {
        if (action == 1008 && bundle != null) {
            statusBarHeight = bundle.getInt("status_bar_height");
        }
    }

    /**
     * 11 QQ and 12 Weibo sign in through their auth pages, whose token the passport server takes;
     * 10 WeChat and 20 one-tap need a WeChat client or an operator's one-tap service, which this
     * device lacks, so they fail. A signed-in user is not signed in again.
     */
    public void loginWithType(final int type) {
        if (isLogin()) {
            return;
        }
        Class<?> authPage = type == 11 ? QQAuthActivity.class : type == 12 ? WbAuthActivity.class : null;
        if (authPage == null) {
            loginFailed(type);
            return;
        }
        LoginSessionHolder.begin(new LoginCallback() {
            @Override
            public void onResult(Bundle result) {
                if (result == null || TextUtils.isEmpty(result.getString("uid"))) {
                    loginFailed(type);
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("type", String.valueOf(type));
                params.put("uid", result.getString("uid"));
                params.put("access_token", result.getString("access_token"));
                PassportApi.request("/apis/login/third_login.action", params, new PassportApi.Answer() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        LastLoginRecorder.record(String.valueOf(type));
                        LoginManager.getInstance().login(data);
                        if (callback != null) {
                            callback.onLogin(type);
                        }
                    }

                    @Override
                    public void onFailure(String code) {
                        loginFailed(type);
                    }
                });
            }
        });
        context.startActivity(new Intent(context, authPage).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    void loginFailed(int type) {
        if (callback != null) {
            callback.onLoginFailed(type);
        }
    }

    /** Ends the session here and on the server. */
    public void logout() {
        if (!isLogin()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", getAuthCookie());
        PassportApi.request("/apis/user/logout.action", params, null);
        signedOut();
    }

    void signedOut() {
        LoginManager.getInstance().logout();
        if (callback != null) {
            callback.onLogout();
        }
    }

    /** A new auth cookie for the session; a cookie that the server no longer knows ends it. */
    public void renewCookie() {
        if (!isLogin()) {
            actionResult(2002, "");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", getAuthCookie());
        PassportApi.request("/apis/user/renew_authcookie.action", params, new PassportApi.Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                LoginManager.getInstance().updateAuthCookie(data.optString("authcookie"));
                actionResult(2001, null);
            }

            @Override
            public void onFailure(String code) {
                if (BAD_COOKIE.equals(code)) {
                    signedOut();
                }
                actionResult(2002, code);
            }
        });
    }

    public void refreshUserInfo() {
        PsdkUserHelper.refreshUserInfo(new PassportApi.Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                actionResult(2003, null);
                if (callback != null) {
                    callback.onUserChange();
                }
            }

            @Override
            public void onFailure(String code) {
                actionResult(2004, code);
            }
        });
    }

    /** The signed-in user (uid, uname, icon), or 2008 when nobody is signed in. */
    public void fetchQiyiUserInfo() {
        if (!isLogin()) {
            actionResult(2008, null);
            return;
        }
        UserInfo.LoginResponse response = getUserInfo().getLoginResponse();
        Bundle user = new Bundle();
        user.putString("uid", response.getUserId());
        user.putString("uname", response.uname);
        user.putString("icon", response.icon);
        if (callback != null) {
            callback.onActionResult(2007, user);
        }
    }

    /** A comment needs a signed-in user with a phone; without one the phone verification opens. */
    public void verifyForComment() {
        if (isLogin() && !TextUtils.isEmpty(getUserInfo().getLoginResponse().phone)) {
            actionResult(2005, "");
            return;
        }
        if (isLogin()) {
            // 2: VerificationPhoneActivity's verify-phone prompt
            context.startActivity(new Intent().setClassName(context, VERIFY_PHONE).putExtra("which", 2)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            navigate(2);
        }
        actionResult(2006, null);
    }

    /**
     * The passport's pages: 1 the user's info (its nickname; sign-in first), 2 sign-in, 3 the
     * sign-in dialog, 6 register (SMS sign-in, which makes a new user), 7 recover the account
     * (password reset).
     */
    public void navigate(int page) {
        switch (page) {
            case 1:
                if (isLogin()) {
                    context.startActivity(new Intent(context, MultiEditInfoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    start(PHONE_ACCOUNT, 1);
                }
                break;
            case 2:
                start(PHONE_ACCOUNT, 1);
                break;
            case 3:
                start(LITE_ACCOUNT, 1);
                break;
            case 6:
                start(PHONE_ACCOUNT, 10);
                break;
            case 7:
                start(PHONE_ACCOUNT, 15);
                break;
            default:
                break;
        }
    }

    void start(String page, int actionId) {
        context.startActivity(new Intent().setClassName(context, page).putExtra("actionid", actionId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    void actionResult(int action, String code) {
        if (callback == null) {
            return;
        }
        Bundle params = new Bundle();
        if (code != null) {
            params.putString("code", code);
        }
        callback.onActionResult(action, params);
    }
}
