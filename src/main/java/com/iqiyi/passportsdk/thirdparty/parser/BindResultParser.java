package com.iqiyi.passportsdk.thirdparty.parser;

import com.iqiyi.passportsdk.utils.PassportLog;

import org.json.JSONException;
import org.json.JSONObject;

/** The code that the passport answered a platform's bind with ("" when the answer does not read). */
public class BindResultParser {
    public String parse(int source, String json) {
        String code;
        try {
            code = new JSONObject(json).optString("code");
        } catch (JSONException e) {
            code = "";
        }
        PassportLog.log("BindResultParser", "bind of source " + source + ": " + code);
        return code;
    }
}
