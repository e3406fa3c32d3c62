package com.iqiyi.passportsdk.login;

import com.iqiyi.passportsdk.LoginResultHolder;
import com.iqiyi.router.LoginPageLauncher;

/** Carries out the account action that waits for a sign-in, once the user is signed in (action 224). */
public class LoginActionHandler {
    private static final LoginActionHandler INSTANCE = new LoginActionHandler();

    public static LoginActionHandler getInstance() {
        return INSTANCE;
    }

    public void handle() {
        PassportFlowLauncher launcher = PassportFlowLauncher.getInstance();
        if (!launcher.hasPendingAction() || !LoginResultHolder.isLogin()) {
            return;
        }
        int actionId = launcher.getPendingActionId();
        launcher.setPendingAction(false, 0);
        LoginPageLauncher.launch(LoginResultHolder.getContext(), actionId);
    }
}
