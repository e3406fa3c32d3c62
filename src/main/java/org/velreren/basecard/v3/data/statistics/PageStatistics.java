/*
 * Extends the base statistics with page-level strings, an ad string map and two ints, carried
 * across a Parcel after the base fields. The constructor and writeToParcel keep the same field
 * order. getTnord reads tnord through the base class's cached pb_str lookup.
 */
package org.velreren.basecard.v3.data.statistics;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

import org.velreren.basecard.common.Keep;

@Keep
public class PageStatistics extends BaseStatistics implements Parcelable, Serializable {

    static long serialVersionUID = 1;

    public String no_show_pingback;
    public String rpage;
    @Deprecated
    public String s_docids;

    public String tunetype;

    @Deprecated
    public String s_ct;

    public String ad_str;

    /**
     * Gson maps the JSON key ad_sessionid onto this camel-case field.
     */
    @SerializedName("ad_sessionid")
    public String ad_sessionId;


    /**
     * Starts empty, but the Parcel constructor replaces it with whatever was written, so it reads
     * back as null if null was written.
     */
    public HashMap<String, String> ad_str_map = new HashMap<>();

    public int send_duration_pingback;

    public int pingback_switch = 0;


    public PageStatistics() {
        super();
    }

    public PageStatistics(Parcel source) {
        super(source);
        // Runs after super so the base fields are consumed first; from here on the order matches
        // writeToParcel exactly.
        rpage = source.readString();
        s_docids = source.readString();
        s_ct = source.readString();
        ad_str = source.readString();
        tunetype = source.readString();
        no_show_pingback = source.readString();
        ad_str_map = (HashMap<String, String>) source.readHashMap(HashMap.class.getClassLoader());
        send_duration_pingback = source.readInt();
        pingback_switch = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTnord() {
        return getParamFromPbStr("tnord");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(rpage);
        dest.writeString(s_docids);
        dest.writeString(s_ct);
        dest.writeString(ad_str);
        dest.writeString(tunetype);
        dest.writeString(no_show_pingback);
        dest.writeMap(ad_str_map);
        dest.writeInt(send_duration_pingback);
        dest.writeInt(pingback_switch);

    }


    public static Creator<PageStatistics> CREATOR = new Creator<PageStatistics>() {
        @Override
        public PageStatistics createFromParcel(Parcel source) {
            return new PageStatistics(source);
        }

        @Override
        public PageStatistics[] newArray(int size) {
            return new PageStatistics[size];
        }
    };
}
