/*
 * An event bus message carrying an integer type and a content string, sent as a Parcelable.
 * writeToParcel writes the base fields, then the type, then the content, and the Parcel
 * constructor reads them back in that order after super(in), so the two must change together.
 * reset returns the fields to the values of an unset event, type -1 and null content.
 */
package org.teldetix.video.qimo.eventdata;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

@Keep
public class QimoBroadcastData extends BaseEventBusMessageEvent<QimoBroadcastData> implements Parcelable {

    public int mType = -1;
    public String mContent;

    public QimoBroadcastData(int type, String content) {
        mType = type;
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }

    public int getType() {
        return mType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public QimoBroadcastData(Parcel in) {
        super(in);
        mType = in.readInt();
        mContent = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mType);
        dest.writeString(mContent);
    }

    /**
     * The Android Parcelable mechanism looks this up under the name CREATOR to rebuild instances
     * through the Parcel constructor.
     */
    public static Creator<QimoBroadcastData> CREATOR = new Creator<QimoBroadcastData>() {
        @Override
        public QimoBroadcastData createFromParcel(Parcel source) {
            return new QimoBroadcastData(source);
        }

        @Override
        public QimoBroadcastData[] newArray(int size) {
            return new QimoBroadcastData[size];
        }
    };

    @Override
    public void reset() {
        super.reset();
        mType = -1;
        mContent = null;
    }
}
