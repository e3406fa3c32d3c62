/*
 * Holds a key string with an integer count and makes the pair Parcelable. writeToParcel writes key
 * then count, the Parcel constructor reads them back in the same order, and CREATOR uses that
 * constructor to rebuild instances.
 */
package com.velreren.qyapm.agent.android.okhttp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SummaryInfo implements Parcelable {

    String key;

    int count;

    public SummaryInfo(String key, int count) {
        this.key = key;
        this.count = count;
    }

    /**
     * Reads must follow the write order in writeToParcel, key before count, or the values are
     * misread.
     */
    public SummaryInfo(Parcel in) {
        key = in.readString();
        count = in.readInt();
    }

    public int getCount() {
        return count;
    }

    public String getKey() {
        return key;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeInt(count);
    }

    /**
     * Android finds this through the public static CREATOR field; both overrides just delegate to
     * the helper methods above.
     */
    public static Parcelable.Creator<SummaryInfo> CREATOR = new Parcelable.Creator<SummaryInfo>() {
        public SummaryInfo parseSummaryInfo(Parcel parcel) {
            return new SummaryInfo(parcel);
        }

        public SummaryInfo[] newSummaryArray(int size) {
            return new SummaryInfo[size];
        }

        @Override
        public SummaryInfo createFromParcel(Parcel source) {
            return parseSummaryInfo(source);
        }

        @Override
        public SummaryInfo[] newArray(int size) {
            return newSummaryArray(size);
        }
    };
}
