/*
 * Parcelable that carries a result value along with an int hash code and a method tag; the value
 * goes through AspectClosure's flag-and-value encoding and the other two fields are written as
 * plain int and string.
 */
package com.iqiyi.cable;

import android.os.Parcel;
import android.os.Parcelable;

class IPCCallbackResult extends AspectClosure implements Parcelable {
    int mCallbackHashCode;
    Object mResult;
    String mMethodTag;

    public IPCCallbackResult(int callbackHashCode, Object result, String methodTag) {
        this.mCallbackHashCode = callbackHashCode;
        this.mResult = result;
        mMethodTag = methodTag;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: flag and result, then hash
     * code, then tag. Reordering either side breaks decoding.
     */
    public IPCCallbackResult(Parcel in) {
        this.mResult = readFlagAndValue(in);
        this.mCallbackHashCode = in.readInt();
        this.mMethodTag = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    int getCallbackHashCode() {
        return mCallbackHashCode;
    }

    String getMethodTag() {
        return mMethodTag;
    }

    Object getResult() {
        return mResult;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeFlagAndValue(dest, this.mResult);
        dest.writeInt(mCallbackHashCode);
        dest.writeString(mMethodTag);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static Creator<IPCCallbackResult> CREATOR = new Creator<IPCCallbackResult>() {
        @Override
        public IPCCallbackResult createFromParcel(Parcel source) {
            return new IPCCallbackResult(source);
        }

        @Override
        public IPCCallbackResult[] newArray(int size) {
            return new IPCCallbackResult[size];
        }
    };
}
