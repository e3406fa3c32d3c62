/*
 * Writes any value Parcel supports with writeValue and reads it back with this class's loader;
 * INSTANCE is a single shared adapter with no state.
 */
package com.iqiyi.wow;

import android.os.Parcel;
import android.support.annotation.NonNull;

import com.iqiyi.apmq.codec.MQContentAdapter;

public class ObjectContentAdapter implements MQContentAdapter {
    public static final ObjectContentAdapter INSTANCE = new ObjectContentAdapter();

    @Override
    public Object readContent(@NonNull Parcel source) {
        return source.readValue(ObjectContentAdapter.class.getClassLoader());
    }

    @Override
    public void writeContent(@NonNull Parcel dest, @NonNull Object content) {
        dest.writeValue(content);
    }
}
