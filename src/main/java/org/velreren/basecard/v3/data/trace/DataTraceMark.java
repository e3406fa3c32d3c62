/*
 * Records when a piece of card data was loaded and when it was last parsed, along with the app
 * version strings, and carries them across a Parcel or Java serialization. A mark starts fresh
 * with both times equal. reload moves only the parse time, and the readable load time is formatted
 * lazily and cached.
 */
package org.velreren.basecard.v3.data.trace;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.velreren.basecard.common.Keep;
import org.velreren.basecard.common.statics.CardStatics;

@Keep
public class DataTraceMark implements Parcelable, Serializable {

    static String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Load time in epoch milliseconds, set only by the constructors and never changed afterwards.
     */
    long loadTimeStamp;
    /**
     * Cached formatted text of loadTimeStamp. It is not written to the Parcel, so it is rebuilt on
     * first request after unparceling.
     */
    String readableTimeStamp;
    long latestParseTimeStamp;

    public String appVersionName;
    public String appVersionCode;

    public static Parcelable.Creator<DataTraceMark> CREATOR = new Creator<DataTraceMark>() {
        @Override
        public DataTraceMark createFromParcel(Parcel in) {
            return new DataTraceMark(in);
        }

        @Override
        public DataTraceMark[] newArray(int size) {
            return new DataTraceMark[size];
        }
    };

    public DataTraceMark(long time) {
        loadTimeStamp = time;
        latestParseTimeStamp = time;
    }

    public DataTraceMark(Parcel parcel) {
        // Reads in the same order writeToParcel writes, two longs then two strings, so both
        // methods must change together.
        loadTimeStamp = parcel.readLong();
        latestParseTimeStamp = parcel.readLong();
        appVersionName = parcel.readString();
        appVersionCode = parcel.readString();
    }

    public void reload() {
        this.latestParseTimeStamp = System.currentTimeMillis();
    }

    /**
     * True until reload runs at a different millisecond. For example, a mark built with 1000 and
     * reloaded at 5000 has differing times, so this returns false.
     */
    public boolean fresh() {
        return loadTimeStamp == latestParseTimeStamp;
    }

    private static String timeStamp(long timestamp) {
        String result;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            result = sdf.format(new Date(timestamp));
        } catch (Exception e) {
            // On a formatting failure the raw millisecond value is returned instead, except in
            // debug builds, where the exception is rethrown.
            result = String.valueOf(timestamp);
            if (CardStatics.isDebug()) {
                throw e;
            }
        }
        return result;
    }

    public String getReadableTimeStamp() {
        // Stays null while loadTimeStamp is zero or negative, because nothing is ever formatted in
        // that case.
        if (TextUtils.isEmpty(readableTimeStamp) && loadTimeStamp > 0) {
            readableTimeStamp = timeStamp(loadTimeStamp);
        }
        return readableTimeStamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(loadTimeStamp);
        dest.writeLong(latestParseTimeStamp);
        dest.writeString(appVersionName);
        dest.writeString(appVersionCode);
    }
}
