/*
 * Relative layout that picks its background from a skin configuration. init reads the default
 * color, the default drawable and six skin keys from XML, and the setters can change them before
 * the next application. For the theme type the background comes from the first step that succeeds:
 * a skin image, a start-end gradient, a tinted default drawable, then a plain color. The operation
 * type starts with an image URL, which is given a prebuilt gradient, then runs the same gradient,
 * drawable-color and color steps with prefixKey joined to each key. When no step finds a skin
 * value, both types fall back to the default drawable copy or the default color.
 */
package org.velreren.video.qyskin.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import org.velreren.video.qyskin.R;
import org.velreren.video.qyskin.base.SkinAware;
import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.utils.SkinBackgroundHelper;

public class SkinRelativeLayout extends RelativeLayout implements SkinAware {
    /**
     * Used by applyDefaultBackground only when no default drawable copy exists; init overwrites it
     * with the XML color, or white when none is set.
     */
    public int defaultBgColor = Color.WHITE;

    public String bgDrawableColorKey;
    public String skinBgColorKey;

    public String bgImageKey;
    public String bgImageUrlKey;

    public String gradientStartColorKey;
    public String gradientEndColorKey;



    public Drawable defaultBgDrawable;
    /**
     * Separate instance made from the default drawable's constant state; the default path shows
     * it, while the original goes to the drawable-color step.
     */
    public Drawable defaultBgDrawableCopy;

    /**
     * Joined to operation keys with an underscore: prefix p and key k give p_k, and the empty
     * default gives _k.
     */
    String prefixKey = "";

    /**
     * The same map is passed to every getGradientDrawable call in this view, on both the theme and
     * operation paths.
     */
    Map<String, Drawable> drawableCache = new HashMap<>(4);

    public SkinRelativeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public SkinRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SkinRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SkinRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * A drawable copy, when present, takes precedence over the color.
     */
    public void applyDefaultBackground() {
        if (defaultBgDrawableCopy != null) {
            setBackgroundDrawable(defaultBgDrawableCopy);
        } else {
            setBackgroundColor(defaultBgColor);
        }
    }

    public void init(Context context, AttributeSet attrs) {
        // Recycled at the end of init, once every attribute has been read.
        TypedArray b = context.obtainStyledAttributes(attrs, R.styleable.SkinRelativeLayout);
        defaultBgColor = b.getColor(R.styleable.SkinRelativeLayout_defaultBackgroundColor, Color.WHITE);
        defaultBgDrawable = b.getDrawable(R.styleable.SkinRelativeLayout_defaultBackgroundDrawable);
        if (defaultBgDrawable != null && defaultBgDrawable.getConstantState() != null) {
            defaultBgDrawableCopy = defaultBgDrawable.getConstantState().newDrawable();
        }

        skinBgColorKey = b.getString(R.styleable.SkinRelativeLayout_skinBackgroundColor);
        gradientStartColorKey = b.getString(R.styleable.SkinRelativeLayout_skinGradientStartColor);
        gradientEndColorKey = b.getString(R.styleable.SkinRelativeLayout_skinGradientEndColor);

        bgImageKey = b.getString(R.styleable.SkinRelativeLayout_skinBackgroundImage);

        bgImageUrlKey = b.getString(R.styleable.SkinRelativeLayout_skinBackgroundImageUrl);

        bgDrawableColorKey = b.getString(R.styleable.SkinRelativeLayout_skinBackgroundDrawableColor);


        b.recycle();
    }

    @Override
    public void applySkin(SkinConfig config) {
        if (config == null) {
            return;
        }
        switch (config.getSkinType()) {
            case TYPE_DEFAULT:
                applyDefaultBackground();
                break;
            case TYPE_THEME:
                applyThemeBackground(config);
                break;
            case TYPE_OPERATION:
                applyOperationBackground(config);
                break;
        }
    }

    public boolean applySkinWithPrefix(String prefix, SkinConfig config) {
        this.prefixKey = prefix;
        applySkin(config);
        return true;
    }

    public void applyThemeBackground(@NonNull SkinConfig config) {
        // The do-while(false) only groups the four steps; each success returns, and each miss
        // falls through to the default at the end.
        do {
            // 1、优先直接从图片配置
            if (!TextUtils.isEmpty(bgImageKey)) {
                Drawable drawable = SkinBackgroundHelper.getBackgroundImage(config, bgImageKey);
                if (drawable != null) {
                    setBackgroundDrawable(drawable);
                    return;
                }

            }
            // 2、看是否通过gradientXXXColorKey进行渐变样式
            if (!TextUtils.isEmpty(gradientStartColorKey) && !TextUtils.isEmpty(gradientEndColorKey)) {
                // Both gradient keys must be set; the theme path uses them without the prefix.
                Drawable drawable = SkinBackgroundHelper.getGradientDrawable(config, drawableCache, gradientStartColorKey, gradientEndColorKey);
                if (drawable != null) {
                    setBackgroundDrawable(drawable);
                    return;
                }
            }

            // 3、看是否可以直接取色生成色值的drawable并应用
            if (!TextUtils.isEmpty(bgDrawableColorKey)) {
                // Passes the original default drawable, not the copy, with the color key; the
                // helper's boolean decides whether to stop here.
                boolean success = SkinBackgroundHelper.setBackgroundDrawableColor(config, this, defaultBgDrawable, bgDrawableColorKey);
                if (success) {
                    return;
                }
            }

            // 4、看是否仅仅只是背景色的配置
            if (!TextUtils.isEmpty(skinBgColorKey)) {
                // A false result moves on to the default background.
                boolean success = SkinBackgroundHelper.setBackgroundColor(config, this, skinBgColorKey);
                if (success) {
                    return;
                }
            }
        } while(false);

        // 实在没皮肤配置的，切至默认逻辑
        applyDefaultBackground();
    }

