package com.iqiyi.passportsdk.interflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.iqiyi.passportsdk.common.callback.ObjectCallback;
import com.iqiyi.passportsdk.interflow.callback.AuthTokenCallback;
import com.iqiyi.passportsdk.interflow.callback.IqiyiLoginInfoCallback;

/**
 * Signing in with the account of a partner app on the same device. The partner app answers the
 * intent ACTION_INTERFLOW; it gets the one-time key and hands back an encoded token
 * (InterflowObj) to the page that asked.
 */
public class InterflowHelper {
    public static final String ACTION_INTERFLOW = "com.iqiyi.passport.action.INTERFLOW";

    /** Nothing to set up: partner apps are asked through ACTION_INTERFLOW when a page needs one. */
    public static void init() {
    }

    /** Whether a partner app that can sign in for this one is installed. */
    public static boolean isAvailable(Context context) {
        return context != null && !context.getPackageManager()
                .queryIntentActivities(new Intent(ACTION_INTERFLOW), 0).isEmpty();
    }

    /** Asked without a page: with a partner app installed, its sign-in page opens in a task of its own. */
    public static void silentLogin() {
        Context context = com.iqiyi.passportsdk.LoginResultHolder.getContext();
        if (isAvailable(context)) {
            context.startActivity(new Intent(context, org.velreren.android.video.ui.account.interflow.InterflowActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Without a partner app the silent sign-in fails; with one its page is offered. */
    public static void silentLogin(Activity activity, boolean showUi, ObjectCallback callback) {
        if (!isAvailable(activity)) {
            callback.onFail("no partner app");
            return;
        }
        callback.onSuccess(null);
    }

    /**
     * The partner app's own sign-in state is not shared with this app, so the page offers the
     * partner's sign-in instead.
     */
    public static void getIqiyiLoginInfo(IqiyiLoginInfoCallback callback) {
        callback.onFail();
    }

    /** An authorization token needs the partner's signed-in state, which is not shared. */
    public static void requestAuthToken(AuthTokenCallback callback) {
        callback.onFail();
    }

    /** Throws ActivityNotFoundException when no partner app answers. */
    public static void startIqiyiAuth(Activity activity, long key) {
        activity.startActivity(new Intent(ACTION_INTERFLOW).putExtra("key", key));
    }

    public static void startIqiyiLogin(Activity activity, long key, String source) {
        activity.startActivity(new Intent(ACTION_INTERFLOW).putExtra("key", key).putExtra("source", source));
    }
}
