/*
 * A View whose background is chosen from a SkinConfig through a chain of fallbacks. Every
 * constructor calls initAttributes, which reads a default colour, a default drawable and up to
 * seven skin keys from XML. applySkin tags the view with the skin type and then dispatches on it.
 * The theme path tries a skin image, a gradient, a coloured drawable and a plain colour in that
 * order; the operation path tries an image URL first and then the same steps with prefixed keys.
 * Each step returns at the first success, and if none succeeds applyDefaultStyle runs.
 * gradientDrawableCache persists across calls and is handed to the helper for every gradient
 * lookup.
 */
package org.velreren.video.qyskin.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.velreren.video.qyskin.R;
import org.velreren.video.qyskin.base.SkinAware;
import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.constants.SkinType;
import org.velreren.video.qyskin.utils.SkinBackgroundHelper;

public class SkinView extends View implements SkinAware {
    public int defaultBgColor = Color.WHITE;
    public Drawable defaultBgDrawable;
    public String skinBgColorKey;
    public String skinBgDrawableColorKey;
    public String skinBgImageKey;
    public String skinBgImageUrlKey;
    public String skinGradientStartColorKey;
    public String skinGradientEndColorKey;
    public String skinGradientDirectionKey;
    // copy of the default background drawable, made from its constant state
    public Drawable defaultBgDrawableState;
    // 如果关联某种皮肤，可以设置此前缀
    String prefixKey = "";
    // 缓存过往生成的渐变效果Drawable
    Map<String, Drawable> gradientDrawableCache = new HashMap<>(4);

    public SkinView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public SkinView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public SkinView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @TargetApi(21)
    public SkinView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    /**
     * Only the exact value "0" gives LEFT_RIGHT. Any other value, including a missing one, gives
     * TOP_BOTTOM.
     */
    GradientDrawable.Orientation getGradientOrientation(SkinConfig skinConfig, String key) {
        if ("0".equals(skinConfig.getSkinValue(key))) {
            return GradientDrawable.Orientation.LEFT_RIGHT;
        } else {
            return GradientDrawable.Orientation.TOP_BOTTOM;
        }
    }

    /**
     * The tag is overwritten with TYPE_DEFAULT even when this runs as the last fallback of a theme
     * or operation skin. The copied drawable wins over defaultBgColor whenever it exists.
     */
    public void applyDefaultStyle() {
        setTag(SkinType.TYPE_DEFAULT);
        if (defaultBgDrawableState != null) {
            setBackgroundDrawable(defaultBgDrawableState);
        } else {
            setBackgroundColor(defaultBgColor);
        }
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SkinView);

        // Missing attribute: -1 is 0xFFFFFFFF, opaque white, the same as the field initializer.
        defaultBgColor = ta.getColor(R.styleable.SkinView_defaultBackgroundColor, -1);
        defaultBgDrawable = ta.getDrawable(R.styleable.SkinView_defaultBackgroundDrawable);
        // defaultBgDrawable itself is kept for colouring by the helper, while the copy is used
        // only to restore the default. Without a constant state no copy is made, and the default
        // style falls back to the colour.
        if (null != defaultBgDrawable && null != defaultBgDrawable.getConstantState()) {
            defaultBgDrawableState = defaultBgDrawable.getConstantState().newDrawable();
        }
        skinBgColorKey = ta.getString(R.styleable.SkinView_skinBackgroundColor);
        skinGradientStartColorKey = ta.getString(R.styleable.SkinView_skinGradientStartColor);
        skinGradientEndColorKey = ta.getString(R.styleable.SkinView_skinGradientEndColor);
        skinGradientDirectionKey = ta.getString(R.styleable.SkinView_skinGradientDirection);
        skinBgImageKey = ta.getString(R.styleable.SkinView_skinBackgroundImage);
        skinBgImageUrlKey = ta.getString(R.styleable.SkinView_skinBackgroundImageUrl);
        skinBgDrawableColorKey = ta.getString(R.styleable.SkinView_skinBackgroundDrawableColor);

