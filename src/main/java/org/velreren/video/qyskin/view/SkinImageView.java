/*
 * Image view that swaps its drawable when a skin is applied. init reads the skin keys and the
 * default drawable from XML attributes, and the setters can replace them later. applySkin picks a
 * path by skin type: the default type restores a copy of the default drawable, the theme type
 * tries the direct skin image key and then each tint color key in order, and the operation type
 * tries tint keys prefixed with prefixKey. The theme and operation paths fall back to the default
 * drawable when no key yields a drawable.
 */
package org.velreren.video.qyskin.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.velreren.baselib.utils.calc.ColorUtil;

import java.util.regex.Pattern;

import org.velreren.video.qyskin.R;
import org.velreren.video.qyskin.base.SkinAware;
import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.utils.SkinBackgroundHelper;
import org.velreren.video.qyskin.utils.SkinColorHelper;

public class SkinImageView extends ImageView implements SkinAware {

    public String skinSrcKey; //皮肤图片的资源字段
    public String skinTintDrawableColorKey; //适用于tint标记的色值资源字符，可以设置多个，用|分开，优先级从左到右
    public String[] tintColors;  //tint标记的色值资源字段列表
    public Drawable defaultDrawableCopy; //初始化的资源的Copy副本资源
    public Drawable defaultDrawable; //初始从xml属性中获取的资源，也可能是业务方传入的资源
    /**
     * 标记是否是一个有点击状态的Drawable
     */
    public boolean hasClickState = false;

    /**
     * Prefix for operation-skin keys, joined with an underscore: prefix p and key k give p_k, and
     * the empty default gives _k.
     */
    String prefixKey = "";


    public SkinImageView(Context context) {
        super(context);
        init(context, null);
    }

    public SkinImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SkinImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SkinImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        // The TypedArray is recycled at the end of init, after every attribute has been read.
        TypedArray b = context.obtainStyledAttributes(attrs, R.styleable.SkinImageView);

        String themeSkinSrc = b.getString(R.styleable.SkinImageView_themeSkinSrcKey);
        String skinImageSrc = b.getString(R.styleable.SkinImageView_skinImageSrc);

        // A non-empty skinImageSrc wins over themeSkinSrcKey.
        skinSrcKey = !TextUtils.isEmpty(skinImageSrc) ? skinImageSrc : themeSkinSrc;
        skinTintDrawableColorKey = b.getString(R.styleable.SkinImageView_skinTintDrawableColor);
        if (!TextUtils.isEmpty(skinTintDrawableColorKey)) {
            // split takes a regular expression in which a bare | matches the empty string, so it
            // is quoted; a|b gives [a, b], while a||b gives an empty middle entry that the apply
            // loops skip.
            tintColors = skinTintDrawableColorKey.split(Pattern.quote("|"));
        }

        defaultDrawable = b.getDrawable(R.styleable.SkinImageView_defaultSrc);
        if (defaultDrawable != null && defaultDrawable.getConstantState() != null) {
            // The copy is what the default path shows, while the original is what tinting starts
            // from; with no constant state no copy is made and applyDefaultDrawable does nothing.
            defaultDrawableCopy = defaultDrawable.getConstantState().newDrawable();
        }

        hasClickState = b.getBoolean(R.styleable.SkinImageView_hasClickState, false);

