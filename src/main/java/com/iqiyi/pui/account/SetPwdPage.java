/*
 * A page with an input field for setting a password. It sends the new password with the signed-in
 * user's auth cookie to the set-password action, and the screen closes once the request succeeds.
 */
package com.iqiyi.pui.account;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.psdk.baseui.R;
import com.iqiyi.pui.base.AccountPage;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets the signed-in account's password (8 to 20 characters).
 */
public class SetPwdPage extends AccountPage {
    static final String SET_PWD_PATH = "/apis/user/set_password.action";

    @Override
    protected boolean hasInput() {
        return true;
    }

    @Override
    protected CharSequence message() {
        return getString(R.string.psdk_set_pwd_tip, PassportUtil.getUserName());
    }

    @Override
    protected int actionText() {
        return R.string.psdk_page_submit;
    }

    @Override
    protected void onAction() {
        String pwd = inputView.getText().toString();
        // Only lengths 8 through 20 are sent; for example, 7 characters shows the invalid-password
        // toast and no request is made.
        if (pwd.length() < 8 || pwd.length() > 20) {
            com.iqiyi.passportsdk.utils.AspectClosure.showToast(host(), getString(R.string.psdk_pwd_invalid));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("passwd", pwd);
        params.put("authcookie", PassportUtil.getAuthcookie());
        // A failed request is shown as a toast by post(). A successful one finishes the screen
        // with RESULT_OK.
        postThenClose(SET_PWD_PATH, params);
    }
}
