/*
 * Holds one element's style as raw string attributes and carries it between components as a Parcel
 * or through Java serialization. convert turns the non-null attributes into a StyleSet and caches
 * it in styleSet. That set is either fresh or built from a parent set, depending on mode, and each
 * value is passed to its own attribute handler. The cached set is transient and is not parceled,
 * yet equals, hashCode and toString all read it, so their results for one instance change once
 * convert has run. writeToParcel and the Parcel constructor share a fixed field order that differs
 * from the declaration order.
 */
package org.velreren.basecard.v3.data.style;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.velreren.basecard.common.Keep;
import org.velreren.basecard.v3.style.StyleSet;
import org.velreren.basecard.v3.style.attribute.AlignStyle;
import org.velreren.basecard.v3.style.attribute.BackgroundColorStyle;
import org.velreren.basecard.v3.style.attribute.CenterYStyle;
import org.velreren.basecard.v3.style.attribute.ColorStyle;
import org.velreren.basecard.v3.style.attribute.FontSizeStyle;
import org.velreren.basecard.v3.style.attribute.FontStyleStyle;
import org.velreren.basecard.v3.style.attribute.TextShadowStyle;
import org.velreren.basecard.v3.style.attribute.BorderStartColorStyle;
import org.velreren.basecard.v3.style.attribute.BorderEndColorStyle;
import org.velreren.basecard.v3.style.attribute.BorderRadiusStyle;
import org.velreren.basecard.v3.style.attribute.BorderGradientAngleStyle;
import org.velreren.basecard.v3.style.attribute.CenterXStyle;
import org.velreren.basecard.v3.style.attribute.EndColorStyle;
import org.velreren.basecard.v3.style.attribute.GradientAngleStyle;
import org.velreren.basecard.v3.style.attribute.InnerAlignStyle;
import org.velreren.basecard.v3.style.attribute.MarginStyle;
import org.velreren.basecard.v3.style.attribute.PaddingStyle;
import org.velreren.basecard.v3.style.attribute.ShadowStyle;
import org.velreren.basecard.v3.style.attribute.StartColorStyle;
import org.velreren.basecard.v3.style.attribute.TextLinesStyle;
import org.velreren.basecard.v3.style.attribute.WidthStyle;
import org.velreren.basecard.v3.style.attribute.HeightStyle;
import org.velreren.basecard.v3.style.attribute.FontFamilyStyle;
import org.velreren.basecard.v3.style.attribute.FontWeightStyle;

@Keep
public class Style implements Parcelable, Serializable {


    static long serialVersionUID = 1;

    /**
     * 为 "1" 时不合并父样式集
     */
    String mode;
    /**
     * 宽度
     */
    public String width;
    /**
     * 高度
     */
    public String height;
    /**
     * 文本颜色
     */
    public String color;
    /**
     * 背景色
     */
    public String background_color;
    /**
     * 内对齐方式
     */
    public String inner_align;

    /**
     * convert passes this to AlignStyle under the key "align", separately from inner_align, which
     * goes to InnerAlignStyle.
     */
    public String align;

    /**
     * 外间距
     */
    public String margin;
    /**
     * 文本字号
     */
    public String font_size;
    /**
     * 内间距
     */
    public String padding;
    /**
     * 文本最大行数
     */
    public String text_lines;
    /**
     * 圆角
     */
    public String border_radius;
    /**
     * 文本粗细
     */
    public String font_weight;
    /**
     * 文字风格
     */
    public String font_style;
    /**
     * 字体
     */
    public String font_family;
    /**
     * 文本阴影
     */
    public String text_shadow;
    /**
     * 背景阴影
     */
    public String shadow;
    /**
     * 渐变起始颜色
     */
    public String start_color;
    /**
     * 渐变结束颜色
     */
    public String end_color;

    /**
     * 渐变中心X坐标
     */
    public String center_x;
    /**
     * 渐变中心Y坐标
     */
    public String center_y;
    /**
     * 渐变角度
     */
    public String gradient_angle;
    /**
     * 描边渐变起始颜色
     */
    public String border_start_color;
    /**
     * 描边渐变结束颜色
     */
    public String border_end_color;
    /**
     * 描边渐变角度
     */
    public String border_gradient_angle;

    /**
     * Holds the set made by the latest convert call. Java serialization drops it because it is
     * transient, and writeToParcel skips it, so a restored Style holds null here until convert
     * runs again.
     */
    transient StyleSet styleSet;

