package com.iqiyi.pui.verify;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.psdk.baseui.R;
import com.iqiyi.pui.base.AccountPage;

import java.util.HashMap;
import java.util.Map;

/**
 * Authorizes a sign-in by QR code on another device (the scanned token in "token") with this
 * user's session.
 */
public class QrVerifyPage extends AccountPage {
    static final String CONFIRM_PATH = "/apis/qrcode/confirm_login.action";

    @Override
    protected CharSequence message() {
        return getString(R.string.psdk_qr_verify_tip);
    }

    @Override
    protected int actionText() {
        return R.string.psdk_title_my_account_authorization;
    }

    @Override
    protected void onAction() {
        Map<String, String> params = new HashMap<>();
        params.put("token", arg("token"));
        params.put("authcookie", PassportUtil.getAuthcookie());
        postThenClose(CONFIRM_PATH, params);
    }
}
