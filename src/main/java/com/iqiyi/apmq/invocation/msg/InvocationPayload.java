/*
 * Carries one reflective call, meaning its method, its arguments and its result, as a Parcelable.
 * All three are written and read through ParcelUtils in the same fixed order.
 */
package com.iqiyi.apmq.invocation.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.wow.ParcelUtils;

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
        ParcelUtils.writeMethod(dest, this.method);
        // The arguments are written with adapters taken from the method's parameters, but they are
        // read back without them.
        ParcelUtils.writeObjects(dest, this.args, ParcelUtils.getParameterAdapters(this.method));
        // The result is written alongside the method, so the method must be set before parceling.
        ParcelUtils.writeObjectAnnotated(dest, this.result, this.method);
    }

    /**
     * The reads must follow the write order exactly: method, then arguments, then result.
     */
    public void readFromParcel(Parcel src) {
        this.method = ParcelUtils.readMethod(src);
        this.args = ParcelUtils.readObjects(src);
        this.result = ParcelUtils.readObject(src);
    }

    public static final Parcelable.Creator<InvocationPayload> CREATOR = new Parcelable.Creator<InvocationPayload>() {
        @Override
        public InvocationPayload createFromParcel(Parcel source) {
            // CREATOR alone uses the package-private no-arg constructor, filling the fields
            // straight from the parcel.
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
