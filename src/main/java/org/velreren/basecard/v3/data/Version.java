/*
 * Names one versioned resource by name, version string and URL, used by PageBase for layout lists
 * and script sources. It parcels the three strings in that order, and the Parcel constructor reads
 * them back in the same order.
 */
package org.velreren.basecard.v3.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.velreren.basecard.common.Keep;

@Keep
public class Version implements Parcelable, Serializable {
    static long serialVersionUID = 1L;
    public String name;
    public String version;
    public String url;


    public Version() {
    }

    /**
     * Must mirror writeToParcel field for field; null strings survive the round trip as null.
     */
    public Version(Parcel in) {
        name = in.readString();
        version = in.readString();
        url = in.readString();
    }

    @Override
    public String toString() {
        return "Version{" +
                "name='" + name + '\'' +
                ", version='" + version + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(version);
        dest.writeString(url);
    }

    public static Creator<Version> CREATOR = new Creator<Version>() {
        @Override
        public Version createFromParcel(Parcel in) {
            return new Version(in);
        }

        @Override
        public Version[] newArray(int size) {
            return new Version[size];
        }
    };
}
