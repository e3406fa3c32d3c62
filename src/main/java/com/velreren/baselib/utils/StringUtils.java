/*
 * Static helpers in three groups. The first is null-tolerant emptiness and equality tests. The
 * second converts any object's toString to a number or boolean, returning the caller's default
 * instead of throwing. The third handles URLs: getQueryParams splits a query into an
 * insertion-ordered map, while appendParam and appendOrReplaceUrlParameter rebuild URLs through
 * the shared appendSeparator, encoding values with encoding. byte2XB formats sizes.
 */
package com.velreren.baselib.utils;


import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * String helpers: empty checks, lenient number parsing, URL coding and query strings.
 */
public class StringUtils {

    /**
     * The charset name passed to URLEncoder and URLDecoder. Every Java platform supports UTF-8.
     */
    private static final String CHARSET = "UTF-8";

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** True when the list is null or holds fewer than {@code minSize} items. */
    public static boolean isEmptyList(Collection<?> list, int minSize) {
        // With minSize 0 only null counts as empty; a list of 2 with minSize 3 counts as empty.
        return list == null || list.size() < minSize;
    }

    public static boolean isEmptyArray(Object[] array) {
        return array == null || array.length == 0;
    }

    /** True when the array is null or holds fewer than {@code minSize} items. */
    public static boolean isEmptyArray(Object[] array, int minSize) {
        return array == null || array.length < minSize;
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String toStr(Object obj, String defaultValue) {
        return obj == null ? defaultValue : obj.toString();
    }

    public static int toInt(Object obj, int defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        try {
            // Trims first, so " 42 " gives 42. "4.2", "" or a value outside the int range throws
            // NumberFormatException, and the default is returned.
            return Integer.parseInt(obj.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int getInt(String str, int defaultValue) {
        return toInt(str, defaultValue);
    }

    /**
     * The default is 0, so an unparseable string cannot be told apart from "0".
     */
    public static int parseInt(String str) {
        return toInt(str, 0);
    }

    public static int parseInt(String str, int defaultValue) {
        return toInt(str, defaultValue);
    }

    public static long toLong(Object obj, long defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(obj.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float toFloat(Object obj, float defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        try {
            // Float.parseFloat also accepts forms such as "1e3", "NaN" or a trailing 'f'. These
            // parse rather than fall back to the default.
            return Float.parseFloat(obj.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String str, float defaultValue) {
        return toFloat(str, defaultValue);
    }

    public static double toDouble(Object obj, double defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(obj.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** "1"/"true" (any case) is true, "0"/"false" false; anything else gives the default. */
    public static boolean toBoolean(Object obj, boolean defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        String s = obj.toString().trim();
        // Only these four spellings count, so "yes" or "2" returns the default.
        if ("1".equals(s) || "true".equalsIgnoreCase(s)) {
            return true;
        }
        if ("0".equals(s) || "false".equalsIgnoreCase(s)) {
            return false;
        }
        return defaultValue;
    }

    /** URL-encodes in UTF-8; null gives "". */
    public static String encoding(String str) {
        if (str == null) {
            return "";
        }
        try {
            // Uses form encoding: a space becomes '+', and reserved characters such as '&' and '='
            // are escaped.
            return URLEncoder.encode(str, CHARSET);
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /** URL-decodes in UTF-8; null gives "", a malformed value is returned as given. */
    public static String decoding(String str) {
        if (str == null) {
            return "";
        }
        try {
            // '+' turns back into a space. A stray '%', as in "50%", throws
            // IllegalArgumentException, and the input is returned unchanged.
            return URLDecoder.decode(str, CHARSET);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return str;
        }
    }

    /** Parses "a=1&b=2" (or the part of a URL after '?') into an ordered map; null for empty input. */
    public static Map<String, String> getQueryParams(String query) {
        if (isEmpty(query)) {
            return null;
        }
        // Only the first '?' splits. A '#' fragment is not removed, so it stays in the last value.
        int q = query.indexOf('?');
        if (q >= 0) {
            query = query.substring(q + 1);
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            // Skips the empty pieces left by "a=1&&b=2" or a trailing '&'.
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                // A key without '=' maps to "". A repeated key keeps its first position but takes
                // the last value. Values come back still encoded.
                params.put(pair, "");
            } else {
                // Splits at the first '=', so "a=b=c" gives key a with value b=c.
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }

    /** The value of {@code key} in the URL's query, or null. */
    public static String getQueryParams(String url, String key) {
        Map<String, String> params = getQueryParams(url);
        // The whole URL is passed, so the part before '?' is dropped. Without a '?', the whole
        // string is read as a query.
        return params == null ? null : params.get(key);
    }

    /** Appends each non-empty parameter to the URL, encoded, after '?' or '&'. */
    public static String appendParam(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A null or empty key, or a null value, is skipped. An empty value is still written as
            // "key=".
            if (isEmpty(e.getKey()) || e.getValue() == null) {
                continue;
            }
            appendSeparator(sb);
            // Only the value is encoded; the key goes in as given.
            sb.append(e.getKey()).append('=').append(encoding(e.getValue()));
        }
        return sb.toString();
    }

    /** Like {@link #appendParam}, but a parameter already in the URL has its value replaced. */
    public static String appendOrReplaceUrlParameter(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        // The fragment is cut off first and put back last, so new parameters land before the '#'.
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        int q = url.indexOf('?');
        String base = q >= 0 ? url.substring(0, q) : url;
        // Values already in the URL keep their encoding, only new values are encoded, and a
        // replaced key keeps its place. For example, "a?x=1#f" with x=2 and y=3 gives
        // "a?x=2&y=3#f".
        Map<String, String> query = q >= 0 ? getQueryParams(url.substring(q + 1)) : null;
        if (query == null) {
            query = new LinkedHashMap<>();
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (isEmpty(e.getKey()) || e.getValue() == null) {
                continue;
            }
            query.put(e.getKey(), encoding(e.getValue()));
        }
        StringBuilder sb = new StringBuilder(base);
        for (Map.Entry<String, String> e : query.entrySet()) {
            appendSeparator(sb);
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.append(fragment).toString();
    }

    private static void appendSeparator(StringBuilder sb) {
        // Adds '?' when the builder has none, nothing when it ends with '?' or '&', and '&'
        // otherwise. For example, "u?" stays as it is, while "u?a=1" gets '&'.
        int q = sb.indexOf("?");
        if (q < 0) {
            sb.append('?');
        } else if (q != sb.length() - 1 && sb.charAt(sb.length() - 1) != '&') {
            sb.append('&');
        }
    }

    /** A byte count as a readable size: B, KB, MB, GB or TB. */
    public static String byte2XB(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the unit reaches TB. For example, 1536
        // gives "1.50KB". Values below 1024, negatives included, stay whole, as in "1023B".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? bytes + units[0] : String.format(Locale.US, "%.2f%s", size, units[unit]);
    }
}
