/*
 * Splits a raw query string into decoded key-value pairs, in their original order.
 */
package org.velreren.android.pingback.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class QueryParser {

    /**
     * The decoded parameters of a url query, in their order; empty for no query.
     */
    public static Map<String, String> parse(String query) {
        Map<String, String> result = new LinkedHashMap<>();
        if (TextUtils.isEmpty(query)) {
            return result;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            // A pair without = becomes a key with an empty value. For example, a=1&b&a=3 gives
            // {a=3, b=""}: the later a replaces the value but keeps the first position. Decoding
            // happens after splitting, so an encoded & or = inside a value survives.
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(Uri.decode(key), Uri.decode(value));
        }
        return result;
    }
}
