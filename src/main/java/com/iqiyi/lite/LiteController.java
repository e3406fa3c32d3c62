package com.iqiyi.lite;

import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.lite.page.LitePageRouter;
import com.iqiyi.lite.page.LiteSmsLoginPage;
import com.iqiyi.passportsdk.thirdparty.LoginPageResults;
import com.iqiyi.passportsdk.utils.AspectClosure;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.psdk.base.login.LoginFlow;
import com.iqiyi.psdk.baseui.R;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

/**
 * What the half-screen sign-in panel shows for the action it was opened with: signed out, the
 * SMS sign-in; signed in, action 16 verifies (binds) a phone by SMS, and any other action has
 * nothing to do.
 */
public class LiteController {
    static final int ACTION_VERIFY_PHONE = 16;
    /** The full account page's device verification (signed out). */
    static final int ACCOUNT_ACTION_VERIFY_DEVICE = 9;
    static final String PHONE_ACCOUNT = "org.velreren.android.video.ui.account.PhoneAccountActivity";
    private static final LiteController INSTANCE = new LiteController();

    public static LiteController getInstance() {
        return INSTANCE;
    }

    public LoginPageResults.LoginResultHolder createResultHolder(LiteAccountActivity activity) {
        return new LoginPageResults.LoginResultHolder(activity);
    }

    public void openPage(LiteAccountActivity activity, Intent intent, int action) {
        LoginFlow.getInstance().setLiteShowing(true);
        if (!PsdkAccountManager.isLogin()) {
            LitePageRouter.open(activity, LiteSmsLoginPage.NAME, intent.getExtras());
        } else if (action == ACTION_VERIFY_PHONE) {
            jumpToVerifyPhone(activity, intent.getExtras());
        } else {
            AspectClosure.showToast(activity, activity.getString(R.string.psdk_phone_my_account_has_login));
            activity.finish();
        }
    }

    /** The phone to bind is asked for on the SMS page; its code then binds it to the user. */
    public void jumpToVerifyPhone(LiteAccountActivity activity, Bundle bundle) {
        LitePageRouter.open(activity, LiteSmsLoginPage.NAME, bundle);
    }

    /** Device verification is a page of the full account screen. */
    public void handlePageJump(LiteAccountActivity activity) {
        activity.startActivity(new Intent().setClassName(activity, PHONE_ACCOUNT)
                .putExtra("actionid", ACCOUNT_ACTION_VERIFY_DEVICE));
        activity.finish();
    }

    public void release(LiteAccountActivity activity) {
        activity.finish();
    }

    public void clear() {
        LoginFlow.getInstance().setLiteShowing(false);
    }
}
