/*
 * Sends the email from the page's arguments, the code typed into the input field and the user's
 * session cookie through postThenClose.
 */
package com.iqiyi.pui.verify;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.psdk.baseui.R;
import com.iqiyi.pui.base.AccountPage;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks the code mailed to the account's email ("email").
 */
public class EmailVerifyPage extends AccountPage {
    static final String VERIFY_PATH = "/apis/user/verify_email_code.action";

    /**
     * True because onAction reads the code from inputView.
     */
    @Override
    protected boolean hasInput() {
        return true;
    }

    @Override
    protected CharSequence message() {
        return getString(R.string.psdk_email_code_tip, arg("email"));
    }

    @Override
    protected int actionText() {
        return R.string.psdk_page_submit;
    }

    @Override
    protected void onAction() {
        Map<String, String> params = new HashMap<>();
        params.put("email", arg("email"));
        // Spaces around the typed code are trimmed before it is sent.
        params.put("code", inputView.getText().toString().trim());
        params.put("authcookie", PassportUtil.getAuthcookie());
        postThenClose(VERIFY_PATH, params);
    }
}
