/*
 * A LinearLayout that holds an optional icon and an optional text, both built lazily from styled
 * XML attributes or from setters. The constructor reads attributes into fields, then creates the
 * text view only if text was given and the icon only if a drawable was given. Setters store their
 * value and push it to a child only if that child already exists; getTextView and getIconView
 * apply the stored values when they build a child. placeIcon and getTextView together keep the
 * child order: the icon goes at index 0 for orientation codes 0 and 2, and at index 1, after the
 * text, for codes 1 and 3.
 */
package org.velreren.basecard.common.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.baselib.utils.calc.FloatUtils;

import org.velreren.basecard.common.R;
import org.velreren.basecard.common.utils.ObjectHolder;
import org.velreren.basecard.common.widget.AutoResizeImageView;

public class CombinedTextView extends LinearLayout implements ICombinedTextView {
    static String TAG = "CombinedTextView";
    static String NAME = "CombinedTextView";
    /**
     * Unlike the other text fields it has no "unset" value: applyTextAttributes always passes it
     * to the text view.
     */
    public boolean includeFontPadding = true;
    /**
     * Only values 1 and 2 are forwarded to AutoResizeImageView.setShowDeed; other values leave the
     * icon view's own setting unchanged.
     */
    public int iconShowDeed = 0;
    /**
     * WRAP_CONTENT doubles as the "not specified" marker for icon width and height, so an explicit
     * WRAP_CONTENT size cannot be told apart from an unset one.
     */
    int defaultSize = ViewGroup.LayoutParams.WRAP_CONTENT;
    int firstIconWidth = defaultSize;
    int firstIconHeight = defaultSize;
    /**
     * Added by setIconMargin on whichever side of the icon faces the text; 0 means no margin is
     * set.
     */
    int iconTextMargin = 0;
    /**
     * Read once by getIconView when the icon is created: non-null shows the icon, null creates it
     * as GONE.
     */
    Drawable firstIconDrawable = null;
    // 0: icon left of text, 1: icon right of text, 2: icon above text, 3: icon below text
    int iconOrientation;
    /**
     * Can become null when the text attribute is absent, since TypedArray.getString returns null
     * then; TextUtils.isEmpty treats null and "" alike.
     */
    String text = "";
    /**
     * Sentinels for the fields below: textColor 0, textSize <= 0 and the -1 counts all mean "leave
     * the TextView default", so applyTextAttributes skips them.
     */
    public int textColor = 0;
    public float textSize = -1;
    public boolean singleLine = false;
    public int maxLines = -1;
    public int lines = -1;
    public int maxLength = -1;
    /**
     * Codes: 0 none, 1 start, 2 middle, 3 end, 4 marquee. It keeps its -1 initializer only when no
     * attributes were read, because readTypedArray defaults it to 0.
     */
    public int ellipsize = -1;
    public int maxEms = -1;
    /**
     * Stores a meta code that gravityFromMeta translates when applied, not a Gravity constant.
     */
    public int textGravity = 0;
    /**
     * Unlike textGravity this already holds a translated Gravity constant; applyGravity sets it on
     * the layout itself.
     */
    public int metaGravity = Gravity.CENTER_VERTICAL;
    /**
     * Layout weights given to the text and icon children when they are created, and updated later
     * by the weight setters.
     */
    float textLayoutWeight;
    float leftIconWeight;
    /**
     * Null until getIconView first runs; the null checks in the setters and hide methods rely on
     * this.
     */
    public AutoResizeImageView iconView;
    public TextView textView;
    /**
     * Both deprecated fields are aliases set to the same object as iconView in getIconView.
     */
    @Deprecated
    public ImageView deprecatedIconView;
    @Deprecated
    public ImageView deprecatedSecondIcon;
    /**
     * getData returns whatever this holder yields; it is constructed around this view.
     */
    ObjectHolder holder = new ObjectHolder<>(this);

    /**
     * Both shorter constructors chain to the three-argument one, so attribute reading always
     * happens exactly once per instance.
     */
    public CombinedTextView(Context context) {
        this(context, null);
    }

