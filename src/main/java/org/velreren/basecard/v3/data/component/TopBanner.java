/*
 * Extends Banner with three child block lists for the left, middle and right sides, read from
 * "l_blocks", "m_blocks" and "r_blocks". A parcel holds Banner's fields followed by the three
 * lists in left, middle, right order, in both directions. blockCount sums the three lists.
 */
package org.velreren.basecard.v3.data.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.velreren.basecard.common.Keep;
import org.velreren.basecard.common.utils.CardUtils;

@Keep
public class TopBanner extends Banner implements Parcelable, Serializable
{
    static long serialVersionUID = 1L;

    public static Creator<TopBanner> CREATOR = new Creator<TopBanner>()
    {
        public TopBanner createTopBanner(Parcel in)
        {
            return new TopBanner(in);
        }

        public TopBanner[] createTopBannerArray(int size)
        {
            return new TopBanner[size];
        }

        @Override
        public TopBanner createFromParcel(Parcel in)
        {
            return new TopBanner(in);
        }

        @Override
        public TopBanner[] newArray(int size)
        {
            return new TopBanner[size];
        }
    };

    /**
     * 实体区的子block信息
     */
    @SerializedName("l_blocks")
    public List<Block> leftBlockList;

    /**
     * 实体区的子block信息
     */
    @SerializedName("m_blocks")
    public List<Block> middleBlockList;

    /**
     * 实体区的子block信息
     */
    @SerializedName("r_blocks")
    public List<Block> rightBlockList;

    public TopBanner()
    {

    }

    /**
     * Reads Banner's fields, then the left, middle and right lists, which is the order
     * writeToParcel uses. Swapping any two reads would put blocks on the wrong side after
     * unparcelling.
     */
    public TopBanner(Parcel in)
    {
        super(in);
        leftBlockList = in.createTypedArrayList(Block.CREATOR);
        middleBlockList = in.createTypedArrayList(Block.CREATOR);
        rightBlockList = in.createTypedArrayList(Block.CREATOR);
    }

    /**
     * Adds the sizes CardUtils.size reports for all three lists; for example, 2 left, 1 middle and
     * 3 right blocks give 6.
     */
    @Override
    public int blockCount()
    {
        return CardUtils.size(leftBlockList)
                + CardUtils.size(rightBlockList)
                + CardUtils.size(middleBlockList);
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
        dest.writeTypedList(leftBlockList);
        dest.writeTypedList(middleBlockList);
        dest.writeTypedList(rightBlockList);
    }

}
