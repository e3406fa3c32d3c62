package com.iqiyi.pui.util;

import org.json.JSONObject;

/**
 * The account screen's action named by a registration key's biz_sub_id.
 */
public class RegKeyParser {
    /** The biz_sub_id is the action's number; one that is not a number keeps the fallback. */
    public static int parseActionId(JSONObject bizParams, String bizSubId, int fallback) {
        try {
            return Integer.parseInt(bizSubId.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
