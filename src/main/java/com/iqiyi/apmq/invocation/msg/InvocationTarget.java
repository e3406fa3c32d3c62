/*
 * Sends a pair of classes across a parcel by name. The primary class is required, and the
 * secondary class is optional, with an int flag before it recording whether it is present. On
 * reading, the receiving process resolves each name back to a Class through Reflect.
 */
package com.iqiyi.apmq.invocation.msg;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.wow.Reflect;

public class InvocationTarget implements Parcelable {

    public Class<?> primaryClass;

    public Class<?> secondaryClass;

    InvocationTarget() {

    }

    public InvocationTarget(@NonNull Class<?> pClass, @Nullable Class<?> sClass) {
        primaryClass = pClass;
        secondaryClass = sClass;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // primaryClass must be non-null here, since its name is always written.
        dest.writeString(primaryClass.getName());
        // Writes 1 before the secondary name when one is present, and 0 otherwise.
        if (secondaryClass != null) {
            dest.writeInt(1);
            dest.writeString(secondaryClass.getName());
        } else {
            dest.writeInt(0);
        }
    }

    public void readFromParcel(Parcel src) {
        // Each class must be loadable by name in the receiving process for Reflect.forName to
        // resolve it.
        primaryClass = Reflect.forName(src.readString()).getType();
        // A non-zero flag means a second name follows; otherwise secondaryClass stays null.
        if (src.readInt() != 0) {
            secondaryClass = Reflect.forName(src.readString()).getType();
        }
    }

    public static final Creator<InvocationTarget> CREATOR = new Creator<InvocationTarget>() {
        @Override
        public InvocationTarget createFromParcel(Parcel source) {
            InvocationTarget t = new InvocationTarget();
            t.readFromParcel(source);
            return t;
        }

        @Override
        public InvocationTarget[] newArray(int size) {
            return new InvocationTarget[size];
        }
    };
}
