package com.iqiyi.apmq.invocation.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.wow.MethodParcels;
import com.iqiyi.wow.ParcelValues;

import java.lang.reflect.Method;

public class InvocationPayload implements Parcelable {
    public Method method;
    public Object[] args;
    public Object result;

    InvocationPayload() {

    }

    public InvocationPayload(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodParcels.writeMethod(dest, this.method);
        ParcelValues.writeArgs(dest, this.args, MethodParcels.parameterTypes(this.method));
        ParcelValues.writeResult(dest, this.result, this.method);
    }

    public void readFromParcel(Parcel src) {
        this.method = MethodParcels.readMethod(src);
        this.args = ParcelValues.readArgs(src);
        this.result = ParcelValues.readResult(src);
    }

    public static final Parcelable.Creator<InvocationPayload> CREATOR = new Parcelable.Creator<InvocationPayload>() {
        @Override
        public InvocationPayload createFromParcel(Parcel source) {
            InvocationPayload payload = new InvocationPayload();
            payload.readFromParcel(source);
            return payload;
        }

        @Override
        public InvocationPayload[] newArray(int size) {
            return new InvocationPayload[size];
        }
    };
}
