/*
 * Holds three boolean playback flags for a media item and flattens them to and from a Parcel, one
 * byte per flag, so it can be passed between Android components.
 */
package com.iqiyi.videougc.edit.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class MvModelExtra implements Parcelable {
    public boolean muted;
    public boolean looping;
    public boolean trimmed;

    public MvModelExtra() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 for true and 0 for false, and the Parcel
        // constructor must read them back in this same order: muted, looping, trimmed.
        dest.writeByte((byte) (this.muted ? 1 : 0));
        dest.writeByte((byte) (this.looping ? 1 : 0));
        dest.writeByte((byte) (this.trimmed ? 1 : 0));
    }

    protected MvModelExtra(Parcel in) {
        // Any nonzero byte reads back as true.
        this.muted = in.readByte() != 0;
        this.looping = in.readByte() != 0;
        this.trimmed = in.readByte() != 0;
    }

    public static final Creator<MvModelExtra> CREATOR = new Creator<MvModelExtra>() {
        @Override
        public MvModelExtra createFromParcel(Parcel source) {
            return new MvModelExtra(source);
        }

        @Override
        public MvModelExtra[] newArray(int size) {
            return new MvModelExtra[size];
        }
    };
}
