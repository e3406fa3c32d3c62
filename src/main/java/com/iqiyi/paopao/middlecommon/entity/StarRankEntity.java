package com.iqiyi.paopao.middlecommon.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A star of a ranking list; it travels inside the parcels of the entities that list stars. */
public class StarRankEntity implements Parcelable {

    public StarRankEntity() {
    }

    StarRankEntity(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<StarRankEntity> CREATOR = new Creator<StarRankEntity>() {
        @Override
        public StarRankEntity createFromParcel(Parcel in) {
            return new StarRankEntity(in);
        }

        @Override
        public StarRankEntity[] newArray(int size) {
            return new StarRankEntity[size];
        }
    };
}
