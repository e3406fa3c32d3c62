package com.iqiyi.passportcore.config;

import com.iqiyi.passportsdk.LoginResultHolder;
import com.iqiyi.passportsdk.api.PassportCallbacks;
import com.iqiyi.router.LoginPageLauncher;

/**
 * The app's answers to the passport's events: to a change of account (3) it ends the session,
 * here and on the server, and opens the sign-in page.
 */
public class ListenerImpl implements PassportCallbacks {
    private static final ListenerImpl INSTANCE = new ListenerImpl();

    public static ListenerImpl get() {
        return INSTANCE;
    }

    @Override
    public void onEvent(int event, Object data) {
        if (event == 3) {
            LoginResultHolder.logout();
            LoginPageLauncher.launch(LoginResultHolder.getContext(), 1);
        }
    }
}
