package com.iqiyi.pui.login.mobile;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.passportsdk.login.PassportFlowLauncher;
import com.iqiyi.passportsdk.utils.WindowClassLoader;
import com.iqiyi.router.LoginPageLauncher;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.util.AccountUiHelper;
import org.velreren.video.module.icommunication.Callback;

/**
 * The carrier's one-tap sign-in: the number the carrier gave ahead of sign-in, and which way of
 * signing in the pages offer first.
 */
public class MobileLoginHelper {
    private static final MobileLoginHelper INSTANCE = new MobileLoginHelper();

    public static MobileLoginHelper getInstance() {
        return INSTANCE;
    }

    /** "mobile" when the carrier gave a number, else the last way signed in ("" for none). */
    public void getCurrentLoginWayAsync(Context context, Callback callback) {
        if (callback != null) {
            callback.onSuccess(hasMobilePhone(context) ? "mobile" : WindowClassLoader.getLastLoginWay());
        }
    }

    /** {"lastLoginWay", "mobile"} for the welcome page. */
    public void judgeLastLoginTypeForWelcomePage(Context context, Callback<JSONObject> callback) {
        try {
            JSONObject json = new JSONObject().put("lastLoginWay", WindowClassLoader.getLastLoginWay())
                    .put("mobile", hasMobilePhone(context));
            if (callback != null) {
                callback.onSuccess(json);
            }
        } catch (JSONException e) {
            if (callback != null) {
                callback.onFail(e.getMessage());
            }
        }
    }

    /** {"phone", "type"} of the carrier's number, or a failure without one. */
    public void getMobileLoginInfoAsync(Context context, Callback callback) {
        if (callback == null) {
            return;
        }
        PassportFlowLauncher launcher = PassportFlowLauncher.getInstance();
        if (!hasMobilePhone(context)) {
            callback.onFail(null);
            return;
        }
        try {
            callback.onSuccess(new JSONObject().put("phone", launcher.getPrefetchPhone()).put("type", launcher.getPrefetchType()));
        } catch (JSONException e) {
            callback.onFail(e.getMessage());
        }
    }

    /** A signed-in user is offered the account screen (to change the account). */
    public void showForLoggedIn(Context context) {
        LoginPageLauncher.launch(context, 1);
    }

    public void showMobileLoginDialog(Context context) {
        AccountUiHelper.toLogin(context, 1);
    }

    boolean hasMobilePhone(Context context) {
        return AccountUiHelper.isSupportMobileOneKeyLogin(context)
                && !TextUtils.isEmpty(PassportFlowLauncher.getInstance().getPrefetchPhone());
    }
}
