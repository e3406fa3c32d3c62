package org.velreren.video.module.message.exbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An event posted on the app's event bus, named by its action. Subclasses add their fields after
 * the action in the parcel and clear them in reset().
 */
public class BaseEventBusMessageEvent<T> implements Parcelable {
    protected String mMessageInfoAction;

    public BaseEventBusMessageEvent() {
    }

    public BaseEventBusMessageEvent(Parcel in) {
        mMessageInfoAction = in.readString();
    }

    public void setAction(String action) {
        mMessageInfoAction = action;
    }

    public void reset() {
        mMessageInfoAction = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMessageInfoAction);
    }
}
