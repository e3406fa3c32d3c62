/*
 * Keeps the pingbacks that wait to be sent as one JSON array string per channel, stored under the
 * channel's key in a private preferences file. save reads that array, appends one object holding
 * the name, params and immediate flag, and writes the array back. load turns each stored object
 * back into a PingBackData, and remove drops the whole channel. All three public methods are
 * synchronized on the store, so one save's read, append and write cannot interleave with another
 * call. While the internal context is null, save and remove do nothing and load returns an empty
 * list.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.iqiyi.qiyipingback.base.PingBackData;

import org.velreren.android.pingback.internal.global.GlobalVariableProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the pingbacks that wait to be sent, by channel, in the app's preferences, so that they
 * outlive the process. Before the pingback provider has started there is nowhere to keep them.
 */
public class PingBackStore {
    private static final String PREFS = "pingback_store";

    public synchronized void save(String channel, PingBackData data) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        JSONArray saved = read(prefs, channel);
        JSONObject item = new JSONObject();
        item.put("name", data.getName());
        item.put("params", data.getParams());
        item.put("immediate", data.isImmediate());
        saved.add(item);
        // commit writes synchronously, so the appended entry is on disk by the time save returns.
        prefs.edit().putString(channel, saved.toJSONString()).commit();
    }

    public synchronized List<PingBackData> load(String channel) {
        List<PingBackData> loaded = new ArrayList<>();
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return loaded;
        }
        for (Object saved : read(prefs, channel)) {
            JSONObject item = (JSONObject) saved;
            // The params object comes back as its JSON text through getString, and parseObject
            // rebuilds the string-to-string map from that text.
            Map<String, String> params = JSON.parseObject(item.getString("params"), new TypeReference<Map<String, String>>() {
            });
            // getBooleanValue gives false when "immediate" is absent.
            loaded.add(new PingBackData(item.getString("name"), params, item.getBooleanValue("immediate")));
        }
        return loaded;
    }

    public synchronized void remove(String channel) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(channel).commit();
        }
    }

    private static SharedPreferences prefs() {
        Context context = GlobalVariableProvider.getInternalContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static JSONArray read(SharedPreferences prefs, String channel) {
        String saved = prefs.getString(channel, null);
        // A channel with no stored key reads as an empty array, so save starts a new list and load
        // returns nothing.
        return saved == null ? new JSONArray() : JSON.parseArray(saved);
    }
}
