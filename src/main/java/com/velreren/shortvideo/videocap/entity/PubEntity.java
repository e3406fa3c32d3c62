package com.velreren.shortvideo.videocap.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * What a publish started from a picked local video carries to the publish page: whether the user
 * is a PGC creator, the page it came from, and the caller's extra info (a JSON object) with its
 * fields read out.
 */
public class PubEntity {
    boolean pgc;
    String fromSource;
    String extraInfo;
    final Map<String, String> extras = new HashMap<>();

    public void setPgc(boolean pgc) {
        this.pgc = pgc;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** Reads each field of the JSON object into the entity's extras; text that is no JSON object adds nothing. */
    public static void parseExtraInfo(String extraInfo, PubEntity entity) {
        try {
            JSONObject json = new JSONObject(extraInfo);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                entity.extras.put(key, json.optString(key));
            }
        } catch (Exception ignored) {
        }
    }
}
