/*
 * An event bus message carrying whether earphone audio is on, sent as a Parcelable. The flag is
 * written and read through ParcelBooleanHelper after the base class fields, so writeToParcel and
 * the Parcel constructor must stay in step with the super calls. reset clears the flag back to
 * false on top of the base reset.
 */
package org.teldetix.video.qimo.eventdata;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import org.teldetix.video.qimo.ParcelBooleanHelper;
import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

@Keep
public class QimoEarphoneStateData extends BaseEventBusMessageEvent<QimoEarphoneStateData> implements Parcelable {

    public boolean mIsEarphoneOn;

    public QimoEarphoneStateData(boolean isEarphoneOn) {
        mIsEarphoneOn = isEarphoneOn;
    }

    public boolean isEarphoneOn() {
        return mIsEarphoneOn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public QimoEarphoneStateData(Parcel in) {
        super(in);
        // Reads with the same helper that writeToParcel uses, so the boolean's encoding stays
        // matched.
        mIsEarphoneOn = ParcelBooleanHelper.readBoolean(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelBooleanHelper.writeBoolean(dest, mIsEarphoneOn);
    }

    public static Creator<QimoEarphoneStateData> CREATOR = new Creator<QimoEarphoneStateData>() {
        @Override
        public QimoEarphoneStateData createFromParcel(Parcel source) {
            return new QimoEarphoneStateData(source);
        }

        @Override
        public QimoEarphoneStateData[] newArray(int size) {
            return new QimoEarphoneStateData[size];
        }
    };

    @Override
    public void reset() {
        super.reset();
        mIsEarphoneOn =false;
    }
}
