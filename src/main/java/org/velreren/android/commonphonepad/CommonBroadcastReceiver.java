/*
 * Handles the plugin red-dot broadcast and keeps two preference lists of keys, each stored as one
 * string joined by SPECIAL. One list is for the service card and one for the service page tab. On
 * a matching broadcast with a plugin id and the service flag set, onReceive adds the id to both
 * lists. It may turn on the navigation red dot and then sends a local change broadcast. The static
 * helpers read, add to, test and clear these lists.
 */
package org.velreren.android.commonphonepad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.context.mode.AppMode;
import org.velreren.video.navigation.reddot.NavigationReddotHelper;

public class CommonBroadcastReceiver extends BroadcastReceiver {
    /**
     * Used as a split regex as well; it holds no regex metacharacters, so it matches literally.
     */
    public static String SPECIAL = "#QY#";
    public static String KEY_SHOWING_PLUGIN_REDDOT_SERVICEPAGE_TAB = "key_showing_plugin_reddot_servicepage_tab";
    public static String KEY_SHOWING_PLUGIN_REDDOT_SERVICE_CARD = "key_showing_plugin_reddot_service_card";

    String actionShowReddot = "org.velreren.video.plugin_notify_servicepage_showreddot";
    String pluginIdKey = "plugin_id";
    String isForServiceReddotKey = "is_for_service_reddot";

    String tag = "CommonBroadcastReceiver";
    public static boolean showToast;

    public static void openShowToast() {
        showToast = true;
    }

    /**
     * Removes every entry equal to debugRomVer and writes the rest back with SPECIAL after each
     * one. For example, "a#QY#b" without "a" is stored as "b#QY#", and a later add then yields
     * "b#QY##QY#c", which splits to b, an empty entry, and c.
     */
    public static void clearShowingReddotOnServiceCard(final Context context, String debugRomVer) {
        String allKeys = SharedPreferencesFactory.get(context, KEY_SHOWING_PLUGIN_REDDOT_SERVICE_CARD, "");
        if (TextUtils.isEmpty(allKeys))
            return;
        String[] allKeyArr = allKeys.split(SPECIAL);
        StringBuffer sb = new StringBuffer("");

        for (String ss : allKeyArr) {
            // Also skips the empty entries that such a stored string can contain, keeping the
            // rewritten string free of them.
            if (ss.equals(debugRomVer))
                continue;
            sb.append(ss).append(SPECIAL);
        }
        SharedPreferencesFactory.set(context, KEY_SHOWING_PLUGIN_REDDOT_SERVICE_CARD, sb.toString());
    }

    /**
     * Clears the whole tab list, not just one key.
     */
    public static void clearShowingReddotOnServicePagePosterMode(Context context) {
        SharedPreferencesFactory.set(context, KEY_SHOWING_PLUGIN_REDDOT_SERVICEPAGE_TAB, "");
    }

    /**
     * Returns null, not an empty array, when nothing is stored, so callers must check for null.
     * Entries can be empty strings after a removal.
     */
    public static String[] getAllKeysNeedToShowOnServiceCard(Context context) {
        String allKeys = SharedPreferencesFactory.get(context, KEY_SHOWING_PLUGIN_REDDOT_SERVICE_CARD, "");
        String[] allKeyArr = null;
        if (!TextUtils.isEmpty(allKeys)) {
            allKeyArr = allKeys.split(SPECIAL);
        }
        return allKeyArr;
    }

    /**
     * True if any stored entry is non-empty.
     */
    public static boolean isShowReddotOnServicePagePosterMode(Context context) {
        String allKeys = SharedPreferencesFactory.get(context, KEY_SHOWING_PLUGIN_REDDOT_SERVICEPAGE_TAB, "");
        if (TextUtils.isEmpty(allKeys)) {
            return false;
        } else {
            String[] allKeyArr = allKeys.split(SPECIAL);
            // split drops trailing empty strings, so a value of just "#QY#" splits into zero
            // entries.
            if (allKeyArr.length == 0)
                return false;
            for (String key : allKeyArr) {
                if (!TextUtils.isEmpty(key)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Skips an empty key and exact duplicates, then appends the key after a separator, or stores
     * it alone when the list is empty.
     */
    public static void addKeyOnShowingReddotOnServiceCard(Context context, String key) {
        if (TextUtils.isEmpty(key))
            return;
        String allKeys = SharedPreferencesFactory.get(context, KEY_SHOWING_PLUGIN_REDDOT_SERVICE_CARD, "");
        if (TextUtils.isEmpty(allKeys)) {
            SharedPreferencesFactory.set(context, KEY_SHOWING_PLUGIN_REDDOT_SERVICE_CARD, key);
        } else {
            String[] allKeyArr = allKeys.split(SPECIAL);
            for (String ss : allKeyArr) {
                if (ss.equals(key))
                    return;
            }
            SharedPreferencesFactory.set(context, KEY_SHOWING_PLUGIN_REDDOT_SERVICE_CARD, allKeys + SPECIAL + key);

        }
    }

    /**
     * Same add logic for the tab list, and it also returns on a null context.
     */
    void addKeyOnShowingReddotOnServicePage(Context context, String ver) {
        if (TextUtils.isEmpty(ver) || context == null)
            return;
        String allv = SharedPreferencesFactory.get(context, KEY_SHOWING_PLUGIN_REDDOT_SERVICEPAGE_TAB, "");
        if (TextUtils.isEmpty(allv)) {
            SharedPreferencesFactory.set(context, KEY_SHOWING_PLUGIN_REDDOT_SERVICEPAGE_TAB, ver);
        } else {
            String[] allVers = allv.split(SPECIAL);
            for (String ver0 : allVers) {
                if (ver.equals(ver0)) {
                    return;
                }
            }
            SharedPreferencesFactory.set(context, KEY_SHOWING_PLUGIN_REDDOT_SERVICEPAGE_TAB, allv + SPECIAL + ver);
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            CoreLog.d(tag, "receive action ", ": ", action);
            if (action.equals(actionShowReddot)) {
                String debugRomVersion = intent.getStringExtra(pluginIdKey);
                CoreLog.d(tag,
                        "receive action : ", action, "  have received plugin_id:",
                        debugRomVersion, "is_for_service_reddot:",
                        intent.getBooleanExtra("is_for_service_reddot", false));
                if (TextUtils.isEmpty(debugRomVersion))
                    return;
                CoreLog.d(tag, "ACTION_PLUGIN_NOTIFY_SERVICEPAGE_SHOWREDDOT", " plugin_id : ", debugRomVersion);

                if (intent.getBooleanExtra(isForServiceReddotKey, false)) {
                    // The id is added to the tab list first, so the check below sees the new
                    // non-empty entry.
                    addKeyOnShowingReddotOnServicePage(context, debugRomVersion);
                    addKeyOnShowingReddotOnServiceCard(context, debugRomVersion);
                    // The navigation red dot is set only outside special mode. The local change
                    // broadcast is sent in either mode.
                    if (!AppMode.isSpecialMode() ) {
                        if (isShowReddotOnServicePagePosterMode(QyContext.getAppContext())) {
                            NavigationReddotHelper.setShowServiceReddot(true);
                        }
                    }
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.velreren.video.customservice.CHANGE"));
                }
            }
        }
    }
}
