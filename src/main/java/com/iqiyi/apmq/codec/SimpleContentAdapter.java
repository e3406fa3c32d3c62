/*
 * Carries only an object's class name through the Parcel. The reader makes a fresh instance with
 * Reflect.forName(...).newInstance(), so no field values survive the trip.
 */
package com.iqiyi.apmq.codec;

import android.os.Parcel;
import android.support.annotation.NonNull;

import com.iqiyi.wow.Reflect;

public class SimpleContentAdapter<T> implements MQContentAdapter<T> {

    @Override
    public void writeContent(@NonNull Parcel parcel, @NonNull T t) {
        String clazzName = t.getClass().getName();
        parcel.writeString(clazzName);
    }

    @Override
    public T readContent(@NonNull Parcel parcel) {
        String clazzName = parcel.readString();
        T t = (T) Reflect.forName(clazzName).newInstance();

        // A null result from reflection becomes an IllegalStateException, so callers never receive
        // null.
        if (t != null) {
            return t;
        } else {
            throw new IllegalStateException("SimpleContentAdapter ERROR!");
        }
    }
}
