/*
 * Base Parcelable for queue messages, holding the sending process and a payload of any type. The
 * process is written as a presence int followed by the parcelable, then the payload through
 * ParcelUtils. Subclasses must call these methods first and append their own fields after.
 */
package com.iqiyi.apmq.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.wow.ParcelUtils;

public abstract class MQContent implements Parcelable {

    public ProcessInfo process;

    public Object payload;

    MQContent() {}

    MQContent(Object payload) {
        this.payload = payload;
    }

    public void readFromParcel(Parcel in) {
        ClassLoader classLoader = MQContent.class.getClassLoader();
        boolean pNotNull = in.readInt() == 1;
        if (pNotNull) process = (ProcessInfo) in.readParcelable(classLoader);
        payload = ParcelUtils.readObject(in);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        if (process != null) {
            out.writeInt(1);
            out.writeParcelable(process, 0);
        } else {
            out.writeInt(0);
        }
        ParcelUtils.writeObject(out, payload);
    }
}
