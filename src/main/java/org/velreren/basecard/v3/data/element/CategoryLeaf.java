/*
 * Describes one node of a category tree parsed from JSON, where each leaf can hold child leaves
 * under the "items" key. The same nesting is rebuilt when a leaf is passed through an Android
 * Parcel. Flag fields are ints read as 1 meaning on, for example defaultSelected and
 * hideThumbnail.
 */
package org.velreren.basecard.v3.data.element;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.velreren.basecard.common.Keep;

@Keep
public class CategoryLeaf implements Parcelable, Serializable {

    public String leafId;
    public String leafName;

    /**
     * 1：默认选中
     */
    public int defaultSelected;

    /**
     * 1：不显示缩略图
     */
    public int hideThumbnail;

    public int isIgnore;

    /**
     * 1：排序
     */
    public int isSort;

    public String show_order;

    /**
     * Child leaves share this class, so a tree of any depth is parsed, parcelled and printed by
     * recursion.
     */
    @SerializedName("items")
    public List<CategoryLeaf> categoryLeafList;
    public String bg_color;

    // 分类标签名字颜色，未选中状态
    public String font_color;
    // 分类标签名字颜色，被选中状态
    public String selected_color;
    public String source;

    /**
     * Prints child leaves through their own toString, so a deep tree yields one long nested
     * string.
     */
    @Override
    public String toString() {
        return "CategoryLeaf{" +
                "leafId='" + leafId + '\'' +
                ", leafName='" + leafName + '\'' +
                ", defaultSelected=" + defaultSelected +
                ", hideThumbnail=" + hideThumbnail +
                ", isIgnore=" + isIgnore +
                ", isSort=" + isSort +
                ", show_order='" + show_order + '\'' +
                ", categoryLeafList=" + categoryLeafList +
                ", bg_color='" + bg_color + '\'' +
                ", font_color='" + font_color + '\'' +
                ", selected_color='" + selected_color + '\'' +
                ", source ='" + source + '\'' +'}';
    }

    public CategoryLeaf() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them; swapping any two
     * silently shifts every later value.
     */
    public CategoryLeaf(Parcel in) {
        leafId = in.readString();
        leafName = in.readString();
        defaultSelected = in.readInt();
        hideThumbnail = in.readInt();
        isIgnore = in.readInt();
        isSort = in.readInt();
        show_order = in.readString();
        // Rebuilds the children with this class's CREATOR, which recurses into grandchildren. A
        // null list written by writeTypedList comes back as null rather than an empty list.
        categoryLeafList = in.createTypedArrayList(CategoryLeaf.CREATOR);
        bg_color = in.readString();
        font_color = in.readString();
        selected_color = in.readString();
        source = in.readString();
    }

    public static Creator<CategoryLeaf> CREATOR = new Creator<CategoryLeaf>() {
        public CategoryLeaf createFromParcel(Parcel source) {
            return new CategoryLeaf(source);
        }

        public CategoryLeaf[] newArray(int size) {
            return new CategoryLeaf[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(leafId);
        dest.writeString(leafName);
        dest.writeInt(defaultSelected);
        dest.writeInt(hideThumbnail);
        dest.writeInt(isIgnore);
        dest.writeInt(isSort);
        dest.writeString(show_order);
        // Writes the children before the colour fields, matching the read position in the Parcel
        // constructor.
        dest.writeTypedList(categoryLeafList);
        dest.writeString(bg_color);
        dest.writeString(font_color);
        dest.writeString(selected_color);
        dest.writeString(source);
    }

    static long serialVersionUID = 1L;
}
