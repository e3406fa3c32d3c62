package com.iqiyi.reactnative.utils;

import android.content.SharedPreferences;

import com.iqiyi.App;

import org.json.JSONArray;

/**
 * What the native pages hand to the React Native pages through the app's preferences.
 */
public class RnUtils {
    /** Keeps the keyword at the head of the search history ("rn_search_history"), once. */
    public static void recordKeyword(String keyword) {
        SharedPreferences prefs = App.get().getSharedPreferences("rn_search_history", 0);
        JSONArray history = new JSONArray();
        history.put(keyword);
        try {
            JSONArray old = new JSONArray(prefs.getString("keywords", "[]"));
            for (int i = 0; i < old.length(); i++) {
                if (!keyword.equals(old.optString(i))) {
                    history.put(old.optString(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        prefs.edit().putString("keywords", history.toString()).apply();
    }
}
