/*
 * Reads typed values out of fastjson JSONObjects without letting conversion errors escape. The
 * scalar getters return 0 or false on any exception. getObject and getArray convert nested JSON
 * into the requested Java type and put the result back under the same key, so a later call on that
 * object skips the conversion. The cover helpers return a URL of the first cover image of a
 * FeedsInfo, or "" when there is none.
 */
package com.iqiyi.wow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iqiyi.libraries.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import venus.FeedsInfo;
import venus.ImageEntity;

public class JsonFieldHelper {
    public static int getInt(JSONObject jsonObject, String name) {
        try {
            // getIntValue converts the stored value. An unparseable string throws, which is
            // caught, so the result is 0.
            return jsonObject.getIntValue(name);
        } catch (Exception e) {
            return 0;
        }
    }

    public static <T> T getObject(JSONObject jsonObject, String name, Class<T> type) {
        Object o = jsonObject.get(name);
        if (o == null) return null;
        // Only an exact class match returns early. An instance of a subclass of type goes on to
        // the JSONObject check, and if it is not a JSONObject the method returns null.
        if (type == o.getClass()) return (T) o;
        if (o instanceof JSONObject) {
            T object = jsonObject.getObject(name, type);
            // Storing the converted object makes the next call return it at the exact-class check.
            // A JSONObject request is left unstored because the value already has that type.
            if (object != null && type != JSONObject.class)
                jsonObject.put(name, object);
            return object;
        }
        return null;
    }

    public static String getCoverHqUrl(FeedsInfo feedsInfo) {
        List<ImageEntity> coverImages = FeedInfoUtils.getCoverImages(feedsInfo);
        // Returns the first image's urlHq as is, even when it is empty or null. There is no
        // fallback to url here, unlike CoverUrlHelper.
        return !CollectionUtils.isNullOrEmpty(coverImages) ?
                coverImages.get(0).urlHq : "";
    }

    public static String getCoverUrl(FeedsInfo feedsInfo) {
        List<ImageEntity> coverImages = FeedInfoUtils.getCoverImages(feedsInfo);
        return !CollectionUtils.isNullOrEmpty(coverImages) ?
                coverImages.get(0).url : "";
    }

    /**
     * A value passing the JSONArray check is replaced by a converted list, which is written back under
     * name unless type is JSONObject. Any other value is cast to ArrayList; if the cast fails, the
     * exception is swallowed and null is returned.
     */
    public static <T> ArrayList<T> getArray(JSONObject jsonObject, String name, Class<T> type) {
        try {
            Object array = jsonObject.get(name);
            if (array != null) {
                if (array instanceof JSONArray) {
                    // Serializing and re-parsing binds each element to type, so a two-element
                    // array read with ImageEntity becomes an ArrayList of two ImageEntity.
                    array = (ArrayList) JSON.parseArray(JSON.toJSONString(array), type);
                    if (array == null) return null;
                    if (type != JSONObject.class)
                        jsonObject.put(name, array);
                }
                return (ArrayList) array;
            }
        } catch (Exception e) {
            // ignore not array exception
        }
        return null;
    }

    public static boolean getBoolean(JSONObject jsonObject, String name){
        try {
            // fastjson's getBoolean returns a Boolean. For a missing key, unboxing null throws,
            // which is caught here and turned into false.
            return jsonObject.getBoolean(name);
        } catch (Exception e) {
            return false;
        }
    }

    public static long getLong(JSONObject jsonObject, String name) {
        try {
            // getLong also returns a boxed Long, so a missing key reaches the catch and gives 0.
            return jsonObject.getLong(name);
        } catch (Exception e) {
            return 0;
        }
    }

    public static short getShort(JSONObject jsonObject, String name) {
        try {
            return jsonObject.getShortValue(name);
        } catch (Exception e) {
            return 0;
        }
    }

    public static float getFloat(JSONObject jsonObject, String name) {
        try {
            return jsonObject.getFloatValue(name);
        } catch (Exception e) {
            return 0;
        }
    }

    public static double getDouble(JSONObject jsonObject, String name) {
        try {
            return jsonObject.getDoubleValue(name);
        } catch (Exception e) {
            return 0;
        }
    }

}