    public void applyOperationBackground(@NonNull SkinConfig config) {

        // Built before the steps so the image-URL helper receives it; it is null when either
        // gradient key is empty, and the key prefix is applied inside.
        Drawable gradientDrawable = buildGradientDrawable(config);
        do  {
            // 1、优先直接从图片链接配置
            if (!TextUtils.isEmpty(bgImageUrlKey)) {
                // The URL key is passed without the prefix, unlike the later steps.
                if (SkinBackgroundHelper.setBackgroundImageUrl(config, this, bgImageUrlKey, gradientDrawable)) {
                    return;
                }
            }

            // 2、看是否通过gradientXXXColorKey进行渐变样式
            if (!TextUtils.isEmpty(gradientStartColorKey) && !TextUtils.isEmpty(gradientEndColorKey)) {
                // Computes the same prefixed gradient that buildGradientDrawable produced above.
                Drawable drawable = SkinBackgroundHelper.getGradientDrawable(config, drawableCache, prefixKey + "_" + gradientStartColorKey, prefixKey + "_" +gradientEndColorKey);
                if (drawable != null) {
                    setBackgroundDrawable(drawable);
                    return;
                }
            }

            // 3、看是否可以直接取色生成色值的drawable并应用
            if (!TextUtils.isEmpty(bgDrawableColorKey)) {
                // Prefixed keys here: prefix p and key k look up p_k.
                if (SkinBackgroundHelper.setBackgroundDrawableColor(config, this, defaultBgDrawable, prefixKey + "_" + bgDrawableColorKey)) {
                    return;
                }
            }

            // 4、看是否仅仅只是背景色的配置
            if (!TextUtils.isEmpty(skinBgColorKey)) {
                if (SkinBackgroundHelper.setBackgroundColor(config, this, prefixKey + "_" + skinBgColorKey)) {
                    return;
                }
            }
        } while(false);
        // Reached when no step succeeded.
        applyDefaultBackground();
    }

    /**
     * Returns null unless both gradient keys are set; e.g. prefix p with keys s and e asks the
     * helper for p_s and p_e.
     */
    Drawable buildGradientDrawable(SkinConfig config) {
        if (TextUtils.isEmpty(gradientStartColorKey) || TextUtils.isEmpty(gradientEndColorKey)) {
            return null;
        }
        return SkinBackgroundHelper.getGradientDrawable(config, drawableCache, prefixKey + "_" + gradientStartColorKey, prefixKey + "_" +gradientEndColorKey);
    }

    /**
     * These setters only store values and none reapplies the skin, so a change shows at the next
     * applySkin.
     */
    public void setDefaultBgColor(@ColorInt int defaultBgColor) {
        this.defaultBgColor = defaultBgColor;
    }

    /**
     * When the new drawable has no constant state, the previous copy stays and
     * applyDefaultBackground keeps showing it.
     */
    public void setDefaultBgDrawable(@NonNull Drawable defaultBgDrawable) {
        this.defaultBgDrawable = defaultBgDrawable;
        if (defaultBgDrawable.getConstantState() != null) {
            defaultBgDrawableCopy = defaultBgDrawable.getConstantState().newDrawable();
        }
    }

    public void setSkinBgColorKey(String skinBgColorKey) {
        this.skinBgColorKey = skinBgColorKey;
    }

    public void setSkinBgDrawableColorKey(String skinBgDrawableColorKey) {
        this.bgDrawableColorKey = skinBgDrawableColorKey;
    }

    public void setSkinBgImageKey(String skinBgImageKey) {
        this.bgImageKey = skinBgImageKey;
    }

    public void setSkinBgImageUrlKey(String skinBgImageUrlKey) {
        this.bgImageUrlKey = skinBgImageUrlKey;
    }

    public void setSkinGradientEndColorKey(String skinGradientEndColorKey) {
        this.gradientEndColorKey = skinGradientEndColorKey;
    }

    public void setSkinGradientStartColorKey(String skinGradientStartColorKey) {
        this.gradientStartColorKey = skinGradientStartColorKey;
    }
}
