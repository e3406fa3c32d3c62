/*
 * Holds no fields, so its parcel form is empty: writeToParcel writes nothing and the Parcel
 * constructor reads nothing, which keeps the two in step. CREATOR rebuilds an entity from a parcel
 * and allocates arrays of it.
 */
package com.iqiyi.paopao.middlecommon.components.episode.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** One episode of an episode tab page; it travels inside PPEpisodeTabEntity's parcel. */
public class PPEpisodeEntity implements Parcelable {

    public PPEpisodeEntity() {
    }

    PPEpisodeEntity(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
    }

    public static final Creator<PPEpisodeEntity> CREATOR = new Creator<PPEpisodeEntity>() {
        @Override
        public PPEpisodeEntity createFromParcel(Parcel in) {
            return new PPEpisodeEntity(in);
        }

        @Override
        public PPEpisodeEntity[] newArray(int size) {
            return new PPEpisodeEntity[size];
        }
    };
}
