/*
 * Holds three int settings, nested in CardStatistics and carried across a Parcel or through Java
 * serialization. All three default to 0 and are written and read in declaration order, so the
 * Parcel constructor and writeToParcel must change together.
 */
package org.velreren.basecard.v3.data.statistics;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.velreren.basecard.common.Keep;

@Keep
public class StatisticsControl implements Parcelable, Serializable {
    static long serialVersionUID = 1;

    public int block_show_pingback = 0;
    public int block_send_time = 0;
    public int block_merge_send = 0;

    public StatisticsControl() {

    }

    public StatisticsControl(Parcel source) {
        block_show_pingback = source.readInt();
        block_send_time = source.readInt();
        block_merge_send = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(block_show_pingback);
        dest.writeInt(block_send_time);
        dest.writeInt(block_merge_send);
    }

    /**
     * CardStatistics uses this through readParcelable to rebuild its nested control.
     */
    public static Creator<StatisticsControl> CREATOR = new Creator<StatisticsControl>() {
        @Override
        public StatisticsControl createFromParcel(Parcel source) {
            return new StatisticsControl(source);
        }

        @Override
        public StatisticsControl[] newArray(int size) {
            return new StatisticsControl[size];
        }
    };
}
