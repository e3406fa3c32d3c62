/*
 * Carries six string fields about a mini app as a Parcelable, so an instance can travel through a
 * Parcel between components or processes.
 */
package com.iqiyi.minapps;

import android.os.Parcel;
import android.os.Parcelable;

public class MinAppsInfo implements Parcelable {

    public String appKey;
    public String iconUrl;
    public String title;
    public String description;
    public String serviceCatory;
    public String subjectInfo;

    public MinAppsInfo() {

    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing either order
     * without the other swaps values.
     */
    private MinAppsInfo(Parcel parcel) {
        appKey = parcel.readString();
        iconUrl = parcel.readString();
        title = parcel.readString();
        description = parcel.readString();
        serviceCatory = parcel.readString();
        subjectInfo = parcel.readString();

    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appKey);
        dest.writeString(iconUrl);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(serviceCatory);
        dest.writeString(subjectInfo);
    }

    /**
     * Android finds this static CREATOR by name to rebuild instances through the private Parcel
     * constructor.
     */
    public static Creator<MinAppsInfo> CREATOR = new Creator<MinAppsInfo>() {
        @Override
        public MinAppsInfo createFromParcel(Parcel source) {
            return new MinAppsInfo(source);
        }

        @Override
        public MinAppsInfo[] newArray(int size) {
            return new MinAppsInfo[size];
        }

    };
}
