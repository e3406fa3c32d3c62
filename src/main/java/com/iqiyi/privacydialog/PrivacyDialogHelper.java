package com.iqiyi.privacydialog;

import android.app.Activity;

import com.iqiyi.spkit.DefaultSPKit;

/**
 * The privacy statement is shown until the user agrees to it once; the agreement is kept in the
 * default preferences.
 */
public class PrivacyDialogHelper {
    static final String KEY_AGREED = "privacy_agreed";

    public static boolean shouldShow(Activity activity) {
        return !DefaultSPKit.getInstance().getBoolean(KEY_AGREED, false);
    }

    public static void show(Activity activity, final PrivacyDialog.Callback callback) {
        new PrivacyDialog(activity, new PrivacyDialog.Callback() {
            @Override
            public void onAgree() {
                DefaultSPKit.getInstance().putBoolean(KEY_AGREED, true);
                callback.onAgree();
            }

            @Override
            public void onDisagree() {
                callback.onDisagree();
            }
        }).show();
    }
}
