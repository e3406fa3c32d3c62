package org.velreren.context.utils;

import com.velreren.baselib.utils.StringUtils;

import java.util.Map;

/**
 * Appends query parameters to a URL, each value URL-encoded, skipping a key the URL already has
 * and null keys or values.
 */
public class UrlParamAppender {

    public static String appendParams(String url, Map<String, String> params) {
        if (url == null) {
            return null;
        }
        return appendParams(new StringBuilder(url), params).toString();
    }

    public static StringBuilder appendParams(StringBuilder url, Map<String, String> params) {
        if (url == null || params == null) {
            return url;
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            appendParam(url, e.getKey(), e.getValue());
        }
        return url;
    }

    /** Appends {@code key=value} unless the key or value is null or the URL already has the key. */
    static void appendParam(StringBuilder url, String key, String value) {
        if (key == null || value == null || hasParam(url, key)) {
            return;
        }
        int q = url.indexOf("?");
        if (q < 0) {
            url.append('?');
        } else if (q != url.length() - 1 && url.charAt(url.length() - 1) != '&') {
            url.append('&');
        }
        url.append(key).append('=').append(StringUtils.encoding(value));
    }

    static boolean hasParam(CharSequence url, String key) {
        String s = url.toString();
        int q = s.indexOf('?');
        if (q < 0) {
            return false;
        }
        for (String pair : s.substring(q + 1).split("&")) {
            int eq = pair.indexOf('=');
            if ((eq < 0 ? pair : pair.substring(0, eq)).equals(key)) {
                return true;
            }
        }
        return false;
    }
}
