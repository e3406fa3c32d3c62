/*
 * Takes an email from the page's input, checks only that it holds "@", and posts it to SEND_PATH.
 * On success it opens the sent page with the email under "email", which that page shows.
 */
package com.iqiyi.pui.modifypwd;

import android.os.Bundle;

import com.iqiyi.psdk.base.iface.PassportApi;
import com.iqiyi.psdk.baseui.R;
import com.iqiyi.pui.base.AccountPage;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.PassportPage;

import java.util.HashMap;
import java.util.Map;

/**
 * Has the passport service mail a password change link to the account's email.
 */
public class ModifyPwdEmailPage extends AccountPage {
    static final String SEND_PATH = "/apis/user/send_modify_pwd_email.action";

    @Override
    protected boolean hasInput() {
        return true;
    }

    @Override
    protected CharSequence message() {
        return getString(R.string.psdk_modify_pwd_email_tip);
    }

    @Override
    protected int actionText() {
        return R.string.psdk_page_submit;
    }

    @Override
    protected void onAction() {
        final String email = inputView.getText().toString().trim();
        // "a@b" passes; "ab" is refused with a toast of the page's own tip text, and nothing is
        // sent.
        if (!email.contains("@")) {
            com.iqiyi.passportsdk.utils.AspectClosure.showToast(host(), getString(R.string.psdk_modify_pwd_email_tip));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        post(SEND_PATH, params, new PassportApi.Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                Bundle bundle = new Bundle();
                bundle.putString("email", email);
                // The host may be gone when the answer arrives; then no page opens.
                if (host() != null) {
                    host().openPage(PassportPage.MODIFY_PWD_SENT.ordinal(), bundle);
                }
            }

            // Failures are ignored, so the input stays for another try.
            @Override
            public void onFailure(String code) {
            }
        });
    }
}
