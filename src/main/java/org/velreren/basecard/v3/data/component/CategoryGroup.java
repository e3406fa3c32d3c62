/*
 * Groups category leaves under a sub id and sub name; Gson reads the leaves from the JSON key
 * "items". The group travels in a parcel after ITEM's own fields. selectIndex tracks a chosen
 * position apart from the parcelled data.
 */
package org.velreren.basecard.v3.data.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.velreren.basecard.common.Keep;
import org.velreren.basecard.v3.data.element.CategoryLeaf;

@Keep
public class CategoryGroup extends ITEM implements Parcelable, Serializable
{
    static long serialVersionUID = 1L;

    public static Creator<CategoryGroup> CREATOR = new Creator<CategoryGroup>()
    {
        public CategoryGroup createCategoryGroup(Parcel in)
        {
            return new CategoryGroup(in);
        }

        public CategoryGroup[] createCategoryGroupArray(int size)
        {
            return new CategoryGroup[size];
        }

        @Override
        public CategoryGroup createFromParcel(Parcel in)
        {
            return new CategoryGroup(in);
        }

        @Override
        public CategoryGroup[] newArray(int size)
        {
            return new CategoryGroup[size];
        }
    };
    public String subId;
    public String subName;
    /**
     * The value -1 means no leaf is chosen. The field is not parcelled, and field initializers
     * also run in the Parcel constructor, so every group rebuilt from a parcel starts at -1 again.
     */
    public int selectIndex = -1;
    @SerializedName("items")
    public List<CategoryLeaf> categoryLeafList;

    public CategoryGroup()
    {

    }

    /**
     * Reads ITEM's fields, then subId, subName and the leaf list, matching the order of
     * writeToParcel. Leaves are rebuilt through CategoryLeaf.CREATOR.
     */
    public CategoryGroup(Parcel in)
    {
        super(in);
        subId = in.readString();
        subName = in.readString();
        categoryLeafList = in.createTypedArrayList(CategoryLeaf.CREATOR);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(subId);
        dest.writeString(subName);
        dest.writeTypedList(categoryLeafList);
    }

    @Override
    public String toString()
    {
        return "CategoryGroup{" +
                "subId='" + subId + '\'' +
                ", subName='" + subName + '\'' +
                ", categoryLeafList=" + categoryLeafList +
                '}';
    }

}