        b.recycle();
    }

    /**
     * Both INVISIBLE and GONE count as not visible.
     */
    boolean isVisibleNow() {
        return this.getVisibility() == View.VISIBLE;
    }

    @Override
    public void applySkin(SkinConfig config) {
        if (config == null) {
            return;
        }
        // Skin types other than these three leave the view unchanged.
        switch (config.getSkinType()) {
            case TYPE_DEFAULT:
                applyDefaultDrawable();
                break;
            case TYPE_THEME:
                applyThemeSkin(config);
                break;
            case TYPE_OPERATION:
                applyOperationSkin(config);
                break;
        }

    }

    /**
     * The prefix stays stored after this call and applies to later operation skins too; the result
     * is always true.
     */
    public boolean applySkinWithPrefix(String prefix, SkinConfig config) {
        this.prefixKey = prefix;
        applySkin(config);
        return true;
    }

    public void applyDefaultDrawable() {
        if (defaultDrawableCopy != null) {
           SkinBackgroundHelper.applyImageDrawable(this, defaultDrawableCopy, hasClickState, false);
        }
    }

    public void applyThemeSkin(@NonNull SkinConfig config) {
        // 1、优先取skinSrcKey字段取皮肤资源，拿到返回值后直接渲染即可
        do {
            if (!TextUtils.isEmpty(skinSrcKey)) {
                Drawable drawable = SkinBackgroundHelper.getSkinDrawable(config, skinSrcKey);
                if (drawable != null) {
                    SkinBackgroundHelper.applyImageDrawable(this, drawable, hasClickState, SkinColorHelper.isSkinEnabled(config));
                    return;
                }
            }

            // 如果没有直接的皮肤字段，则尝试着通过tintColors进行配置
            if (tintColors != null) {

                for (String key : tintColors) {
                    // Keys are tried left to right and the first one that yields a tinted drawable
                    // wins; a null defaultDrawable skips tinting entirely.
                    if (!TextUtils.isEmpty(key) && defaultDrawable != null) {
                        Drawable drawable =  SkinBackgroundHelper.getTintDrawable(config, defaultDrawable, key);
                        if (drawable != null) {
                            SkinBackgroundHelper.applyImageDrawable(this, drawable, hasClickState, SkinColorHelper.isSkinEnabled(config));
                            String color = config.getSkinColor(key);
                            // The parsed color of the winning key is kept as a view tag under
                            // SKIN_COLOR_TAG.
                            setTag(SkinColorHelper.SKIN_COLOR_TAG, ColorUtil.parseColor(color));
                            return;
                        }
                    }
                }
            }

        } while (false);
        // Reached when neither the skin image key nor any tint key produced a drawable.
        applyDefaultDrawable();
    }

    public void applyOperationSkin(@NonNull SkinConfig config) {
        // A view that is not VISIBLE returns before any change, not even the default fallback, so
        // it keeps its current drawable.
        if (!isVisibleNow()) {
            return;
        }

        // 尝试着通过tintColors进行配置

        if (tintColors != null) {

            for (String key : tintColors) {
                if (!TextUtils.isEmpty(key) && defaultDrawable != null) {
                    // Same left-to-right search as the theme path, but each key carries the
                    // prefix, e.g. prefix p and key k look up p_k.
                    Drawable drawable = SkinBackgroundHelper.getTintDrawable(config, defaultDrawable, prefixKey + "_" +key);
                    if (drawable != null) {
                        SkinBackgroundHelper.applyImageDrawable(this, drawable, hasClickState, SkinColorHelper.isSkinEnabled(config));
                        String color = config.getSkinColor(prefixKey + "_" +key);
                        setTag(SkinColorHelper.SKIN_COLOR_TAG, ColorUtil.parseColor(color));
                        return;
                    }
                }
            }
        }

        applyDefaultDrawable();
    }

    /**
     * Replaces both the original and its copy; when the new drawable has no constant state the
     * earlier copy stays in place. The new drawable shows only on the next skin application.
     */
    public void setDefaultSrc(@NonNull Drawable drawable) {
        this.defaultDrawable = drawable;
        if (defaultDrawable.getConstantState() != null) {
            defaultDrawableCopy = defaultDrawable.getConstantState().newDrawable();
        }
    }

    public void setPrefixKey(String prefixKey) {
        this.prefixKey = prefixKey;
    }

    public void setSkinImageSrcKey(String skinImageSrcKey) {
        this.skinSrcKey = skinImageSrcKey;
    }

    public void setSkinTintDrawableColorKey(String skinTintDrawableColorKey) {
        this.skinTintDrawableColorKey = skinTintDrawableColorKey;
        // An empty or null value stores the key but leaves the previous tintColors list in place.
        if (!TextUtils.isEmpty(skinTintDrawableColorKey)) {
            tintColors = skinTintDrawableColorKey.split(Pattern.quote("|"));
        }
    }

    /**
     * Writes the same field as setSkinImageSrcKey, so whichever setter runs last wins.
     */
    public void setThemeSkinSrcKey(String themeSkinSrcKey) {
        this.skinSrcKey = themeSkinSrcKey;
    }
}
