package com.iqiyi.wow;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.reflect.Type;

public class JsonUtils {

    /**
     * The dip value is halved before conversion. For example, 40 becomes 20dp, which is 60px at
     * density 3.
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
        String val= json.getString(key);
        if (!TextUtils.isEmpty(val)) {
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

    /**
     * Returns null on any Exception, which is logged. Also returns null on a StackOverflowError,
     * for example from very deep nesting.
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            logParseError(json, clazz, e);
        } catch (StackOverflowError error) {
        }
        return null;
    }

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

    public static String getStringValue(JSONObject json, String key, String defaultVal) {
        String val = json.getString(key);
        return val == null ? defaultVal : val;
    }

    public static boolean getBooleanValue(JSONObject json, String key, boolean defaultVal) {
        String val = json.getString(key);
        // Any non-null value other than a case-insensitive "true" gives false.
        return val != null ? Boolean.valueOf(val) : defaultVal;
    }

    /**
     * On any Throwable the call is tried once more. If that also fails, null is returned.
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

    /**
     * Unlike the overload above, exceptions here reach the caller.
     */
    public static String toJsonString(Object obj, SerializerFeature... features) {
        String result = JSON.toJSONString(obj, features);

        return result;
    }

    /**
     * Null input and any Throwable both return "", so an empty result cannot be told apart from a
     * failure.
     */
    public static String toJson(Object object) {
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
}
