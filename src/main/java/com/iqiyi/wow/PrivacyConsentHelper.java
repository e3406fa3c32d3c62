/*
 * Decides, once per process, whether to open the consent screen (the given intent) or go straight
 * on to permission requests. savePrivacyEntity keeps the first server entity and stores its show
 * flag and version. checkAndShow compares that version with the version last accepted, and copies
 * it into bigVersion so that the agree handler can store it as accepted. When consent is not
 * needed, showDialog hands off to PrivacyDialog, whose permission results only take effect if the
 * host activity forwards them to onRequestPermissionsResult.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.iqiyi.spkit.SPKit;

import venus.PrivacyEntity;

public class PrivacyConsentHelper {
    /**
     * The first non-null entity stays for the rest of the process; later ones are ignored.
     */
    public static PrivacyEntity privacyEntity;
    public static boolean checked;
    /**
     * Set by checkAndShow; it stays 0 until checkAndShow has passed its checks.
     */
    public static int bigVersion;
    private Activity activity;
    private PrivacyDialog privacyDialog;
    private Intent intent;
    /**
     * Per instance, so this helper opens the consent screen at most once.
     */
    private boolean started;

    public PrivacyConsentHelper(Activity activity,Intent intent) {
        this.activity = activity;
        privacyDialog = new PrivacyDialog(activity);
        this.intent = intent;
    }

    public static void savePrivacyEntity(PrivacyEntity entity) {
        if (entity != null && privacyEntity == null) {
            privacyEntity = entity;
            SPKit.getInstance().getDefaultSP().putBoolean("show_privacy", entity.isShow);
            SPKit.getInstance().getDefaultSP().putInt("INT_PRIVACY_BIG_VERSION", entity.version);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        privacyDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public boolean checkAndShow() {
        if (started) {
            return false;
        }
        // checked is static and set before any branch, so every later call in the process returns
        // false, even from a new helper and even if this call started nothing.
        if (privacyEntity != null && !checked) {
            checked = true;
            bigVersion = SPKit.getInstance().getDefaultSP().getInt("INT_PRIVACY_BIG_VERSION", 0);
            final int localVersion = SPKit.getInstance().getSettingSharedPrefs().getInt("INT_PRIVACY_LOCAL_BIG_VERSION", 0);
            // For example, server version 3 against accepted version 2 opens the consent screen
            // again, even if consent was given before.
            if (bigVersion > localVersion) {
                // newer big version, fall through and start the intent.
            } else {
                // At an equal or older version, an earlier consent skips the screen and goes
                // straight to the permission requests.
                final boolean acceptAll = SPKit.getInstance().getSettingSharedPrefs().getBoolean("BOOL_RIGHT_TO_KONW", false);
                if (acceptAll) {
                    showDialog();
                    return false;
                } else {
                    // privacy page not required to show: mark it as accepted.
                    final boolean checkedPrivacy = SPKit.getInstance().getDefaultSP().getBoolean("show_privacy", false);
                    if (!checkedPrivacy) {
                        SPKit.getInstance().getSettingSharedPrefs().putBoolean("BOOL_RIGHT_TO_KONW", true);
                        showDialog();
                        return false;
                    }
                }
            }
            // Reached for a newer version, or when the server asks for the page and no consent is
            // stored. started is set only after startActivity.
            activity.startActivity(intent);
            started = true;
            return true;
        }
        return false;
    }

    /**
     * Public, so callers can also start the permission step themselves, for example after the
     * consent screen closes.
     */
    public void showDialog() {
        privacyDialog.request();
    }
}
