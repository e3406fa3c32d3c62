package com.iqiyi.wow;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import venus.card.entity.HolderEntity;

public class JsonUtils3 {
    /**
     * Mutates and returns j1, and j1's values win. When both sides hold an object at the same key
     * they are merged recursively. For example, {a:1,b:{x:1}} merged with {a:2,b:{y:2},c:3} gives
     * {a:1,b:{x:1,y:2},c:3}. With a null j1, a new shallow copy of j2 is returned.
     */
    public static JSONObject mergeJson(JSONObject j1, JSONObject j2) {
        if (j2 == null) {
            return j1;
        }
        if (j1 == null) {
            j1 = new JSONObject();
            j1.putAll(j2.getInnerMap());
            return j1;
        }
        for (Map.Entry entry : j2.entrySet()) {
            String k = (String) entry.getKey();
            Object v = entry.getValue();
            if (v instanceof JSONObject) {
                // If j1 holds a non-object at this key, j1's value is kept and j2's object is
                // dropped.
                if (j1.containsKey(k)) {
                    if (j1.get(k) instanceof JSONObject) {
                        j1.put(k, mergeJson(j1.getJSONObject(k), (JSONObject) v));
                    }
                } else {
                    j1.put(k,v);
                }
            } else {
                if (j1.containsKey(k)) {
                    //do nothing
                } else {
                    j1.put(k,v);
                }
            }
        }
        return j1;
    }

    /**
     * Flattens nested objects into one string map and drops null values. Other values are stored
     * via toString(). Returns null for null input.
     */
    public static Map<String, String> toStringMap(JSONObject object) {
        if (object != null) {
            Map<String, String> dataMap = new HashMap<String, String>();

            for (String key : object.keySet()) {
                Object obj = object.get(key);
                if (obj != null) {
                    if (obj instanceof JSONObject) {
                        if(!"data".equals(key))
                        {
                            dataMap.putAll(JsonUtils3.toStringMap((JSONObject) obj));
                        }
                    } else {
                        dataMap.put(key, obj.toString());
                    }
                }
            }
            // "data" is skipped in the loop and merged here, last, so its keys override same-named
            // keys found elsewhere.
            if(object.containsKey("data")) {
                Object obj = object.get("data");
                if(obj != null &&  (obj instanceof JSONObject)) {
                    Map<String,String> data = JsonUtils3.toStringMap((JSONObject) obj);
                    if(data != null) {
                        dataMap.putAll(data);
                    }
                }
            }
            return dataMap;
        }
        return null;
    }

    /**
     * Creates the pingbacks map and the pbKey object on first use. An existing key is overwritten.
     */
    public static void putPingback(HolderEntity holderEntity, String pbKey,String key, Object value) {
        if (holderEntity == null) {
            return;
        }
        if (holderEntity.pingbacks == null) {
            holderEntity.pingbacks = new HashMap<>();
        }
        if (!holderEntity.pingbacks.containsKey(pbKey)) {
            holderEntity.pingbacks.put(pbKey, new JSONObject());
        }
        JSONObject jo = holderEntity.pingbacks.get(pbKey);
        jo.put(key, value);
    }
}
