/*
 * Pairs a player MvModel with its MvModelExtra flags, a duration and a file path, and parcels all
 * four in a fixed order so a media clip can be passed between components.
 */
package com.iqiyi.videougc.edit.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.video.mediaplayer.MvModel;
import com.iqiyi.videougc.edit.sdk.MvModelExtra;

public class MediaModel implements Parcelable {
    public MvModel mvModel;
    public MvModelExtra extra;
    /**
     * VideoEditData.totalDuration adds this value only for models whose mvModel is non-null.
     */
    public long duration;
    public String path;

    public MediaModel() {
    }

    public MediaModel(MvModel mvModel) {
        this.mvModel = mvModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the Parcel constructor; a null mvModel or extra is
        // written as null and reads back as null.
        dest.writeParcelable(this.mvModel, flags);
        dest.writeParcelable(this.extra, flags);
        dest.writeLong(this.duration);
        dest.writeString(this.path);
    }

    protected MediaModel(Parcel in) {
        // Each nested object is read with its own class's loader so that its CREATOR can be found.
        this.mvModel = in.readParcelable(MvModel.class.getClassLoader());
        this.extra = in.readParcelable(MvModelExtra.class.getClassLoader());
        this.duration = in.readLong();
        this.path = in.readString();
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel source) {
            return new MediaModel(source);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };
}
