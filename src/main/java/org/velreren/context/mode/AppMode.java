package org.velreren.context.mode;

import android.content.Context;

import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

import java.util.Locale;

/**
 * The app's modes: the language region it runs in (mainland, Taiwan, traditional script), and the
 * modes that the user turns on in the settings (restricted, special, list), kept in preferences.
 */
public class AppMode {

    static final String KEY_RESTRICTED_MODE = "app_mode_restricted";
    static final String KEY_SPECIAL_MODE = "app_mode_special";
    static final String KEY_LIST_MODE = "app_mode_list";

    /** The system's language and region, such as "zh_CN" or "zh_TW". */
    public static String getLanguage() {
        return Locale.getDefault().toString();
    }

    public static boolean isTaiwan() {
        return "TW".equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    public static boolean isTaiwanMode() {
        return isTaiwan();
    }

    /** Chinese in the traditional script: Taiwan, Hong Kong, Macau or the Hant script. */
    public static boolean isTraditional() {
        Locale locale = Locale.getDefault();
        if (!"zh".equals(locale.getLanguage())) {
            return false;
        }
        String country = locale.getCountry();
        return "Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country)
                || "MO".equals(country);
    }

    public static boolean isSimpleChinese() {
        return !isTraditional();
    }

    public static boolean isRestrictedMode() {
        return getMode(QyContext.getAppContext(), KEY_RESTRICTED_MODE);
    }

    /** A mode in which the app shows only its basic pages; restricted mode is one. */
    public static boolean isSpecialMode() {
        return isRestrictedMode() || getMode(QyContext.getAppContext(), KEY_SPECIAL_MODE);
    }

    public static boolean isListMode(Context context) {
        return getMode(context, KEY_LIST_MODE);
    }

    private static boolean getMode(Context context, String key) {
        return context != null && SharedPreferencesFactory.get(context, key, false);
    }
}