    public CombinedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CombinedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // LinearLayout's constructor reads the XML orientation first, so readTypedArray can derive
        // iconOrientation from getOrientation.
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @Override
    public Object getData() {
        return holder.get();
    }

    /**
     * Example: suffix "text" gives "CombinedTextView_text" with the current prefix; an empty or
     * null suffix gives "", and an empty prefix returns the suffix unchanged.
     */
    public String prefixedName(String suffix) {
        if (TextUtils.isEmpty(suffix)) {
            return "";
        }
        String prefix = getAttributePrefix();
        if (!TextUtils.isEmpty(prefix)) {
            return prefix + "_" + suffix;
        } else {
            return suffix;
        }
    }

    /**
     * An override point for the icon type; the show deed is applied before the view is returned.
     */
    public AutoResizeImageView createIconView(Context context) {
        AutoResizeImageView iconView = new AutoResizeImageView(context);
        setIconShowDeed(iconShowDeed, iconView);
        return iconView;
    }

    /**
     * setOrientation is called only when the value differs.
     */
    public void setOrientationValue(int orientationValue) {
        if (getOrientation() != orientationValue) {
            setOrientation(orientationValue);
        }
    }

    public void setIconShowDeed(int showType, AutoResizeImageView iconView) {
        switch (showType) {
            case 1:
                iconView.setShowDeed(1);
                break;
            case 2:
                iconView.setShowDeed(2);
                break;
            default:
                break;
        }
    }

