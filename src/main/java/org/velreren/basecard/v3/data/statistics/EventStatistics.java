/*
 * Adds six event strings to the block statistics and appends them to the Parcel after every base
 * and block field. Both the Parcel constructor and writeToParcel delegate to BlockStatistics
 * first, then handle these strings in one shared order.
 */
package org.velreren.basecard.v3.data.statistics;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.velreren.basecard.common.Keep;

@Keep
public class EventStatistics extends BlockStatistics implements Parcelable, Serializable {

    static long serialVersionUID = 1;

    public String tcid;
    public String fc;
    public String docId;
    public String siteId;
    public String isshortv;
    public String r_click_usract;

    public EventStatistics() {
        super();
    }

    public EventStatistics(Parcel source) {
        super(source);
        tcid = source.readString();
        fc = source.readString();
        docId = source.readString();
        siteId = source.readString();
        // r_click_usract comes before isshortv in the stream, unlike the declaration order, so
        // both methods must stay in step.
        r_click_usract = source.readString();
        isshortv = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(tcid);
        dest.writeString(fc);
        dest.writeString(docId);
        dest.writeString(siteId);
        dest.writeString(r_click_usract);
        dest.writeString(isshortv);
    }


    /**
     * Hides the block CREATOR so unparceling through this class also reads the six event strings.
     */
    public static Creator<EventStatistics> CREATOR = new Creator<EventStatistics>() {
        @Override
        public EventStatistics createFromParcel(Parcel source) {
            return new EventStatistics(source);
        }

        @Override
        public EventStatistics[] newArray(int size) {
            return new EventStatistics[size];
        }
    };
}
