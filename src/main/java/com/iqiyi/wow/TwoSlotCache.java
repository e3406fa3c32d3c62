/*
 * Keeps at most one key-value pair in each of two static maps: a put clears the map before
 * storing, so only the most recent key survives in each.
 */
package com.iqiyi.wow;

import java.util.HashMap;

public class TwoSlotCache {
    public static HashMap<String,String> primaryMap = new HashMap<>();
    public static HashMap<String,String> secondaryMap = new HashMap<>();

    public static void removeSecondary(String tvId) {
        if (secondaryMap.get(tvId) != null) {
            secondaryMap.remove(tvId);
        }
    }

    public static void putPrimary(String tvId, String second) {
        // An empty value is ignored unless this key already holds a non-empty one. In that case
        // the map is cleared and the key is stored with an empty value.
        if(second.equals("")) {
            if(primaryMap.get(tvId) == null || primaryMap.get(tvId).equals("")) {
                return;
            }
        }

        if (primaryMap.size() >= 1) {
            primaryMap.clear();
        }

        primaryMap.put(tvId, second);
    }

    public static void putSecondary(String tvId, String second) {
        if(second.equals("")) {
            if(secondaryMap.get(tvId) == null || secondaryMap.get(tvId).equals("")) {
                return;
            }
        }
        if (secondaryMap.size() >= 1) {
            secondaryMap.clear();
        }
        secondaryMap.put(tvId, second);
    }
}
