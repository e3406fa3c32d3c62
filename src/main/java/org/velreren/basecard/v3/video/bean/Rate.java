/*
 * Wraps a single long, len, so it can travel both through an Android Parcel and through Java
 * serialization. The Parcel form is just that one long, written by writeToParcel and read back by
 * the Parcel constructor.
 */
package org.velreren.basecard.v3.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.velreren.basecard.common.Keep;

@Keep
public class Rate implements Parcelable, Serializable {
    public long len;

    /**
     * Reads the one long that writeToParcel wrote, so both sides must stay a single
     * writeLong/readLong pair.
     */
    public Rate(Parcel in) {
        len = in.readLong();
    }

    public static Creator<Rate> CREATOR = new Creator<Rate>() {
        @Override
        public Rate createFromParcel(Parcel in) {
            return new Rate(in);
        }

        @Override
        public Rate[] newArray(int size) {
            return new Rate[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(len);
    }
}
