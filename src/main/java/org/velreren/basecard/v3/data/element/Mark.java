/*
 * Models a mark shown on an element, building on button data with text, image, size and colour
 * fields. Before the inherited post-parse steps, afterParser fills a missing icon URL from img or
 * from a resource key and lets t replace the text. Its parserStyle builds the icon and item style
 * sets from inline styles only when no class key is given. The Parcel format appends the mark
 * fields after the button data, with effective stored as one byte.
 */
package org.velreren.basecard.v3.data.element;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velreren.baselib.utils.StringUtils;

import java.io.Serializable;

import org.velreren.basecard.common.Keep;
import org.velreren.basecard.common.statics.CardStatics;
import org.velreren.basecard.v3.style.StyleSet;

@Keep
public class Mark extends Button implements Parcelable, Serializable {

    static long serialVersionUID = 1L;


    public Mark() {
    }


    public String t;
    public String r_t;
    public String img;
    public int type;

    public String t_bg; // 角标文字背景颜色
    public String t_color; // 角标文字颜色
    public String w; // 角标逻辑宽
    public String h; // 角标逻辑高
    /**
     * Defaults to true for marks built by Gson or the no-argument constructor.
     */
    public boolean effective = true;

    @Override
    public void afterParser() {
        // An existing icon_url wins; otherwise img wins over resolving icon_n, which needs a
        // context and a non-empty result.
        if (StringUtils.isEmpty(icon_url)) {
            if (!StringUtils.isEmpty(img)) {
                icon_url = img;
            } else if (!StringUtils.isEmpty(icon_n) && CardStatics.getContext() != null) {
                String url = CardStatics.getResourceUrl(icon_n);
                if (!StringUtils.isEmpty(url)) {
                    icon_url = url;
                }
            }
        }
        if (t != null) {
            text = t;
        }
        // Runs after the text and icon are filled so the inherited steps see the final values.
        super.afterParser();
    }

    /**
     * String keys naming mark slots; see MARK_KEY_BR_2 for a second slot at the same corner.
     */
    public static String MARK_KEY_TL = "lu_mark";
    public static String MARK_KEY_TR = "ru_mark";
    public static String MARK_KEY_BL = "ld_mark";
    public static String MARK_KEY_BR = "rd_mark";

    public static String MARK_KEY_BR_2 = "rd_mark_2";

    public static String MARK_KEY_CT = "ct_mark";

    public static String MARK_KEY_BB = "bt_mark";

    /**
     * Reads in the same order writeToParcel writes: icon_n, t, r_t, img, w, h, type, t_bg,
     * t_color, effective.
     */
    public Mark(Parcel in) {
        super(in);

        icon_n = in.readString();

        t = in.readString();
        r_t = in.readString();
        img = in.readString();
        w = in.readString();
        h = in.readString();

        type = in.readInt();

        t_bg = in.readString();
        t_color = in.readString();

        effective = in.readByte() != 0;
    }


    public static Parcelable.Creator<Mark> CREATOR = new Parcelable.Creator<Mark>() {
        public Mark createFromParcel(Parcel source) {
            return new Mark(source);
        }

        public Mark[] newArray(int size) {
            return new Mark[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);


        dest.writeString(icon_n);

        dest.writeString(t);
        dest.writeString(r_t);
        dest.writeString(img);
        dest.writeString(w);
        dest.writeString(h);

        dest.writeInt(type);
        dest.writeString(t_bg);
        dest.writeString(t_color);

        dest.writeByte(effective ? (byte) 1 : (byte) 0);
    }


    @Override
    public void parserStyle( ) {

        // Converts from scratch with null, unlike Element's version, and only when no icon set
        // exists yet and no icon_class is given.
        if (null == iconStyleSet
                && this.icon_class == null
                && icon_style != null) {
            StyleSet styleSet = icon_style.convert(null);
            if (styleSet != null) {
                iconStyleSet = styleSet;
                iconStyleSet.update();
            }
        }

        // When item_class is set, the set is left for getStyleSet to fetch by that key.
        if (null == itemStyleSet
                && this.item_class == null
                && style != null) {
            StyleSet styleSet = style.convert(null);
            if (styleSet != null) {
                itemStyleSet = styleSet;
                itemStyleSet.update();
            }
        }
    }

    @Override
    public String getIconUrl() {
        // Returns the stored field directly, which afterParser may have filled.
        return icon_url;
    }


    @Override
    public boolean isEmpty() {
        // Stricter than Button: a background whose chosen URL is empty still counts as empty.
        return isEmptyText()
                && TextUtils.isEmpty(getIconUrl())
                && (background == null || TextUtils.isEmpty(background.getUrl()));
    }
}