    /**
     * The TypedArray is recycled in finally even if readTypedArray throws. The text view is
     * created before the icon, so placeIcon already sees textView when it positions the icon.
     */
    public void readAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable
                    .CombinedTextView);

            try {
                readTypedArray(typedArray);
            } finally {
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }
        //xml的情况下直接加载View
        if (!TextUtils.isEmpty(text)) {
            // Trace with orientation code 0: text is added at index 0, then getIconView adds the
            // icon at index 0, giving icon then text. With code 1 the icon is instead moved to
            // index 1, giving text then icon.
            getTextView();
        }

        if (firstIconDrawable != null) {
            getFirstIcon();
        }

        // Runs last so that subclass overrides of applyGravity win over the attribute value.
        applyGravity();
    }

    /**
     * Precedence for the icon: text_icon wins over left_icon. left_icon_width and left_icon_height
     * are read only when text_icon is absent, and icon_width and icon_height fill whichever size
     * is still WRAP_CONTENT. Example: no text_icon, left_icon_width 40px, icon_width 20px gives a
     * width of 40.
     */
    public void readTypedArray(TypedArray a) {
        if (a == null) {
            return;
        }

        textColor = a.getColor(R.styleable.CombinedTextView_text_color, 0);
        textSize = a.getDimensionPixelSize(R.styleable.CombinedTextView_text_size, -1);
        textLayoutWeight = a.getFloat(R.styleable.CombinedTextView_text_layout_weight, 0);
        leftIconWeight = a.getFloat(R.styleable.CombinedTextView_left_icon_layout_weight, 0);
        // Horizontal layout maps to code 0 and vertical to code 2; codes 1 and 3 can only come
        // from setIconOrientation.
        if (getOrientation() == HORIZONTAL) {
            iconOrientation = 0;
        } else if (getOrientation() == VERTICAL) {
            iconOrientation = 2;
        }
        firstIconDrawable = a.getDrawable(R.styleable.CombinedTextView_text_icon);
        if (firstIconDrawable == null) {
            firstIconDrawable = a.getDrawable(R.styleable
                    .CombinedTextView_left_icon);
            firstIconWidth = a.getDimensionPixelSize(R.styleable.CombinedTextView_left_icon_width, defaultSize);
            firstIconHeight = a.getDimensionPixelSize(R.styleable.CombinedTextView_left_icon_height, defaultSize);
        }
        if (firstIconWidth == defaultSize) {
            firstIconWidth = a.getDimensionPixelSize(R.styleable.CombinedTextView_icon_width, defaultSize);
        }
        if (firstIconHeight == defaultSize) {
            firstIconHeight = a.getDimensionPixelSize(R.styleable.CombinedTextView_icon_height, defaultSize);
        }
        iconTextMargin = a.getDimensionPixelSize(R.styleable.CombinedTextView_icon_text_margin, 0);

        text = a.getString(R.styleable.CombinedTextView_text);
        singleLine = a.getBoolean(R.styleable.CombinedTextView_text_singleLine, false);
        includeFontPadding = a.getBoolean(R.styleable.CombinedTextView_text_includeFontPadding, true);
        maxLines = a.getInteger(R.styleable.CombinedTextView_text_maxLines, -1);
        lines = a.getInteger(R.styleable.CombinedTextView_text_lines, -1);
        maxLength = a.getInteger(R.styleable.CombinedTextView_text_maxLength, -1);
        maxEms = a.getInteger(R.styleable.CombinedTextView_text_maxEms, -1);
        ellipsize = a.getInteger(R.styleable.CombinedTextView_text_ellipsize, 0);
        textGravity = a.getInteger(R.styleable.CombinedTextView_text_gravity, 0);

        // The local variable shadows the field, so the field is written through this; a missing
        // attribute (-1) keeps the CENTER_VERTICAL default.
        int metaGravity = a.getInteger(R.styleable.CombinedTextView_meta_gravity, -1);
        if (metaGravity >= 0) {
            this.metaGravity = gravityFromMeta(metaGravity);
        }

        iconShowDeed = a.getInteger(R.styleable.CombinedTextView_left_icon_showDeed, 0);
    }

    /**
     * Codes 0 and 2 move the icon to index 0, and codes 1 and 3 move it to index 1 when the text
     * view exists. If there is no text view yet and the icon is detached, it is added at index 0;
     * getTextView later inserts the text at index 0, which pushes the icon to index 1. Unknown
     * codes return without changing the orientation or the children.
     */
    void placeIcon(ImageView iconView, int iconOrientation) {
        int pos = indexOfChild(iconView);
        switch (iconOrientation) {
            case 0:
                setOrientationValue(LinearLayout.HORIZONTAL);
                if (pos == 0) {
                    return;
                }
                // Removing a view that is not a child does nothing, so this is harmless when pos
                // is -1 before the re-add at index 0.
                removeView(iconView);
                break;
            case 2:
                setOrientationValue(LinearLayout.VERTICAL);
                if (pos == 0) {
                    return;
                }
                removeView(iconView);
                break;
            case 1:
                setOrientationValue(LinearLayout.HORIZONTAL);
                if (pos == 1) {
                    return;
                }
                if (textView != null) {
                    //view已经加载,需要改变view位置
                    removeView(iconView);
                    addView(iconView, 1);
                    return;
                }
                //view没有加载,在添加textview的时候去调整位置
                if (pos != -1) {
                    return;
                }
                break;
            case 3:
                setOrientationValue(LinearLayout.VERTICAL);
                if (pos == 1) {
                    return;
                }
                if (textView != null) {
                    //view已经加载,需要改变view位置
                    removeView(iconView);
                    addView(iconView, 1);
                    return;
                }
                //view没有加载,在添加textview的时候去调整位置
                if (pos != -1) {
                    return;
                }
                break;
            default:
                return;
        }
        addView(iconView, 0);
    }

    /**
     * Runs once, when the text view is created; each sentinel check leaves the TextView default in
     * place for unset fields. The lines and maxLines calls come after setSingleLine, so explicit
     * counts take effect over single-line mode.
     */
    public void applyTextAttributes(@NonNull TextView textView) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }

        if (textColor != 0) {
            textView.setTextColor(textColor);
        }

        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        if (singleLine) {
            textView.setSingleLine();
        }

        textView.setIncludeFontPadding(includeFontPadding);

        if (lines > 0) {
            textView.setLines(lines);
        }

        if (maxLines > 0) {
            textView.setMaxLines(maxLines);
        }

        if (maxLength >= 0) {
            // This replaces any existing input filters with the single length filter.
            textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        if (maxEms >= 0) {
            textView.setMaxEms(maxEms);
        }

        // A non-editable single-line text with no ellipsize choice gets END truncation. The code
        // is stored back into the field, so getEllipsize reports 3 afterwards.
        if (singleLine && textView.getKeyListener() == null && ellipsize < 0) {
            //当单行时, 默认应该有省略号显示
            ellipsize = 3;
        }

        applyEllipsize(textView, ellipsize);
        // textGravity 0 maps to NO_GRAVITY, which is also what unknown codes give.
        textView.setGravity(gravityFromMeta(textGravity));
    }

    /**
     * Code 0 and unknown codes such as -1 return early, leaving any truncation already on the view
     * untouched rather than clearing it.
     */
    void applyEllipsize(@NonNull TextView textView, int ellipsize) {
        TextUtils.TruncateAt ellipsizeAt = null;

        switch (ellipsize) {
            case 0:
                //什么都不做
                return;
            case 1:
                ellipsizeAt = TextUtils.TruncateAt.START;
                break;

            case 2:
                ellipsizeAt = TextUtils.TruncateAt.MIDDLE;
                break;

            case 3:
                ellipsizeAt = TextUtils.TruncateAt.END;
                break;

            case 4:
                ellipsizeAt = TextUtils.TruncateAt.MARQUEE;
                break;
            default:
                return;
        }
        textView.setEllipsize(ellipsizeAt);
    }

    /**
     * Translates meta codes into Gravity constants. Code 1 and any unlisted code give 0, which
     * equals Gravity.NO_GRAVITY. Example: 5 gives Gravity.LEFT.
     */
    int gravityFromMeta(final int meta) {
        switch (meta) {
            case 0:
                return Gravity.NO_GRAVITY;
            case 2:
                return Gravity.CENTER;
            case 3:
                return Gravity.CENTER_HORIZONTAL;
            case 4:
                return Gravity.CENTER_VERTICAL;
            case 5:
                return Gravity.LEFT;
            case 6:
                return Gravity.RIGHT;

            default:
                return 0;
        }
    }

    public void applyGravity() {
        setGravity(metaGravity);
    }

    /**
     * An override point: getTextView uses whatever this returns as the text child.
     */
    public TextView createTextView() {
        return new SpanClickableTextView(getContext());
    }

    /**
     * hideIconLegacy and hideIconInternal both end up in hideIcon.
     */
    public void hideIconInternal() {
        hideIcon();
    }

    /**
     * Does not create the icon; if it was never built this does nothing.
     */
    @Override
    public void hideIcon() {
        if (iconView != null) {
            if (iconView.getVisibility() != GONE) {
                iconView.setVisibility(GONE);
            }
        }
    }

    public void hideIconLegacy() {
        hideIconInternal();
    }

    @Override
    public void hideText() {
        if (textView != null) {
            if (textView.getVisibility() != GONE) {
                textView.setVisibility(GONE);
            }
        }
    }

    public String getAttrSetName() {
        return "CombinedTextView";
    }

    public String getAttributePrefix() {
        return "CombinedTextView";
    }

    public int getEllipsize() {
        return ellipsize;
    }

    @Override
    public ImageView getFirstIcon() {
        return getIconView();
    }

    public int getIconOrientation() {
        return iconOrientation;
    }

    /**
     * The icon's size, margin and weight come from the fields at creation time, so later calls to
     * the size or margin setters do not reach an existing icon.
     */
    @Override
    public ImageView getIconView() {
        if (iconView == null) {
            iconView = createIconView(getContext());
            // createIconView has already applied the same show deed, so this repeats it on the new
            // view.
            setIconShowDeed(iconShowDeed, iconView);
            deprecatedSecondIcon = deprecatedIconView = iconView;

            LayoutParams iconLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (firstIconWidth != defaultSize) {
                //定义宽度
                iconLayoutParams.width = firstIconWidth;
            }
            if (firstIconHeight != defaultSize) {
                //定义高度
                iconLayoutParams.height = firstIconHeight;
            }
            iconLayoutParams.weight = leftIconWeight;

            // Must run before placement; the margin side depends on the current iconOrientation.
            setIconMargin(iconLayoutParams);

            if (firstIconDrawable != null) {
                iconView.setImageDrawable(firstIconDrawable);
                iconView.setVisibility(VISIBLE);
            } else {
                iconView.setVisibility(GONE);
            }
            iconView.setLayoutParams(iconLayoutParams);
            placeIcon(iconView, iconOrientation);
        }
        return iconView;
    }

    public int getMaxEms() {
        return maxEms;
    }

    public ImageView getSecondIcon() {
        return getFirstIcon();
    }

    public float getTextLayoutWeight() {
        return textLayoutWeight;
    }

    /**
     * The text goes at index 1 only when an icon that is not meant to trail the text already sits
     * at index 0; otherwise it goes at index 0. Example: icon code 1 already attached gives text
     * at 0 and icon at 1.
     */
    @Override
    public TextView getTextView() {
        if (textView == null) {
            textView = createTextView();
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = textLayoutWeight;

            if (iconView != null
                    && iconOrientation != 1
                    && iconOrientation != 3
                    && indexOfChild(iconView) == 0) {
                addView(textView, 1, lp);
            } else {
                addView(textView, 0, lp);
            }
            // Attributes are applied after insertion, so any setter values stored before this call
            // are used.
            applyTextAttributes(textView);
        }
        return textView;
    }

    @Override
    public long getTimeStamp() {
        return 0;
    }

    @Override
    public ViewGroup getView() {
        return this;
    }

    public ViewType getViewType() {
        return ViewType.META_VIEW;
    }

    /**
     * An INVISIBLE or not-yet-created text view counts as not visible.
     */
    @Override
    public boolean isTextVisible() {
        return textView != null && textView.getVisibility() == VISIBLE;
    }

    public boolean isIconVisible() {
        return iconView != null
                && iconView.getVisibility() == VISIBLE;
    }

    @Override
    public boolean isIconShown() {
        return iconView != null
                && iconView.getVisibility() == VISIBLE;
    }

    /**
     * True only for codes 1 and 3 (icon after the text) when the icon exists and is VISIBLE.
     */
    public boolean isIconBesideText() {
        return isIconVisible() && (iconOrientation == 1 || iconOrientation == 3);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    /**
     * @param ellipsize the ellipsize to set
     */
    public void setEllipsize(int ellipsize) {
        this.ellipsize = ellipsize;
        if (textView != null) {
            setTextEllipsize(ellipsize);
        }
    }

    /**
     * Forces creation of the icon even for a null drawable, which then leaves it GONE.
     */
    public void setFirstIcon(Drawable firstIcon) {
        this.firstIconDrawable = firstIcon;
        ImageView icon = getFirstIcon();
        icon.setImageDrawable(firstIcon);
        icon.setVisibility(firstIcon != null ? VISIBLE : GONE);
    }

    /**
     * 设置图标高度
     *
     * @param firstIconHeight
     */
    public void setFirstIconHeight(int firstIconHeight) {
        this.firstIconHeight = firstIconHeight;
    }

    /**
     * 设置图标宽度
     *
     * @param firstIconWidth
     */
    public void setFirstIconWidth(int firstIconWidth) {
        this.firstIconWidth = firstIconWidth;
    }

    /**
     * Puts the margin on the side facing the text. Example: margin 8 with code 2 (icon above) sets
     * bottomMargin 8; code 0 sets rightMargin. A margin of 0 or null params changes nothing.
     */
    void setIconMargin(LayoutParams iconLayoutParams) {
        if (iconTextMargin != 0 && iconLayoutParams != null) {
            switch (iconOrientation) {
                case 0:
                    iconLayoutParams.rightMargin = iconTextMargin;
                    break;
                case 1:
                    iconLayoutParams.leftMargin = iconTextMargin;
                    break;
                case 3:
                    iconLayoutParams.topMargin = iconTextMargin;
                    break;
                case 2:
                    iconLayoutParams.bottomMargin = iconTextMargin;
                    break;
            }
        }
    }

    @Override
    public void setIconOrientation(int orientation) {
        if (orientation != iconOrientation) {
            // getIconView may first create and place the icon using the old code, and placeIcon
            // then moves it for the new one; the field is updated only afterwards.
            placeIcon(getIconView(), orientation);
            iconOrientation = orientation;
        }
    }

    /**
     * @param iconTextMargin 图标与文字的间距
     */
    public void setIconTextMargin(int iconTextMargin) {
        this.iconTextMargin = iconTextMargin;
    }

    public void setIncludeFontPadding(boolean includeFontPadding) {
        this.includeFontPadding = includeFontPadding;
        if (textView != null) {
            textView.setIncludeFontPadding(this.includeFontPadding);
        }
    }

    /**
     * The int weight is stored as a float. When the icon has no layout params, default params from
     * this layout are used.
     */
    public void setLeftIconLayoutWeight(int leftIconLayoutWeight) {
        if (!FloatUtils.floatsEqual(this.leftIconWeight, leftIconLayoutWeight)) {
            this.leftIconWeight = leftIconLayoutWeight;
            if (iconView != null) {
                LayoutParams layoutParams = (LayoutParams) iconView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = generateDefaultLayoutParams();
                }

                layoutParams.weight = this.leftIconWeight;
                iconView.setLayoutParams(layoutParams);
            }

        }
    }

    public void setMaxEms(int maxEms) {
        this.maxEms = maxEms;
        // A negative value is stored but never pushed to the text view.
        if (textView != null && maxEms >= 0) {
            textView.setMaxEms(maxEms);
        }
    }

    public void setMaxLines(int maxLines) {
        // Non-positive values are ignored and the field is not changed.
        if (maxLines > 0 && this.maxLines != maxLines) {
            this.maxLines = maxLines;
            if (textView != null) {
                this.textView.setMaxLines(this.maxLines);
            }
        }
    }

    public void setMetaGravity(int metaGravity) {
        // A negative code keeps the current gravity but still reapplies it.
        if (metaGravity >= 0) {
            this.metaGravity = gravityFromMeta(metaGravity);
        }
        applyGravity();
    }

    public void setRightIconLayoutWeight(int rightIconLayoutWeight) {
    }

    /**
     * @param singleLine the textView to singleLine
     */
    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        if (textView != null) {
            // Unlike applyTextAttributes, this passes false too, so it can turn single-line mode
            // off.
            this.textView.setSingleLine(this.singleLine);
        }
    }

    /**
     * @param text the textView to set
     */
    public void setText(String text) {
        this.text = text;
        if (textView != null) {
            textView.setText(this.text);
        }
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        if (textView != null) {
            // Here 0 is pushed as a real color, unlike the creation path, which treats 0 as unset.
            this.textView.setTextColor(textColor);
        }
    }

    /**
     * Requires a non-null textView; setEllipsize checks for that before calling.
     */
    void setTextEllipsize(int ellipsize) {
        applyEllipsize(textView, ellipsize);
    }

    public void setTextGravity(int gravity) {
        // Codes of 0 or below are ignored, so this setter cannot set NO_GRAVITY.
        if (gravity > 0 && textGravity != gravity) {
            textGravity = gravity;
            if (textView != null) {
                textView.setGravity(gravityFromMeta(textGravity));
            }
        }
    }

    public void setTextLayoutWeight(int textLayoutWeight) {
        if (!FloatUtils.floatsEqual(this.textLayoutWeight, textLayoutWeight)) {
            this.textLayoutWeight = textLayoutWeight;
            if (textView != null) {
                LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = generateDefaultLayoutParams();
                }

                layoutParams.weight = this.textLayoutWeight;
                textView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * set text size
     *
     * @param textSize
     */
    public void setTextSize(float textSize) {
        // The size is in pixels and is applied only to an existing text view.
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }
}
