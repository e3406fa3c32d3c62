/*
 * ARouter serialization service, registered under its own route path, that converts objects to and
 * from JSON with fastjson.
 */
package com.iqiyi.wow;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Type;

@Route(path = "/service/dataCache")
public class JsonSerializationService implements SerializationService {
    @Override
    public String object2Json(Object instance) {
        // Strings pass through unchanged instead of being encoded as JSON strings, so abc stays
        // abc rather than gaining quotes.
        if (instance instanceof String) {
            return (String) instance;
        }

        return JSONObject.toJSONString(instance);
    }

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        return JSONObject.parseObject(input, clazz);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        return JSONObject.parseObject(input, clazz);
    }
}