        ta.recycle();
    }

    @Override
    public void applySkin(SkinConfig config) {
        if (config == null) {
            return;
        }
        // The tag is set before dispatch, so skin types not handled below still change the tag but
        // not the background.
        setTag(config.getSkinType());
        switch (config.getSkinType()) {
            case TYPE_DEFAULT:
                applyDefaultStyle();
                break;
            case TYPE_THEME:
                applyPlainSkin(config);
                break;
            case TYPE_OPERATION:
                applyPrefixedSkin(config);
                break;
        }
    }

    /**
     * The prefix is stored on the view and stays in effect for later operation skins. The method
     * always returns true.
     */
    public boolean applySkinWithPrefix(String alternatePrefix, SkinConfig skinConfig) {
        prefixKey = alternatePrefix;
        applySkin(skinConfig);
        return true;
    }

    /**
     * Each step needs its key(s) to be non-empty and falls through when it yields nothing. For
     * example, an image key for which the config returns no drawable moves on to the gradient
     * check.
     */
    public void applyPlainSkin(@NonNull SkinConfig config) {
        if (!TextUtils.isEmpty(skinBgImageKey)) {
            Drawable drawable = SkinBackgroundHelper.getBackgroundImage(config, skinBgImageKey);
            if (drawable != null) {
                setBackgroundDrawable(drawable);
                return;
            }
        }
        // Both gradient keys are required. This path uses unprefixed keys and takes no direction
        // value.
        if (!TextUtils.isEmpty(skinGradientStartColorKey) && !TextUtils.isEmpty(skinGradientEndColorKey)) {
            Drawable drawable = SkinBackgroundHelper
                    .getGradientDrawable(config, gradientDrawableCache, skinGradientStartColorKey, skinGradientEndColorKey);
            if (drawable != null) {
                setBackgroundDrawable(drawable);
                return;
            }
        }
        if (!TextUtils.isEmpty(skinBgDrawableColorKey)) {
            // The helper reports whether it applied a background; false lets the plain-colour step
            // try.
            boolean result = SkinBackgroundHelper.setBackgroundDrawableColor(config, this, defaultBgDrawable, skinBgDrawableColorKey);
            if (result) {
                return;
            }
        }
        if (!TextUtils.isEmpty(skinBgColorKey)) {
            boolean result = SkinBackgroundHelper.setBackgroundColor(config, this, skinBgColorKey);
            if (result) {
                return;
            }
        }
        // Reached when no key produced a background, which also resets the tag to TYPE_DEFAULT.
        applyDefaultStyle();
    }

    public void applyPrefixedSkin(@NonNull SkinConfig config) {
        // Built on every call, before the URL step and even when no URL key is set. It is handed
        // to setBackgroundImageUrl together with the URL key.
        Drawable gradientDrawable = buildGradientDrawable(config);
        if (!TextUtils.isEmpty(skinBgImageUrlKey)) {
            boolean result = SkinBackgroundHelper.setBackgroundImageUrl(config, this, skinBgImageUrlKey, gradientDrawable);
            if (result) {
                return;
            }
        }
        if (!TextUtils.isEmpty(skinGradientStartColorKey) && !TextUtils.isEmpty(skinGradientEndColorKey)) {
            // The direction key is optional and TOP_BOTTOM is the default. With prefix "vip" and
            // direction key "dir", the value of "vip_dir" is read, and "0" gives LEFT_RIGHT.
            Drawable drawable = SkinBackgroundHelper.getOrientedGradientDrawable(config, gradientDrawableCache, prefixKey + "_" + skinGradientStartColorKey,
                    prefixKey + "_" + skinGradientEndColorKey
                    , !TextUtils.isEmpty(skinGradientDirectionKey) ? getGradientOrientation(config, prefixKey + "_" + skinGradientDirectionKey) : GradientDrawable.Orientation.TOP_BOTTOM);
            if (drawable != null) {
                setBackgroundDrawable(drawable);
                return;
            }
        }
        if (!TextUtils.isEmpty(skinBgDrawableColorKey)) {
            boolean result = SkinBackgroundHelper.setBackgroundDrawableColor(config, this, defaultBgDrawable, prefixKey + "_" + skinBgDrawableColorKey);
            if (result) {
                return;
            }
        }
        if (!TextUtils.isEmpty(skinBgColorKey)) {
            boolean result = SkinBackgroundHelper.setBackgroundColor(config, this, prefixKey + "_" + skinBgColorKey);
            if (result) {
                return;
            }
        }
        applyDefaultStyle();
    }

    /**
     * Returns null unless both gradient keys are set. The prefixed keys are looked up through the
     * shared cache.
     */
    Drawable buildGradientDrawable(SkinConfig skinConfig) {
        if (!TextUtils.isEmpty(skinGradientStartColorKey) && !TextUtils.isEmpty(skinGradientEndColorKey)) {
            return SkinBackgroundHelper.getGradientDrawable(skinConfig, gradientDrawableCache, prefixKey + "_" + skinGradientStartColorKey, prefixKey + "_" + skinGradientEndColorKey);
        }
        return null;
    }

    public void setDefaultBgColor(@ColorInt int defaultBgColor) {
        this.defaultBgColor = defaultBgColor;
    }

    /**
     * getConstantState is called without a null check, so a null argument throws a
     * NullPointerException. The copy used by applyDefaultStyle is refreshed only when the drawable
     * has a constant state.
     */
    public void setDefaultBgDrawable(@NonNull Drawable defaultBgDrawable) {
        this.defaultBgDrawable = defaultBgDrawable;
        if (null != defaultBgDrawable.getConstantState()) {
            defaultBgDrawableState = defaultBgDrawable.getConstantState().newDrawable();
        }
    }

    public void setPrefixKey(String prefixKey) {
        this.prefixKey = prefixKey;
    }

    /**
     * Key setters take effect at the next applySkin call; they do not reapply the current skin.
     */
    public void setSkinBgColorKey(String skinBgColorKey) {
        this.skinBgColorKey = skinBgColorKey;
    }

    public void setSkinBgDrawableColorKey(String skinBgDrawableColorKey) {
        this.skinBgDrawableColorKey = skinBgDrawableColorKey;
    }

    public void setSkinBgImageKey(String skinBgImageKey) {
        this.skinBgImageKey = skinBgImageKey;
    }

    public void setSkinBgImageUrlKey(String skinBgImageUrlKey) {
        this.skinBgImageUrlKey = skinBgImageUrlKey;
    }

    public void setSkinGradientEndColorKey(String skinGradientEndColorKey) {
        this.skinGradientEndColorKey = skinGradientEndColorKey;
    }

    public void setSkinGradientStartColorKey(String skinGradientStartColorKey) {
        this.skinGradientStartColorKey = skinGradientStartColorKey;
    }
}
