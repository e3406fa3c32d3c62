package org.velreren.video.qyskin.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.velreren.video.qyskin.base.SkinConfig;

/** Applies skin colors ("#RRGGBB" / "#AARRGGBB" strings) and drawables to views. */
public class SkinColorHelper {

    /** The parsed color, or null when the value is empty or not a color. */
    static Integer parseColor(String color) {
        if (TextUtils.isEmpty(color)) return null;
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static void applyBackgroundColor(View view, String color, int defaultColor) {
        Integer parsed = parseColor(color);
        view.setBackgroundColor(parsed != null ? parsed : defaultColor);
    }

    /** Sets the color when it parses; otherwise the view is left as it is. */
    public static void setBackgroundColor(View view, String color) {
        Integer parsed = parseColor(color);
        if (view != null && parsed != null) {
            view.setBackgroundColor(parsed);
        }
    }

    public static void setTextColor(TextView view, String color) {
        Integer parsed = parseColor(color);
        if (view != null && parsed != null) {
            view.setTextColor(parsed);
        }
    }

    public static void setImageDrawable(ImageView view, SkinConfig config, String key) {
        Drawable drawable = config.getSkinDrawable(key);
        if (view != null && drawable != null) {
            view.setImageDrawable(drawable);
        }
    }
}