    public Style() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, ending with mode, align,
     * font_family, text_shadow and shadow. A new field must be added at the same position in both
     * methods, or every later field shifts into the wrong slot.
     */
    public Style(Parcel in) {
        width = in.readString();
        height = in.readString();
        color = in.readString();
        background_color = in.readString();
        inner_align = in.readString();
        margin = in.readString();
        font_size = in.readString();
        padding = in.readString();
        text_lines = in.readString();
        border_radius = in.readString();
        font_weight = in.readString();
        font_style = in.readString();
        start_color = in.readString();
        end_color = in.readString();
        center_x = in.readString();
        center_y = in.readString();
        gradient_angle = in.readString();
        border_start_color = in.readString();
        border_end_color = in.readString();
        border_gradient_angle = in.readString();
        mode = in.readString();
        align = in.readString();
        font_family = in.readString();
        text_shadow = in.readString();
        shadow = in.readString();
    }

    /**
     * 由各属性生成样式集；合并模式下以父样式集的副本为基础
     */
    public StyleSet convert(StyleSet parentSet) {
        StyleSet set;
        // A fresh set is used when mode is "1" or there is no parent; otherwise cloneWithName
        // builds the base from the parent under this style's name. For example, mode null with a
        // parent takes the clone branch, while mode "1" takes the fresh branch even when a parent
        // is given.
        if (!isMergeMode() || null == parentSet) {
            // The name comes from getStyleName, so it is this style's hashCode at this moment; the
            // second argument is an empty string.
            set = new StyleSet(getStyleName(), "");
        } else {
            try {
                set = parentSet.cloneWithName(getStyleName());
            } catch (CloneNotSupportedException e) {
                set = new StyleSet(getStyleName(), "");
            }
        }
        // The result is cached before any attribute is applied, so getStyleSet returns this same
        // object, which the applies below then fill in place.
        styleSet = set;
        // Each attribute is applied only when it is non-null, so an unset field does not touch the
        // set. The key passed is the hyphenated form of the field name; for example,
        // background_color goes in as "background-color".
        if (null != width) {
            // For example, width "100" reaches WidthStyle as ("width", "100"); parsing the string
            // is left to each handler's apply.
            WidthStyle.instance().apply(set, "width", width);
        }
        if (null != align) {
            AlignStyle.instance().apply(set, "align", align);
        }
        if (null != height) {
            HeightStyle.instance().apply(set, "height", height);
        }
        if (null != color) {
            ColorStyle.instance().apply(set, "color", color);
        }
        if (null != background_color) {
            BackgroundColorStyle.instance().apply(set, "background-color", background_color);
        }
        if (null != inner_align) {
            InnerAlignStyle.instance().apply(set, "inner-align", inner_align);
        }
        if (null != margin) {
            MarginStyle.instance().apply(set, "margin", margin);
        }
        if (null != font_size) {
            FontSizeStyle.instance().apply(set, "font-size", font_size);
        }
        if (null != padding) {
            PaddingStyle.instance().apply(set, "padding", padding);
        }
        if (null != text_lines) {
            TextLinesStyle.instance().apply(set, "text-lines", text_lines);
        }
        if (null != border_radius) {
            BorderRadiusStyle.instance().apply(set, "border-radius", border_radius);
        }
        if (null != font_weight) {
            FontWeightStyle.instance().apply(set, "font-weight", font_weight);
        }
        if (null != font_style) {
            FontStyleStyle.instance().apply(set, "font-style", font_style);
        }
        if (null != font_family) {
            FontFamilyStyle.instance().apply(set, "font-family", font_family);
        }
        if (null != text_shadow) {
            TextShadowStyle.instance().apply(set, "text-shadow", text_shadow);
        }
        if (null != shadow) {
            ShadowStyle.instance().apply(set, "shadow", shadow);
        }
        if (null != start_color) {
            StartColorStyle.instance().apply(set, "start-color", start_color);
        }
        if (null != end_color) {
            EndColorStyle.instance().apply(set, "end-color", end_color);
        }
        if (null != center_x) {
            CenterXStyle.instance().apply(set, "center-x", center_x);
        }
        if (null != center_y) {
            CenterYStyle.instance().apply(set, "center-y", center_y);
        }
        if (null != gradient_angle) {
            GradientAngleStyle.instance().apply(set, "gradient-angle", gradient_angle);
        }
        if (null != border_start_color) {
            BorderStartColorStyle.instance().apply(set, "border-start-color", border_start_color);
        }
        if (null != border_end_color) {
            BorderEndColorStyle.instance().apply(set, "border-end-color", border_end_color);
        }
        if (null != border_gradient_angle) {
            BorderGradientAngleStyle.instance().apply(set, "border-gradient-angle", border_gradient_angle);
        }
        // Returns the object now held in styleSet. Calling convert again builds and caches a new
        // set, replacing the old reference.
        return set;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only strings and no file descriptors.
        return 0;
    }

