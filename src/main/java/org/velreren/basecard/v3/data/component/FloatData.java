/*
 * Carries a list of FloatItem entries plus three string fields through parcels and Java
 * serialization. The list is written and read first, followed by block_size, block_now and
 * has_more in that fixed order.
 */
package org.velreren.basecard.v3.data.component;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

import org.velreren.basecard.common.Keep;

@Keep
public class FloatData implements Parcelable, Serializable {

    /**
     * Parcelled as a typed list through FloatItem.CREATOR, so each entry follows FloatItem's own
     * field order.
     */
    public ArrayList<FloatItem> blocks;
    public String block_size;
    public String block_now;
    /**
     * Kept as a String here, unlike FloatItem.has_more, which is a boxed Boolean.
     */
    public String has_more;


    public FloatData() {
    }

    /**
     * Reads in the same order writeToParcel writes: the list, then block_size, block_now and
     * has_more.
     */
    public FloatData(Parcel in) {
        blocks = in.createTypedArrayList(FloatItem.CREATOR);
        block_size = in.readString();
        block_now = in.readString();
        has_more = in.readString();
    }

    public static Creator<FloatData> CREATOR = new Creator<FloatData>() {
        public FloatData createFloatData(Parcel in) {
            return new FloatData(in);
        }

        public FloatData[] createFloatDataArray(int size) {
            return new FloatData[size];
        }

        @Override
        public FloatData createFromParcel(Parcel in) {
            return new FloatData(in);
        }

        @Override
        public FloatData[] newArray(int size) {
            return new FloatData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(blocks);
        dest.writeString(block_size);
        dest.writeString(block_now);
        dest.writeString(has_more);
    }
}
