package com.iqiyi.wow;

import android.content.Context;

import com.iqiyi.App;

import java.util.HashMap;
import java.util.Map;

/**
 * Switches of optional features (as "emotion", the emoticon panel), kept in the "feature_switch"
 * preferences; prepare reads one, isEnabled answers from what was read. A switch never set is off.
 */
public class FeatureSwitch {
    static final Map<String, Boolean> read = new HashMap<>();

    public static void prepare(String name) {
        read.put(name, App.get().getSharedPreferences("feature_switch", Context.MODE_PRIVATE).getBoolean(name, false));
    }

    public static boolean isEnabled(String name) {
        return Boolean.TRUE.equals(read.get(name));
    }
}
