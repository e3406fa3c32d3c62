package com.iqiyi.creation.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

import org.json.JSONArray;

/**
 * The local covers of just-published collections, by the collection's qipu id, kept until the
 * platform's own cover is shown ("collection_tmp_cover" preferences).
 */
public class CollectionCoverStore {
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("collection_tmp_cover", Context.MODE_PRIVATE);
    }

    public static void saveCover(Context context, String qipuId, String coverUrl) {
        prefs(context).edit().putString(qipuId, coverUrl).apply();
    }

    /** The covers as a map, qipu id to cover. */
    public static WritableMap getTmpCoverMap(Context context) {
        WritableMap map = Arguments.createMap();
        for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            map.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return map;
    }

    /** Drops the covers of the ids, given as a JSON array. */
    public static void deleteTmpCoverMapByIds(Context context, String ids) {
        try {
            JSONArray array = new JSONArray(ids);
            SharedPreferences.Editor editor = prefs(context).edit();
            for (int i = 0; i < array.length(); i++) {
                editor.remove(array.optString(i));
            }
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
