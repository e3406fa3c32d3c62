/*
 * Parcelable carrier for an EventMessage and a sticky flag, used as the argument of
 * EventBusApi.post. The flag is handled first and the message second, and the message is written
 * and read through ParcelUtils.
 */
package com.iqiyi.apmq.event.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.wow.EventMessage;
import com.iqiyi.wow.ParcelUtils;

public class EventPayload implements Parcelable {

    public EventMessage data;
    public boolean sticky;

    /**
     * Package-private for CREATOR, which builds an empty holder and then fills it with
     * readFromParcel.
     */
    EventPayload() {}

    public EventPayload(EventMessage message, boolean sticky) {
        this.data = message;
        this.sticky = sticky;
    }

    public void readFromParcel(Parcel in) {
        sticky = in.readInt() != 0;
        data = (EventMessage) ParcelUtils.readObject(in);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeByte((byte) (sticky ? 1:0));
        ParcelUtils.writeObject(out, data);
    }

    public static final Creator<EventPayload> CREATOR = new Creator<EventPayload>() {
        public EventPayload createPayload(Parcel in) {
            EventPayload holder = new EventPayload();
            holder.readFromParcel(in);
            return holder;
        }

        public EventPayload[] newPayloadArray(int size) {
            return new EventPayload[size];
        }

        @Override
        public EventPayload createFromParcel(Parcel in) {
            return createPayload(in);
        }

        @Override
        public EventPayload[] newArray(int size) {
            return newPayloadArray(size);

        }
    };
}
