package com.iqiyi.wow;

import android.graphics.PointF;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads an animation JSON point {x, y}, each a number or an array whose first entry counts, times
 * the scale; a missing coordinate reads 0.
 */
public class JsonPointParser {

    public static PointF parse(JSONObject json, float scale) {
        return new PointF(value(json.opt("x")) * scale, value(json.opt("y")) * scale);
    }

    private static float value(Object o) {
        if (o instanceof JSONArray) {
            return (float) ((JSONArray) o).optDouble(0, 0);
        }
        return o instanceof Number ? ((Number) o).floatValue() : 0;
    }
}
