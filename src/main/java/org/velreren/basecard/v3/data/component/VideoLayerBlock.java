/*
 * A Block with an extra int type and a CardStatistics field. Its parcel appends only type, after
 * all of Block's fields.
 */
package org.velreren.basecard.v3.data.component;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.velreren.basecard.common.Keep;
import org.velreren.basecard.v3.data.statistics.CardStatistics;

@Keep
public class VideoLayerBlock extends Block implements Parcelable, Serializable {

    public CardStatistics mEndLayerStatistics;

    public int type;


    public VideoLayerBlock() {

    }

    /**
     * Block's constructor consumes all of Block's fields first, so type must remain the last value
     * read, matching writeToParcel.
     */
    public VideoLayerBlock(Parcel in) {
        super(in);
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(type);
    }

    /**
     * Needed so a parcelled VideoLayerBlock comes back as this subclass. Block.CREATOR would build
     * a plain Block and leave type unread.
     */
    public static Creator<VideoLayerBlock> CREATOR = new Creator<VideoLayerBlock>() {
        public VideoLayerBlock createVideoLayerBlock(Parcel in) {
            return new VideoLayerBlock(in);
        }

        public VideoLayerBlock[] createVideoLayerBlockArray(int size) {
            return new VideoLayerBlock[size];
        }

        @Override
        public VideoLayerBlock createFromParcel(Parcel in) {
            return new VideoLayerBlock(in);
        }

        @Override
        public VideoLayerBlock[] newArray(int size) {
            return new VideoLayerBlock[size];
        }
    };
}
