package org.velreren.context.utils;

import android.content.Context;
import android.text.TextUtils;

import org.velreren.basecore.utils.SharedPreferencesFactory;

/**
 * The icons the server may swap at run time: their URLs are kept by key in the preferences, with a
 * traditional-script variant under the key plus "_tw"; that variant falls back to the plain one.
 */
public class DynamicIconResolver {
    static final String SP_NAME = "dynamic_icon";

    public static String getIconCachedUrl(Context context, String key, boolean traditional) {
        if (context == null || TextUtils.isEmpty(key)) {
            return "";
        }
        String url = traditional ? SharedPreferencesFactory.get(context, key + "_tw", "", SP_NAME) : "";
        return TextUtils.isEmpty(url) ? SharedPreferencesFactory.get(context, key, "", SP_NAME) : url;
    }
}
