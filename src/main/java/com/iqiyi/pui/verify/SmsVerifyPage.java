package com.iqiyi.pui.verify;

import android.app.Activity;

import com.iqiyi.lite.page.LiteSmsVerifyPage;
import com.iqiyi.passportsdk.login.LoginCallback;
import com.iqiyi.passportsdk.login.PassportFlowLauncher;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.psdk.base.utils.LastLoginRecorder;

import org.velreren.android.video.ui.account.base.PassportBaseActivity;

/**
 * The account screen's code page: the code texted to phoneNumber (areaCode) signs in with that
 * phone, or, for a signed-in user, binds the phone to the account; then the screen closes with
 * RESULT_OK and the waiting sign-in callback hears of it.
 */
public class SmsVerifyPage extends LiteSmsVerifyPage {

    @Override
    protected void showLoading(Activity activity, boolean show) {
        if (show) {
            ((PassportBaseActivity) activity).showLoginLoadingBar(null);
        } else {
            ((PassportBaseActivity) activity).dismissLoadingBar();
        }
    }

    @Override
    protected void onPhoneBound(Activity activity) {
        finishSignedIn(activity, PsdkAccountManager.getCurrentUser());
    }

    @Override
    protected void onSignedIn(Activity activity, UserInfo user) {
        LastLoginRecorder.record("LoginBySMSUI");
        finishSignedIn(activity, user);
    }

    private void finishSignedIn(Activity activity, UserInfo user) {
        LoginCallback callback = PassportFlowLauncher.getInstance().getLoginCallback();
        if (callback != null) {
            callback.onSuccess(user);
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
