package org.velreren.video.qyskin.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.video.qyskin.base.SkinConfig;

import java.util.Map;

/** Builds and applies view backgrounds from a skin's colors, drawables and image urls. */
public class SkinBackgroundHelper {

    public static Drawable getBackgroundImage(SkinConfig config, String key) {
        return config.getSkinDrawable(key);
    }

    public static Drawable getSkinDrawable(SkinConfig config, String key) {
        return config.getSkinDrawable(key);
    }

    /** A copy of the drawable tinted with the skin color, or null when the skin has no such color. */
    public static Drawable getTintDrawable(SkinConfig config, Drawable drawable, String key) {
        Integer color = SkinColorHelper.parseColor(config.getSkinColor(key));
        if (color == null || drawable.getConstantState() == null) return null;
        Drawable tinted = DrawableCompat.wrap(drawable.getConstantState().newDrawable().mutate());
        DrawableCompat.setTint(tinted, color);
        return tinted;
    }

    /**
     * Shows the drawable. A skin drawable has no pressed state of its own, so with a click state
     * it is shown at half alpha while pressed; the default drawable keeps its own states.
     */
    public static void applyImageDrawable(ImageView view, Drawable drawable, boolean hasClickState, boolean skinEnabled) {
        if (hasClickState && skinEnabled && drawable.getConstantState() != null) {
            Drawable pressed = drawable.getConstantState().newDrawable().mutate();
            pressed.setAlpha(128);
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_pressed}, pressed);
            states.addState(new int[]{}, drawable);
            view.setImageDrawable(states);
        } else {
            view.setImageDrawable(drawable);
        }
    }

    public static Drawable getGradientDrawable(SkinConfig config, Map<String, Drawable> cache,
                                               String startKey, String endKey) {
        return getOrientedGradientDrawable(config, cache, startKey, endKey, GradientDrawable.Orientation.TOP_BOTTOM);
    }

    /** A gradient between the two skin colors, cached by colors and orientation; null if either is missing. */
    public static Drawable getOrientedGradientDrawable(SkinConfig config, Map<String, Drawable> cache, String startKey,
                                                       String endKey, GradientDrawable.Orientation orientation) {
        Integer start = SkinColorHelper.parseColor(config.getSkinColor(startKey));
        Integer end = SkinColorHelper.parseColor(config.getSkinColor(endKey));
        if (start == null || end == null) return null;
        String cacheKey = start + "_" + end + "_" + orientation;
        Drawable drawable = cache.get(cacheKey);
        if (drawable == null) {
            drawable = new GradientDrawable(orientation, new int[]{start, end});
            cache.put(cacheKey, drawable);
        }
        return drawable;
    }

    /** Tints a copy of the view's default drawable with the skin color; false when there is none. */
    public static boolean setBackgroundDrawableColor(SkinConfig config, View view, Drawable defaultDrawable, String key) {
        Integer color = SkinColorHelper.parseColor(config.getSkinColor(key));
        if (color == null || defaultDrawable == null || defaultDrawable.getConstantState() == null) return false;
        Drawable tinted = DrawableCompat.wrap(defaultDrawable.getConstantState().newDrawable().mutate());
        DrawableCompat.setTint(tinted, color);
        view.setBackgroundDrawable(tinted);
        return true;
    }

    public static boolean setBackgroundColor(SkinConfig config, View view, String key) {
        Integer color = SkinColorHelper.parseColor(config.getSkinColor(key));
        if (color == null) return false;
        view.setBackgroundColor(color);
        return true;
    }

    /**
     * Shows the gradient (if any) at once and the skin's image url once it has loaded; false when
     * the skin has no url under the key.
     */
    public static boolean setBackgroundImageUrl(SkinConfig config, final View view, String key, Drawable gradientDrawable) {
        String url = config.getSkinValue(key);
        if (TextUtils.isEmpty(url)) return false;
        if (gradientDrawable != null) {
            view.setBackgroundDrawable(gradientDrawable);
        }
        ImageLoader.loadImage(view.getContext(), url, new AbstractImageLoader.ImageListener() {
            @Override
            public void onSuccessResponse(Bitmap bitmap, String url) {
                view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
            }

            @Override
            public void onErrorResponse(int errorCode) {
            }
        }, false);
        return true;
    }
}
