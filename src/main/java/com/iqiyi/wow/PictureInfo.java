/*
 * An immutable record of one picture's width, height, id, path and url. The only code shown that
 * builds one is JsonParser.parse, which reads it from a JSON object with short keys.
 */
package com.iqiyi.wow;

import org.json.JSONObject;

public class PictureInfo {
    private final int width;
    private final int height;
    private final String id;
    private final String path;
    private final String url;

    private PictureInfo(int width, int height, String id, String path, String url) {
        this.width = width;
        this.height = height;
        this.id = id;
        this.path = path;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    static class JsonParser {
        /**
         * Missing keys do not throw: optInt gives 0 and optString gives an empty string, so a
         * partial object still yields a PictureInfo.
         */
        static PictureInfo parse(JSONObject jsonObject) {
            int width = jsonObject.optInt("w");
            int height = jsonObject.optInt("h");
            String id = jsonObject.optString("id");
            String path = jsonObject.optString("p");
            String url = jsonObject.optString("u");
            return new PictureInfo(width, height, id, path, url);
        }
    }
}
