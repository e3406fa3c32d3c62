package com.iqiyi.wow;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Gson adapter that writes ResponseSource as its toString text and reads it back with valueOf, so
 * values round-trip only while toString returns the constant name.
 */
public class EnumTypeAdapter implements JsonDeserializer<ResponseSource>, JsonSerializer<ResponseSource> {

    public JsonElement toJson(ResponseSource src, Type typeOfT, JsonSerializationContext context) {
        return new JsonPrimitive(src.toString());
    }

    public ResponseSource fromJson(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A string that names no constant makes valueOf throw IllegalArgumentException, not
        // JsonParseException.
        return (ResponseSource.valueOf(json.getAsString()));
    }

    @Override
    public ResponseSource deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return fromJson(json,typeOfT,context);
    }

    @Override
    public JsonElement serialize(ResponseSource src, Type typeOfSrc, JsonSerializationContext context) {
        return toJson(src,typeOfSrc,context);
    }
}
