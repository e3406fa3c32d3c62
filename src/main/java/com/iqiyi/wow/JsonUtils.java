/*
 * Static helpers around fastjson: parsing and serializing that turn failures into null or empty
 * results, typed reads from a JSONObject with defaults, a recursive merge, flattening of nested
 * objects into a string map, and writing values into an entity's pingback maps. getIntValue relies
 * on dpToPx to turn digit strings into pixels.
 */
package com.iqiyi.wow;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import venus.card.entity.HolderEntity;

public class JsonUtils {

    /**
     * Applies the display density to half of dip and rounds; at density 3, dip 10 gives 5 × 3 = 15
     * px. It reads system display metrics rather than a Context's.
     */
    public static int dpToPx(int dip) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)dip/2, Resources.getSystem().getDisplayMetrics());
        return Math.round(px);
    }

    /** A JSON number as a float; an array (as animation values are often written) gives its first item. */
    public static float toFloat(Object value) {
        if (value instanceof org.json.JSONArray) {
            return (float) ((org.json.JSONArray) value).optDouble(0);
        }
        return ((Number) value).floatValue();
    }

    @SuppressLint("DigitDetector")
    public static int getIntValue(JSONObject json, String key, int defaultVal) {
        // fastjson's getString turns non-string values into text with toString, so a stored number
        // 12 also reaches the digit check.
        String val= json.getString(key);
        if (!TextUtils.isEmpty(val)) {
            // The literal dataBind yields -2; a digits-only string such as 20 becomes dpToPx(20);
            // other text, a missing key or an empty value keeps defaultVal. Negative numbers are
            // not digits-only, so they keep defaultVal too, and a digit string beyond int range
            // throws NumberFormatException.
            if ("dataBind".equals(val)) {
                defaultVal = -2;
            } else {
                if (TextUtils.isDigitsOnly(val)) {
                    int intValue = Integer.valueOf(val).intValue();
                    defaultVal = dpToPx(intValue);
                }
            }
        }
        return defaultVal;
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            // Exceptions are passed to logParseError and a StackOverflowError from deeply nested
            // input is swallowed; either way the result is null, while other Errors propagate.
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            logParseError(json, clazz, e);
        } catch (StackOverflowError error) {
        }
        return null;
    }

    /**
     * Prints the throwable's stack trace.
     */
    static void logParseError(String json, Type clazz, Throwable e) {
        e.printStackTrace();
    }

    public static <T> T parseObject(String json, Type clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            logParseError(json, clazz, e);
        } catch (StackOverflowError error) {
        }
        return null;
    }

    /**
     * Only a missing or null value gives defaultVal; an empty string is returned as it is.
     */
    public static String getStringValue(JSONObject json, String key, String defaultVal) {
        String val = json.getString(key);
        return val == null ? defaultVal : val;
    }

    public static boolean getBooleanValue(JSONObject json, String key, boolean defaultVal) {
        String val = json.getString(key);
        // Boolean.valueOf gives true only for "true" in any letter case; any other present text
        // gives false.
        return val != null ? Boolean.valueOf(val) : defaultVal;
    }

    /**
     * On any Throwable the same serialization is tried once more; if that throws an Exception or
     * StackOverflowError, null is returned, and other errors from it propagate.
     */
    public static String toJsonString(Object obj) {
        try {
            return JSON.toJSONString(obj);
        } catch (Throwable t) {
            try {
                return JSON.toJSONString(obj);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
            }
            return null;
        }
    }

    public static String toJsonString(Object obj, SerializerFeature... features) {
        // Nothing is caught here: a serialization failure propagates to the caller.
        String result = JSON.toJSONString(obj, features);

        return result;
    }

    public static String toJson(Object object) {
        // Null input and any Throwable both give an empty string, so this never returns null.
        if (object == null) {
            return "";
        }
        try {
            return JSON.toJSONString(object);
        } catch (Throwable e) {
            return "";
        }

    }

    /**
     * Null or empty input returns null without calling JSON.
     */
    public static <T> T parseJson(String jsonString, Class<T> clz) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                return JSON.parseObject(jsonString, clz);
            } catch (Throwable e) {
                return null;
            }
        }
        return null;
    }

    /**
     * There is no empty-string check here. Any Throwable from JSON returns null.
     */
    public static <T> T parseJsonType(String jsonString, Type clz) {
        try {
            return JSON.parseObject(jsonString, clz);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Merges j2 into j1 in place and returns j1, with j1's values winning: keys missing from j1
     * are copied, and objects present on both sides are merged recursively. If j1 holds a
     * non-object where j2 has an object, j1's value stays. Example: j1 {a:1,b:{x:1}} and j2
     * {a:2,b:{y:2},c:3} give {a:1,b:{x:1,y:2},c:3}.
     */
    public static JSONObject mergeJson(JSONObject j1, JSONObject j2) {
        if (j2 == null) {
            return j1;
        }
        if (j1 == null) {
            // A null j1 becomes a new object holding j2's top-level entries; nested objects are
            // the same instances as in j2.
            j1 = new JSONObject();
            j1.putAll(j2.getInnerMap());
            return j1;
        }
        for (Map.Entry entry : j2.entrySet()) {
            String k = (String) entry.getKey();
            Object v = entry.getValue();
            if (v instanceof JSONObject) {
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
     * Flattens the object into one level: non-object values become strings under their own key,
     * nested objects other than data are flattened into the same map, and null values are dropped.
     * Nested keys lose their parent, so a later key overwrites an earlier one of the same name.
     * Null input returns null.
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
                            dataMap.putAll(JsonUtils.toStringMap((JSONObject) obj));
                        }
                    } else {
                        dataMap.put(key, obj.toString());
                    }
                }
            }
            // A data object is merged last, so its entries override same-named keys from
            // elsewhere; {id:1,data:{id:2}} gives id=2. A non-object data value was already stored
            // as a string in the loop.
            if(object.containsKey("data")) {
                Object obj = object.get("data");
                if(obj != null &&  (obj instanceof JSONObject)) {
                    Map<String,String> data = JsonUtils.toStringMap((JSONObject) obj);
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
     * Sets key to value in the JSONObject kept under pbKey in the entity's pingbacks, creating the
     * map and that object when missing; a null entity is ignored.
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
