/*
 * Asks the passport server for its switch values and copies each top-level field of the answer's
 * data into the private preferences "psdk_switch" as a string; a failed request only logs its
 * code.
 */
package com.iqiyi.passportsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.iqiyi.psdk.base.iface.PassportApi;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/** The passport's switches that the server sets, kept in the preferences "psdk_switch". */
public class SwitchInfoHelper {
    public static void refreshSwitchInfo(final Context context) {
        PassportApi.request("/apis/switch/info.action", new HashMap<String, String>(), new PassportApi.Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                SharedPreferences.Editor editor = context.getSharedPreferences("psdk_switch", Context.MODE_PRIVATE).edit();
                for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // optString gives numbers and booleans as text; keys the answer lacks keep
                    // their old stored value, since nothing is removed here.
                    editor.putString(key, data.optString(key));
                }
                editor.apply();
            }

            @Override
            public void onFailure(String code) {
                PassportLog.log("SwitchInfoHelper", "refresh failed: ", code);
            }
        });
    }
}
