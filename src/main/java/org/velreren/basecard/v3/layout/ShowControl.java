/*
 * Holds display settings for a card group, such as how many cards to show, separator styles,
 * background and slide timing. It is filled from JSON by field name through Gson and passed
 * between components as a Parcelable or Serializable. The Parcel constructor and writeToParcel
 * must list their fields in the same order and with the same types.
 */
package org.velreren.basecard.v3.layout;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.velreren.basecard.common.Keep;
import org.velreren.basecard.v3.data.element.Element;

@Keep
public class ShowControl implements Parcelable, Serializable {
    /** 是否展示组所有卡片 */
    public int show_all;
    /** 腰封展示卡片个数 */
    public int show_num = -1;
    public int float_type;

    /** 分组顶部分割线样式 */
    public String top_separate_style;
    /** 分组底部分割线样式 */
    public String bottom_separate_style;
    /** 腰封之间分割线 */
    public String row_separate_style;
    /** 分组背景颜色*/
    public String background_color;
    /** 数据展示模式 */
    public String show_state;
    /** 横滑卡片展示间隔时间 */
    public int slide_interval;

    public String show_type;

    /**
     * 卡片顶部分割线详细样式
     */
    public String top_separate_url;

    /**
     * 卡片底部分割线详细样式
     */
    public String bottom_separate_url;

    /**
     * 腰封之间分割线样式
     */
    public String row_separate_url;

    /**
     * Filled from the JSON key bg_img rather than from the field name.
     */
    @SerializedName("bg_img")
    public Element.Background background;

    /**
     * 标识是否需要css预加载
     */
    public String preload;

    /**
     * 组中卡片是否使用默认背景
     */
    public String use_default_background;

    public static Parcelable.Creator<ShowControl> CREATOR = new Creator<ShowControl>() {
        @Override
        public ShowControl createFromParcel(Parcel in) {
            return new ShowControl(in);
        }

        @Override
        public ShowControl[] newArray(int size) {
            return new ShowControl[size];
        }
    };

    /**
     * Leaves every field at its default, including the -1 for show_num.
     */
    public ShowControl() {
    }

    /**
     * Reads ints and strings in exactly the writeToParcel order. Shifting one read misaligns every
     * later field.
     */
    public ShowControl(Parcel in) {
        show_all = in.readInt();
        show_num = in.readInt();
        float_type = in.readInt();
        top_separate_style = in.readString();
        bottom_separate_style = in.readString();
        row_separate_style = in.readString();
        background_color = in.readString();
        show_state = in.readString();
        slide_interval = in.readInt();
        show_type = in.readString();
        // Uses the Background class's loader so the nested Parcelable can be re-created.
        background = in.readParcelable(Element.Background.class.getClassLoader());
        preload = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(show_all);
        dest.writeInt(show_num);
        dest.writeInt(float_type);
        dest.writeString(top_separate_style);
        dest.writeString(bottom_separate_style);
        dest.writeString(row_separate_style);
        dest.writeString(background_color);
        dest.writeString(show_state);
        dest.writeInt(slide_interval);
        dest.writeString(show_type);
        // Written with the caller's flags. A null background is written and read back as null.
        dest.writeParcelable(background, flags);
        dest.writeString(preload);
    }
}
