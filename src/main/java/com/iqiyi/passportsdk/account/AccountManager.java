package com.iqiyi.passportsdk.account;

import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.pwd.ModifyPwdCallHolder;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSdkHelper;
import com.iqiyi.psdk.base.iface.PassportApi;
import com.iqiyi.psdk.base.login.LoginManager;

import org.json.JSONObject;

/**
 * The signed-in account's session cookie, its finger sign-in and the pending password change.
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /** The server gave the session a new cookie: the signed-in user keeps it. */
    public void upgradeAuthcookie(String toAuthCookie) {
        LoginManager.getInstance().updateAuthCookie(toAuthCookie);
    }

    /** Success when the signed-in user has a finger sign-in on this device. */
    public void checkHasLoginFinger(AccountCallback callback) {
        if (FingerSdkHelper.hasFingerLogin()) {
            callback.onSuccess();
        } else {
            callback.onFailed("", "no finger login");
        }
    }

    public boolean isFingerLoginEnabled() {
        return FingerSdkHelper.hasFingerLogin();
    }

    /** Drops the signed-in user's finger sign-in (flag 1 while it was enabled, 2 otherwise). */
    public void logoutFinger(int flag, AccountCallback callback) {
        FingerSdkHelper.setFingerLogin(false);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void setModifyPwdCall(ModifyPwdCall call) {
        ModifyPwdCallHolder.getInstance().setModifyPwdCall(call);
    }

    /**
     * A passport answer told to an account callback: a failure without code had no answer (network
     * error), others are refusals with the code.
     */
    public static class Answer implements PassportApi.Answer {
        private final AccountCallback callback;

        public Answer(AccountCallback callback) {
            this.callback = callback;
        }

        /** Takes the answer's data in before the callback hears of the success. */
        protected void take(JSONObject data) {
        }

        @Override
        public void onSuccess(JSONObject data) {
            take(data);
            if (callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public void onFailure(String code) {
            if (callback == null) {
                return;
            }
            if (code == null || code.isEmpty()) {
                callback.onNetworkError();
            } else {
                callback.onFailed(code, code);
            }
        }
    }
}