    /**
     * Returns null until convert has run on this instance, including after unparceling or
     * deserialization.
     */
    public StyleSet getStyleSet() {
        return styleSet;
    }

    /**
     * Merging is the default: null or any value other than "1" counts as merge mode. For example,
     * mode null gives true, "0" gives true and "1" gives false.
     */
    public boolean isMergeMode() {
        return !"1".equals(mode);
    }

    /**
     * Names the StyleSet built by convert as the decimal form of hashCode at call time. The name
     * therefore depends on every attribute and on the styleSet field; for example, a Style with
     * all fields null and no cached set is named "0".
     */
    String getStyleName() {
        return String.valueOf(hashCode());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison means a subclass instance never equals a plain Style, even when
        // every field matches.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Style style = (Style) o;

        // Compares the cached sets through StyleSet.equals, with null matching only null. Two
        // Styles with identical attributes are therefore unequal when only one of them has been
        // converted.
        if (getStyleSet() != null ? !getStyleSet().equals(style.getStyleSet()) : style.getStyleSet() != null) {
            return false;
        }
        // Each attribute from here on is compared null-safely: two nulls match, while a null and a
        // non-null never do.
        if (mode != null ? !mode.equals(style.mode) : style.mode != null) {
            return false;
        }
        if (width != null ? !width.equals(style.width) : style.width != null) {
            return false;
        }
        if (height != null ? !height.equals(style.height) : style.height != null) {
            return false;
        }
        if (color != null ? !color.equals(style.color) : style.color != null) {
            return false;
        }
        if (background_color != null ? !background_color.equals(style.background_color) : style.background_color != null) {
            return false;
        }
        if (inner_align != null ? !inner_align.equals(style.inner_align) : style.inner_align != null) {
            return false;
        }
        if (align != null ? !align.equals(style.align) : style.align != null) {
            return false;
        }
        if (margin != null ? !margin.equals(style.margin) : style.margin != null) {
            return false;
        }
        if (font_size != null ? !font_size.equals(style.font_size) : style.font_size != null) {
            return false;
        }
        if (padding != null ? !padding.equals(style.padding) : style.padding != null) {
            return false;
        }
        if (text_lines != null ? !text_lines.equals(style.text_lines) : style.text_lines != null) {
            return false;
        }
        if (border_radius != null ? !border_radius.equals(style.border_radius) : style.border_radius != null) {
            return false;
        }
        if (font_weight != null ? !font_weight.equals(style.font_weight) : style.font_weight != null) {
            return false;
        }
        if (font_style != null ? !font_style.equals(style.font_style) : style.font_style != null) {
            return false;
        }
        if (font_family != null ? !font_family.equals(style.font_family) : style.font_family != null) {
            return false;
        }
        if (text_shadow != null ? !text_shadow.equals(style.text_shadow) : style.text_shadow != null) {
            return false;
        }
        if (shadow != null ? !shadow.equals(style.shadow) : style.shadow != null) {
            return false;
        }
        if (start_color != null ? !start_color.equals(style.start_color) : style.start_color != null) {
            return false;
        }
        if (end_color != null ? !end_color.equals(style.end_color) : style.end_color != null) {
            return false;
        }
        if (center_x != null ? !center_x.equals(style.center_x) : style.center_x != null) {
            return false;
        }
        if (center_y != null ? !center_y.equals(style.center_y) : style.center_y != null) {
            return false;
        }
        if (gradient_angle != null ? !gradient_angle.equals(style.gradient_angle) : style.gradient_angle != null) {
            return false;
        }
        if (border_start_color != null ? !border_start_color.equals(style.border_start_color) : style.border_start_color != null) {
            return false;
        }
        if (border_end_color != null ? !border_end_color.equals(style.border_end_color) : style.border_end_color != null) {
            return false;
        }
        // The last field decides the result directly instead of going through another if.
        return border_gradient_angle != null ? border_gradient_angle.equals(style.border_gradient_angle) : style.border_gradient_angle == null;

    }

