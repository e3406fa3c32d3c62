package org.velreren.android.pingback.internal.utils;

import android.text.TextUtils;

public class UrlUtils {

    /**
     * True for a url that cannot be sent to: empty, or not http(s).
     */
    public static boolean isInvalid(String url) {
        return TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"));
    }
}
