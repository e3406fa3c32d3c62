package com.iqiyi.passportsdkagent.client.ui;

import android.content.Context;

import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;
import com.iqiyi.wow.LoginParams;

/**
 * Asks for a login on behalf of a call that waits for it.
 */
public class LoginActiity {
    /** The passport's page of the login dialog. */
    static final int PAGE_LOGIN_DIALOG = 3;

    /**
     * Opens the passport's login dialog; the login's success comes back as a LoginSuccessEvent
     * carrying requestCode.
     */
    public static void showLoginDialog(Context context, int loginFrom, String title, String rpage, String ce,
                                       String rseat, int requestCode, LoginDialog.LoginShowOrHideInterface listener) {
        PassportAgent.getInstance().nav(PAGE_LOGIN_DIALOG, loginFrom, loginFrom, new LoginParams(requestCode));
        if (listener != null) {
            listener.onLoginShow();
        }
    }
}
