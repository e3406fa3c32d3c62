package org.velreren.video.qyskin.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.velreren.video.qyskin.R;
import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.constants.SkinType;

/** Applies skin colors ("#RRGGBB" / "#AARRGGBB" strings) and drawables to views. */
public class SkinColorHelper {
    /** View tag key under which a skinned view keeps the color it was given. */
    public static final int SKIN_COLOR_TAG = R.id.skin_color_tag;

    /** Whether the skin is a theme or operation skin rather than the app's default look. */
    public static boolean isSkinEnabled(SkinConfig config) {
        return config != null && config.getSkinType() != SkinType.TYPE_DEFAULT;
    }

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

    /** The skin color when it parses, else the default. */
    public static void setTextColorOrDefault(TextView view, String color, int defaultColor) {
        Integer parsed = parseColor(color);
        view.setTextColor(parsed != null ? parsed : defaultColor);
    }

    /** Tints the drawable in place; callers mutate() a shared one first. */
    public static void tintDrawable(Drawable drawable, ColorStateList tint) {
        if (drawable != null) {
            drawable.setTintList(tint);
        }
    }

    /** Text colours that show the selected colour on a selected view, else the normal one. */
    public static ColorStateList createColorStateList(int normalColor, int selectedColor) {
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{selectedColor, normalColor});
    }

    public static void setImageDrawable(ImageView view, SkinConfig config, String key) {
        Drawable drawable = config.getSkinDrawable(key);
        if (view != null && drawable != null) {
            view.setImageDrawable(drawable);
        }
    }
}
