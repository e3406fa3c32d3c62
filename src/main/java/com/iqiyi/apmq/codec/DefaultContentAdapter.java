/*
 * Encodes message content with Parcel.writeValue and decodes it with readValue, through a shared
 * INSTANCE. Types read back must be visible to this class's own class loader.
 */
package com.iqiyi.apmq.codec;

import android.os.Parcel;
import android.support.annotation.NonNull;

public class DefaultContentAdapter implements MQContentAdapter {

    public static DefaultContentAdapter INSTANCE = new DefaultContentAdapter();

    @Override
    public void writeContent(@NonNull Parcel parcel, @NonNull Object msg) {
        parcel.writeValue(msg);
    }

    @Override
    public Object readContent(@NonNull Parcel parcel) {
        return parcel.readValue(DefaultContentAdapter.class.getClassLoader());
    }
}
