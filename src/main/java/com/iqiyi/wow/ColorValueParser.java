/*
 * Converts a four-element JSON array into an Android ARGB color int for the value parser callback,
 * reading the elements as red, green, blue and alpha.
 */
package com.iqiyi.wow;

import android.graphics.Color;

import org.json.JSONArray;

public class ColorValueParser implements ValueParser.ValueParserCallback {

    public static final ColorValueParser INSTANCE = new ColorValueParser();

    public Integer parseColor(Object obj, float timeInterval) {
        int ret = Color.BLACK;

        JSONArray colorArray = (JSONArray) obj;

        // Any other length yields opaque black.
        if (colorArray.length() != 4)
            return ret;

        // Components that are all <= 1 are treated as normalized and scaled up to 0..255.
        boolean replaceRGBWith1 = true;

        for (int i = 0; i < colorArray.length(); i++) {
            double c = colorArray.optDouble(i);
            if (c > 1.0) {
                replaceRGBWith1 = false;
            }
        }

        // The alpha element is part of the check, so [1, 0.5, 0, 1] scales to a=255, r=127, g=0,
        // b=255 order-corrected as argb(255, 255, 127, 0); values are truncated, not rounded.
        float scale = replaceRGBWith1 ? 255.0f : 1.0f;

        // Alpha comes from the last element even though Color.argb takes it first.
        int a = (int) (colorArray.optDouble(3) * scale);
        int r = (int) (colorArray.optDouble(0) * scale);
        int g = (int) (colorArray.optDouble(1) * scale);
        int b = (int) (colorArray.optDouble(2) * scale);

        ret = Color.argb(a, r, g, b);

        return ret;
    }

    @Override
    public Object parseValue(Object obj, float timeInterval) {
        return parseColor(obj, timeInterval);
    }

}
