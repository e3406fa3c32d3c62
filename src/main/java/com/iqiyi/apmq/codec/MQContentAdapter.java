/*
 * Converts one content type to and from a Parcel; @Keep keeps the interface from being removed or
 * renamed by code shrinking.
 */
package com.iqiyi.apmq.codec;

import android.os.Parcel;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

@Keep
public interface MQContentAdapter<T> {

    void writeContent(@NonNull Parcel parcel, @NonNull T content);

    Object readContent(@NonNull Parcel parcel);
}
