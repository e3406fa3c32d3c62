package org.velreren.basecard.v3.parser.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.velreren.basecard.common.utils.CardLog;

/** Turns the card data's JSON into objects and back. */
public class ArgSerializer {

    static final ArgSerializer INSTANCE = new ArgSerializer();

    final Gson mGson = new Gson();

    public static ArgSerializer getInstance() {
        return INSTANCE;
    }

    /** The object that the JSON describes, or null when it doesn't parse. */
    public <T> T fromJson(String json, Class<T> clz) {
        if (json == null) {
            return null;
        }
        try {
            return mGson.fromJson(json, clz);
        } catch (JsonParseException e) {
            CardLog.logException("ArgSerializer", e);
            return null;
        }
    }

    public String toJson(Object value) {
        return mGson.toJson(value);
    }
}
