/*
 * Holds the drawing style of one danmaku text, built by Parser from a JSON object with one- or
 * two-letter keys. Colors arrive as arrays of red, green and blue fractions and are turned into
 * opaque packed colors. The hash covers only text, font, size, speed, transparency, line height
 * and fill color.
 */
package com.iqiyi.wow;

import android.graphics.Color;
import android.support.annotation.ColorInt;

import org.json.JSONArray;
import org.json.JSONObject;

public class DanmakuStyle {

    public String text;

    public String fontName;

    public int fontSize;

    int speed;

    public int transparency;

    double lineHeight;

    public double lineSpacing;

    public
    @ColorInt
    int fillColor;

    public
    @ColorInt
    int strokeColor;

    public int strokeWidth;

    public boolean outlined;

    DanmakuStyle(String text, String fontName, int fontSize, int speed, int transparency, double lineHeight,
                 double lineSpacing, @ColorInt int fillColor,
                 @ColorInt int strokeColor, int strokeWidth, boolean outlined) {
        this.text = text;
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.speed = speed;
        this.transparency = transparency;
        this.lineHeight = lineHeight;
        this.lineSpacing = lineSpacing;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.outlined = outlined;
    }

    @Override
    public int hashCode() {
        int result = text.hashCode();
        result = 31 * result + fontName.hashCode();
        result = 31 * result + fontSize;
        result = 31 * result + speed;
        result = 31 * result + transparency;
        long lineHeightLong = Double.doubleToLongBits(lineHeight);
        // The double is folded into an int by XOR of the upper and lower 32 bits of its bit
        // pattern.
        result = 31 * result + (int) (lineHeightLong ^ (lineHeightLong >>> 32));
        result = 31 * result + fillColor;
        return result;
    }

    public static final class Parser {

        public static DanmakuStyle parse(JSONObject js) {

            // Missing keys fall back to the opt defaults: empty text for strings, 0 for ints, NaN
            // for doubles and false for booleans.
            String text = js.optString("t");

            String fontName = js.optString("f");

            int fontSize = js.optInt("s");

            int speed = js.optInt("j");

            int transparency = js.optInt("tr");

            double lineHeight = js.optDouble("lh");

            double lineSpacing = js.optDouble("ls");

            JSONArray jsfc = js.optJSONArray("fc");

            // Each fraction is scaled and truncated, so [1.0, 0.5, 0.0] gives red 255, green 127
            // and blue 0 at full alpha. The fc array must be present; sc is optional.
            int fillColor = Color.argb(255, (int) (jsfc.optDouble(0) * 255),
                    (int) (jsfc.optDouble(1) * 255), (int) (jsfc.optDouble(2) * 255));

            // Without an sc array, the stroke color stays 0, which is fully transparent black.
            int strokeColor = 0;

            JSONArray jssc = js.optJSONArray("sc");

            if (jssc != null) {
                strokeColor = Color.argb(255, (int) (jssc.optDouble(0) * 255),
                        (int) (jssc.optDouble(1) * 255), (int) (jssc.optDouble(2) * 255));
            }

            int strokeWidth = js.optInt("sw");

            boolean outlined = js.optBoolean("of");

            return new DanmakuStyle(text, fontName, fontSize, speed, transparency, lineHeight,
                    lineSpacing, fillColor, strokeColor, strokeWidth, outlined);
        }
    }
}
