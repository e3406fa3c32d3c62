/*
 * A Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so an instance takes no bytes in an enclosing parcel and always comes back empty.
 */
package com.iqiyi.paopao.middlecommon.components.star;

import android.os.Parcel;
import android.os.Parcelable;

/** The star who wrote or answered a comment; it travels inside CommentEntity's parcel. */
public class StarUserInfoEntity implements Parcelable {

    public StarUserInfoEntity() {
    }

    /**
     * Reads nothing to match writeToParcel; any field added later must be written and read in the
     * same order here.
     */
    StarUserInfoEntity(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<StarUserInfoEntity> CREATOR = new Creator<StarUserInfoEntity>() {
        @Override
        public StarUserInfoEntity createFromParcel(Parcel in) {
            return new StarUserInfoEntity(in);
        }

        @Override
        public StarUserInfoEntity[] newArray(int size) {
            return new StarUserInfoEntity[size];
        }
    };
}
