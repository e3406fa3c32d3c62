package com.iqiyi.wow;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

public class JsonUtils2 {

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