    @Override
    public int hashCode() {
        // Starts from the cached set's hash, so both this value and the name from getStyleName
        // change once convert stores a set.
        int result = getStyleSet() != null ? getStyleSet().hashCode() : 0;
        // Each field folds in as result = 31 * result + fieldHash, with null counting as 0 and int
        // overflow wrapping. Fields are taken in the same order equals compares them, and with the
        // set and every field null the result stays 0 throughout.
        result = 31 * result + (mode != null ? mode.hashCode() : 0);
        result = 31 * result + (width != null ? width.hashCode() : 0);
        result = 31 * result + (height != null ? height.hashCode() : 0);
        result = 31 * result + (color != null ? color.hashCode() : 0);
        result = 31 * result + (background_color != null ? background_color.hashCode() : 0);
        result = 31 * result + (inner_align != null ? inner_align.hashCode() : 0);
        result = 31 * result + (align != null ? align.hashCode() : 0);
        result = 31 * result + (margin != null ? margin.hashCode() : 0);
        result = 31 * result + (font_size != null ? font_size.hashCode() : 0);
        result = 31 * result + (padding != null ? padding.hashCode() : 0);
        result = 31 * result + (text_lines != null ? text_lines.hashCode() : 0);
        result = 31 * result + (border_radius != null ? border_radius.hashCode() : 0);
        result = 31 * result + (font_weight != null ? font_weight.hashCode() : 0);
        result = 31 * result + (font_style != null ? font_style.hashCode() : 0);
        result = 31 * result + (font_family != null ? font_family.hashCode() : 0);
        result = 31 * result + (text_shadow != null ? text_shadow.hashCode() : 0);
        result = 31 * result + (shadow != null ? shadow.hashCode() : 0);
        result = 31 * result + (start_color != null ? start_color.hashCode() : 0);
        result = 31 * result + (end_color != null ? end_color.hashCode() : 0);
        result = 31 * result + (center_x != null ? center_x.hashCode() : 0);
        result = 31 * result + (center_y != null ? center_y.hashCode() : 0);
        result = 31 * result + (gradient_angle != null ? gradient_angle.hashCode() : 0);
        result = 31 * result + (border_start_color != null ? border_start_color.hashCode() : 0);
        result = 31 * result + (border_end_color != null ? border_end_color.hashCode() : 0);
        result = 31 * result + (border_gradient_angle != null ? border_gradient_angle.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints the cached set first through its own toString, then each attribute in quotes; a
        // null attribute shows as 'null'.
        return "Style{" +
                "styleSet=" + styleSet +
                ", mode='" + mode + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", color='" + color + '\'' +
                ", background_color='" + background_color + '\'' +
                ", inner_align='" + inner_align + '\'' +
                ", align='" + align + '\'' +
                ", margin='" + margin + '\'' +
                ", font_size='" + font_size + '\'' +
                ", padding='" + padding + '\'' +
                ", text_lines='" + text_lines + '\'' +
                ", border_radius='" + border_radius + '\'' +
                ", font_weight='" + font_weight + '\'' +
                ", font_style='" + font_style + '\'' +
                ", font_family='" + font_family + '\'' +
                ", text_shadow='" + text_shadow + '\'' +
                ", shadow='" + shadow + '\'' +
                ", start_color='" + start_color + '\'' +
                ", end_color='" + end_color + '\'' +
                ", center_x='" + center_x + '\'' +
                ", center_y='" + center_y + '\'' +
                ", gradient_angle='" + gradient_angle + '\'' +
                ", border_start_color='" + border_start_color + '\'' +
                ", border_end_color='" + border_end_color + '\'' +
                ", border_gradient_angle='" + border_gradient_angle + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format that Style(Parcel) reads back; styleSet is not written.
        dest.writeString(width);
        dest.writeString(height);
        dest.writeString(color);
        dest.writeString(background_color);
        dest.writeString(inner_align);
        dest.writeString(margin);
        dest.writeString(font_size);
        dest.writeString(padding);
        dest.writeString(text_lines);
        dest.writeString(border_radius);
        dest.writeString(font_weight);
        dest.writeString(font_style);
        dest.writeString(start_color);
        dest.writeString(end_color);
        dest.writeString(center_x);
        dest.writeString(center_y);
        dest.writeString(gradient_angle);
        dest.writeString(border_start_color);
        dest.writeString(border_end_color);
        dest.writeString(border_gradient_angle);
        // mode is written after the border gradient fields even though it is declared first, and
        // the reader expects it at this position.
        dest.writeString(mode);
        dest.writeString(align);
        dest.writeString(font_family);
        dest.writeString(text_shadow);
        dest.writeString(shadow);
    }

    /**
     * Parcelable requires this static CREATOR. It rebuilds each Style through the Parcel
     * constructor and so depends on that constructor's field order.
     */
    public static Creator<Style> CREATOR = new Creator<Style>() {

        @Override
        public Style createFromParcel(Parcel source) {
            return new Style(source);
        }

        @Override
        public Style[] newArray(int size) {
            return new Style[size];
        }
    };
}
