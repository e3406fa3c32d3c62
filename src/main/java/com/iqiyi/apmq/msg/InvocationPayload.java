/*
 * Describes one method call sent between processes: the owning class, the declared return class,
 * the Method, its arguments and the result. Classes travel by name and are resolved with
 * Reflect.forName on read, so both sides must be able to load the same classes. Arguments and the
 * result go through ParcelUtils, and on write the Method is passed in to pick how they are
 * written.
 */
package com.iqiyi.apmq.msg;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.wow.ParcelUtils;
import com.iqiyi.wow.Reflect;

import java.lang.reflect.Method;

public class InvocationPayload implements Parcelable {

    public Class<?> ownerClass;
    public Class<?> returnClass;
    public Method method;
    public Object[] args;
    public Object result;

    InvocationPayload() {}

    public InvocationPayload(@NonNull Class<?> ownerClass, @Nullable Class<?> returnClass, Method method, Object[] args) {
        this.ownerClass = ownerClass;
        this.returnClass = returnClass;
        this.method = method;
        this.args = args;
    }

    public void readFromParcel(Parcel in) {
        ownerClass = Reflect.forName(in.readString()).getType();
        boolean isReturnClassExists = in.readInt() != 0;
        // A flag int comes before the optional name. For example, a String return writes 1 then
        // java.lang.String, and a null returnClass writes only 0.
        returnClass = isReturnClassExists ? Reflect.forName(in.readString()).getType() : null;
        method = ParcelUtils.readMethod(in);
        args = ParcelUtils.readObjects(in);
        result = ParcelUtils.readObject(in);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // ownerClass must be non-null, since its name is written without a check; the field order
        // here must match readFromParcel.
        out.writeString(ownerClass.getName());
        if (returnClass != null) {
            out.writeInt(1);
            out.writeString(returnClass.getName());
        } else {
            out.writeInt(0);
        }
        ParcelUtils.writeMethod(out, method);
        ParcelUtils.writeObjects(out, args, ParcelUtils.getParameterAdapters(method));
        ParcelUtils.writeObjectAnnotated(out, result, method);
    }

    public static final Creator<InvocationPayload> CREATOR = new Creator<InvocationPayload>() {
        public InvocationPayload createPayload(Parcel in) {
            InvocationPayload holder = new InvocationPayload();
            holder.readFromParcel(in);
            return holder;
        }

        public InvocationPayload[] newPayloadArray(int size) {
            return new InvocationPayload[size];
        }

        @Override
        public InvocationPayload createFromParcel(Parcel in) {
            return createPayload(in);
        }

        @Override
        public InvocationPayload[] newArray(int size) {
            return newPayloadArray(size);

        }
    };
}
