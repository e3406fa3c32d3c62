/*
 * Public wrapper that moves one value across a Parcel as a blob. writeToParcel flattens mData with
 * Parcel.writeValue into a temporary Parcel and passes that to writeBlobToParcel. The Parcel
 * constructor reads it back with readBlobFromParcel.
 */
package com.iqiyi.cable;

import android.os.Parcel;
import android.os.Parcelable;

public class IPCLargeData<T> extends AspectClosure implements Parcelable{
    static String TAG = "IPCLargeData";
    T mData;

    public IPCLargeData() {
    }

    public IPCLargeData(Parcel in) {
        // Unchecked cast: the type parameter is not sent, so T is whatever the reading code
        // assumes.
        this.mData = (T)readBlobFromParcel(in);
    }

    public static <T> IPCLargeData<T> create(T data) {
        IPCLargeData<T> largeData = new IPCLargeData<>();
        largeData.mData = data;
        return largeData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public T getData() {
        return mData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Parcel realValueWrapper = Parcel.obtain();
        // writeValue accepts only types that Parcel can marshal and throws a RuntimeException for
        // others.
        realValueWrapper.writeValue(this.mData);
        writeBlobToParcel(dest, realValueWrapper);
        realValueWrapper.recycle();
    }

    public static Creator<IPCLargeData> CREATOR = new Creator<IPCLargeData>() {
        @Override
        public IPCLargeData createFromParcel(Parcel source) {
            return new IPCLargeData(source);
        }

        @Override
        public IPCLargeData[] newArray(int size) {
            return new IPCLargeData[size];
        }
    };
}
