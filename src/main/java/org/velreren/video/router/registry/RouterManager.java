/*
 * Turns a registry json into a RouteResult and reads fields from it. parse is the entry point;
 * findRoute and getParam go through it, and query strings are split into decoded maps by
 * parseParams. Malformed json gives null rather than an exception.
 */
package org.velreren.video.router.registry;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the registry json that the router hands a page as its "reg_key" extra.
 */
public class RouterManager {

    public static RouteResult parse(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject root = new JSONObject(json);
            RouteResult result = new RouteResult();
            // Missing keys do not fail: optString falls back to a default, so only malformed json
            // reaches the catch.
            result.bizId = root.optString("biz_id");
            result.bizPlugin = root.optString("biz_plugin");
            // Without a biz_params object the sub id stays null, so getRegistryKey returns null
            // for this result.
            JSONObject biz = root.optJSONObject("biz_params");
            if (biz != null) {
                result.bizSubId = biz.optString("biz_sub_id");
                result.bizParams = biz.optString("biz_params");
                result.bizParamsMap = parseParams(result.bizParams);
                result.extraMap = parseParams(biz.optString("biz_dynamic_params"));
                result.extendParams = biz.optString("biz_extend_params");
                result.extendParamsMap = parseParams(result.extendParams);
                result.statistics = parseParams(biz.optString("biz_statistics"));
            }
            // Dynamic params go in after the biz params, so on a shared name the dynamic value
            // wins; e.g. biz url=a and dynamic url=b leave params url=b.
            result.params.putAll(result.bizParamsMap);
            result.params.putAll(result.extraMap);
            result.registry = result.bizId;
            result.key = result.bizSubId;
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    public static RouteResult findRoute(String json) {
        return parse(json);
    }

    /** The "bizId_subId" key that pages register under, or null for no route. */
    public static String getRegistryKey(RouteResult result) {
        // Both parts must be non-empty; e.g. bizId 100 and sub id 3 give "100_3".
        if (result == null || TextUtils.isEmpty(result.bizId) || TextUtils.isEmpty(result.bizSubId)) return null;
        return result.bizId + "_" + result.bizSubId;
    }

    public static String getBizId(RouteResult result) {
        return result.bizId;
    }

    public static String getPageId(RouteResult result) {
        return result.bizId;
    }

    public static String getBizSubId(RouteResult result) {
        return result.bizSubId;
    }

    public static String getSubId(RouteResult result) {
        return result.bizSubId;
    }

    public static String getSubType(RouteResult result) {
        return result.bizSubId;
    }

    public static String getBizParams(RouteResult result) {
        return result.bizParams;
    }

    public static String getUrl(RouteResult result) {
        return result.params.get("url");
    }

    /** A param of a registry json, or of a "k=v&k=v" string. */
    public static String getParam(String source, String name) {
        if (TextUtils.isEmpty(source)) return null;
        // A leading brace, after trimming, marks json; then only the merged params map is
        // searched, not the extend params or statistics.
        if (source.trim().startsWith("{")) {
            RouteResult result = parse(source);
            return result != null ? result.params.get(name) : null;
        }
        return parseParams(source).get(name);
    }

    public static Map<String, String> parseParams(String params) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(params)) return map;
        for (String pair : params.split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pairs with no '=' or an empty name; only the first '=' splits, so
            // "a=b=c" maps a to "b=c". Values are percent-decoded, names are not, and a repeated
            // name keeps its last value.
            if (eq > 0) {
                map.put(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }
}
