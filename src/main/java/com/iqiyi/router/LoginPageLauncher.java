package com.iqiyi.router;

import android.app.Activity;
import android.content.Intent;

import org.velreren.android.video.ui.account.interflow.InterflowActivity;

/**
 * Opens the sign-in pages from a page that gave up its own way of signing in: the half-screen
 * sign-in (default), or the full account screen with every way (other login). Neither offers the
 * partner app's sign-in again.
 */
public class LoginPageLauncher {
    static final String LITE_ACCOUNT = "org.velreren.android.video.ui.account.lite.LiteAccountActivity";
    static final String PHONE_ACCOUNT = "org.velreren.android.video.ui.account.PhoneAccountActivity";
    private static final LoginPageLauncher INSTANCE = new LoginPageLauncher();

    public static LoginPageLauncher getInstance() {
        return INSTANCE;
    }

    public void startDefaultLogin(Activity activity) {
        start(activity, LITE_ACCOUNT);
    }

    public void startOtherLogin(Activity activity) {
        start(activity, PHONE_ACCOUNT);
    }

    /** Opens the full account screen for the action, from any context. */
    public static void launch(android.content.Context context, int actionId) {
        Intent intent = new Intent().setClassName(context, PHONE_ACCOUNT).putExtra("actionid", actionId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    void start(Activity activity, String page) {
        activity.startActivity(new Intent().setClassName(activity, page).putExtra("actionid", 1)
                .putExtra(InterflowActivity.SKIP_INTERFLOW_KEY, true));
    }
}
