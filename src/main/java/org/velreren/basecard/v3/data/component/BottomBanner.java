/*
 * Extends Banner with one list of child blocks, read from JSON key "blocks". Parcel reading and
 * writing share one order: Banner's fields first, then the typed block list. blockCount reports
 * the size of that list.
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
public class BottomBanner extends Banner implements Parcelable, Serializable
{
    static long serialVersionUID = 1L;

    public static Creator<BottomBanner> CREATOR = new Creator<BottomBanner>()
    {
        public BottomBanner createBottomBanner(Parcel in)
        {
            return new BottomBanner(in);
        }

        public BottomBanner[] createBottomBannerArray(int size)
        {
            return new BottomBanner[size];
        }

        @Override
        public BottomBanner createFromParcel(Parcel in)
        {
            return new BottomBanner(in);
        }

        @Override
        public BottomBanner[] newArray(int size)
        {
            return new BottomBanner[size];
        }
    };

    /**
     * 实体区的子block信息
     */
    @SerializedName("blocks")
    public List<Block> blockList;

    public BottomBanner()
    {

    }

    /**
     * Banner's fields must be read first because writeToParcel writes them first. The blocks are
     * rebuilt through Block.CREATOR.
     */
    public BottomBanner(Parcel in)
    {
        super(in);
        blockList = in.createTypedArrayList(Block.CREATOR);
    }

    /**
     * Counts the child blocks with CardUtils.size instead of Banner's fixed 0.
     */
    @Override
    public int blockCount()
    {
        return CardUtils.size(blockList);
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
        dest.writeTypedList(blockList);
    }


}
