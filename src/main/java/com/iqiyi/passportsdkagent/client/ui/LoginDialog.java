package com.iqiyi.passportsdkagent.client.ui;

/**
 * The login dialog that the passport shows over a page.
 */
public class LoginDialog {

    /** Told when the login dialog shows and hides. */
    public interface LoginShowOrHideInterface {
        void onLoginShow();

        void onLoginHide();
    }
}
