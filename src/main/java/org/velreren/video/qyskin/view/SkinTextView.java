/*
 * A TextView that recolours its text, and optionally its background, when a SkinConfig is applied.
 * Every constructor calls initAttributes, which reads the skin keys, a default text colour and a
 * default background from the XML attributes. applySkin then chooses by skin type: it restores
 * those defaults, looks up the plain keys, or looks up keys that start with prefixKey and an
 * underscore. prefixKey is state kept on the view, so set it with setPrefixKey or
 * applySkinWithPrefix before an operation skin is applied.
 */
package org.velreren.video.qyskin.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import org.velreren.video.qyskin.R;
import org.velreren.video.qyskin.base.SkinAware;
import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.utils.SkinBackgroundHelper;
import org.velreren.video.qyskin.utils.SkinColorHelper;

public class SkinTextView extends TextView implements SkinAware {
    /**
     * The initializer is always overwritten by initAttributes. When the attribute is absent, the
     * fallback -1 is 0xFFFFFFFF, which is opaque white, so the result matches this initializer.
     */
    public int defaultColor = Color.WHITE;
    public String skinColorKey;
    public String skinBackgroundColorKey;
    /**
     * The drawable exactly as read from XML. It is passed to SkinBackgroundHelper for colouring in
     * both skin paths.
     */
    public Drawable originalBackgroundDrawable;
    /**
     * A new instance built from the original's constant state and used only by applyDefaultStyle.
     * It stays null when there is no drawable or no constant state, and then the default style
     * leaves the background untouched.
     */
    public Drawable defaultBackgroundDrawable;
    // 如果关联某种皮肤，可以设置此前缀
    String prefixKey = "";

    public SkinTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public SkinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public SkinTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @TargetApi(21)
    public SkinTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    public void applyDefaultStyle() {
        setTextColor(defaultColor);
        if (defaultBackgroundDrawable != null) {
            setBackgroundDrawable(defaultBackgroundDrawable);
        }
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        // The TypedArray must be recycled once every value is read, which happens at the end of
        // this method.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SkinTextView);
        skinColorKey = ta.getString(R.styleable.SkinTextView_skinColor);
        defaultColor = ta.getColor(R.styleable.SkinTextView_defaultColor, -1);
        originalBackgroundDrawable = ta.getDrawable(R.styleable.SkinTextView_defaultBackgroundDrawable);
        if (null != originalBackgroundDrawable && null != originalBackgroundDrawable.getConstantState()) {
            defaultBackgroundDrawable = originalBackgroundDrawable.getConstantState().newDrawable();
        }
        skinBackgroundColorKey = ta.getString(R.styleable.SkinTextView_skinBackgroundColor);
        ta.recycle();
    }

    @Override
    public void applySkin(SkinConfig config) {
        if (config == null) {
            return;
        }
        // The switch has no default branch, so any other skin type leaves the text colour and
        // background as they are.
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
     * The prefix is stored on the view, not used only for this call, so later operation skins keep
     * using it. The method always returns true.
     */
    public boolean applySkinWithPrefix(String alternatePrefix, SkinConfig skinConfig) {
        prefixKey = alternatePrefix;
        applySkin(skinConfig);
        return true;
    }

    public void applyPlainSkin(@NonNull SkinConfig config) {
        // The colour is looked up with the unprefixed key, and defaultColor is passed as the
        // fallback. The background is changed only when a background key was configured.
        SkinColorHelper.setTextColorOrDefault(this, config.getSkinColor(skinColorKey), defaultColor);
        if (!TextUtils.isEmpty(skinBackgroundColorKey)) {
            SkinBackgroundHelper.setBackgroundDrawableColor(config, this, originalBackgroundDrawable, skinBackgroundColorKey);
        }
    }

    public void applyPrefixedSkin(@NonNull SkinConfig config) {
        // Keys are formed as prefix + "_" + key, so prefix "vip" and key "title" give "vip_title".
        // With the initial empty prefix this gives "_title", and a null key becomes "vip_null"
        // through string concatenation.
        SkinColorHelper.setTextColorOrDefault(this, config.getSkinColor(prefixKey + "_" + skinColorKey), defaultColor);
        if (!TextUtils.isEmpty(skinBackgroundColorKey)) {
            SkinBackgroundHelper.setBackgroundDrawableColor(config, this, originalBackgroundDrawable, prefixKey + "_" + skinBackgroundColorKey);
        }
    }

    /**
     * Affects only later calls to applyDefaultStyle. originalBackgroundDrawable, which the skin
     * paths colour, is left unchanged.
     */
    public void setDefaultBackgroundDrawable(Drawable defaultBackgroundDrawable) {
        this.defaultBackgroundDrawable = defaultBackgroundDrawable;
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setPrefixKey(String prefixKey) {
        this.prefixKey = prefixKey;
    }

    public void setSkinColorKey(String skinColorKey) {
        this.skinColorKey = skinColorKey;
    }
}
