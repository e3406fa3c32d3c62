package com.iqiyi.pui.login;

import android.app.Activity;
import android.os.Bundle;

import com.iqiyi.lite.page.LiteSmsLoginPage;

import org.velreren.android.video.ui.account.PassportPage;
import org.velreren.android.video.ui.account.base.PassportBaseActivity;

/**
 * The account screen's sign-in (or sign-up) by texted code: the phone number, with its area code
 * (86 unless the page is given one, as it may be given the number); "get code" has the server text a code and opens the code
 * page.
 */
public class SmsLoginPage extends LiteSmsLoginPage {

    @Override
    protected void showLoading(Activity activity, boolean show) {
        if (show) {
            ((PassportBaseActivity) activity).showLoginLoadingBar(null);
        } else {
            ((PassportBaseActivity) activity).dismissLoadingBar();
        }
    }

    @Override
    protected void openCodePage(Activity activity, Bundle bundle) {
        ((PassportBaseActivity) activity).openPage(PassportPage.VERIFY_SMS_CODE.ordinal(), bundle);
    }
}
