/*
 * Parcelable wrapper for the single value returned by a remote call, encoded with AspectClosure's
 * flag-and-value scheme. create builds one on the serving side, and the Parcel constructor
 * rebuilds it through CREATOR, which IPCable's stub and proxy both use.
 */
package com.iqiyi.cable;

import android.os.Parcel;
import android.os.Parcelable;

class IPCInvokeResult extends AspectClosure implements Parcelable{
    Object mResult;

    /**
     * Used by create, which then fills mResult directly.
     */
    public IPCInvokeResult() {
    }

    public IPCInvokeResult(Parcel in) {
        this.mResult = readFlagAndValue(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    Object getResult() {
        return mResult;
    }

    public static IPCInvokeResult create(Object result) {
        IPCInvokeResult ipcResult = new IPCInvokeResult();
        ipcResult.mResult = result;
        return ipcResult;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeFlagAndValue(dest, this.mResult);
    }

    static Parcelable.Creator<IPCInvokeResult> CREATOR = new Parcelable.Creator<IPCInvokeResult>() {
        @Override
        public IPCInvokeResult createFromParcel(Parcel source) {
            return new IPCInvokeResult(source);
        }

        @Override
        public IPCInvokeResult[] newArray(int size) {
            return new IPCInvokeResult[size];
        }
    };
}
