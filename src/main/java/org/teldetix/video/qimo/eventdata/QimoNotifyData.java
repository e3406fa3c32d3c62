/*
 * An event bus message tagged with the action "Qimo" that carries a video description, sent as a
 * Parcelable. The description crosses the Parcel as the JSON string from toJsonString and is
 * rebuilt with fromJsonString on read.
 */
package org.teldetix.video.qimo.eventdata;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import org.teldetix.video.qimo.businessdata.QimoVideoDesc;
import org.velreren.android.corejar.log.CoreLog;
import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

@Keep
public class QimoNotifyData extends BaseEventBusMessageEvent<QimoNotifyData> implements Parcelable {

    public static String TAG = "QimoNotifyData";

    public QimoVideoDesc mVideoData;

    public QimoNotifyData(QimoVideoDesc data) {
        // Sets the inherited action field to "Qimo" for instances built directly; the Parcel
        // constructor does not set it and logs whatever value super(in) left.
        this.mMessageInfoAction = "Qimo";
        CoreLog.d(TAG, "write mMessageInfoAction is: ", mMessageInfoAction);
        mVideoData = data;
    }

    public QimoVideoDesc getVideoData(){
       return mVideoData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public QimoNotifyData(Parcel in) {
        super(in);
        CoreLog.d(TAG, "read mMessageInfoAction is: ", mMessageInfoAction);
        String data = in.readString();
        // A null description is written as an empty string, and an empty or null string skips
        // creation here, so a null description round-trips as null.
        if (!TextUtils.isEmpty(data)) {
            mVideoData = new QimoVideoDesc();
            mVideoData.fromJsonString(data);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mVideoData == null ? "" : mVideoData.toJsonString());
    }

    public static Creator<QimoNotifyData> CREATOR = new Creator<QimoNotifyData>() {
        @Override
        public QimoNotifyData createFromParcel(Parcel source) {
            return new QimoNotifyData(source);
        }

        @Override
        public QimoNotifyData[] newArray(int size) {
            return new QimoNotifyData[size];
        }
    };

    @Override
    public void reset() {
        super.reset();
        mVideoData = null;
    }
}
