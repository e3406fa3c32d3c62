/*
 * Holds statistics strings and string maps and moves them between components as an Android Parcel
 * or through Java serialization. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them. Each subclass appends its own fields after these by calling super
 * first, so the base fields always lead the stream. Lookups into pb_str go through
 * getParamFromPbStr, which parses the string once into a transient cache that every pb_str getter
 * here and in the subclasses shares. pb_ovr is read directly as a map.
 */
package org.velreren.basecard.v3.data.statistics;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velreren.baselib.utils.StringUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.velreren.basecard.common.Keep;

@Keep
public class BaseStatistics implements Parcelable, Serializable {

    public String log;
    public String from_category_id;
    public String merge_send;
    public String pingback_interval;
    public String pb_str;
    public String pb_event;
    public String bstp;
    public String s_itype;
    public String r_ttype;
    @Deprecated
    public String r_themeid;
    public String thmid;
    public String itemlist;
    public String s_il;
    public HashMap<String, String> ext;
    public HashMap<String, String> pb_ovr;
    public HashMap<String, String> pb_map;
    // lazily parsed query parameters of pb_str
    transient Map<String, String> extractedPbStr;
    public String pb_prior;

    static long serialVersionUID = 1;

    public BaseStatistics() {
    }

    /**
     * Reads in the same sequence that writeToParcel writes, which is not the declaration order:
     * pb_prior follows pb_str and pb_event follows s_il. Any added field must sit at the same
     * position in both methods.
     */
    public BaseStatistics(Parcel source) {
        log = source.readString();
        from_category_id = source.readString();
        merge_send = source.readString();
        pingback_interval = source.readString();
        pb_str = source.readString();
        pb_prior = source.readString();
        bstp = source.readString();
        s_itype = source.readString();
        r_ttype = source.readString();
        r_themeid = source.readString();
        thmid = source.readString();
        itemlist = source.readString();
        s_il = source.readString();
        pb_event = source.readString();
        // The three maps come last, in the order ext, pb_ovr, pb_map. A map written as null reads
        // back as null, so callers must null-check them.
        @SuppressWarnings("unchecked")
        HashMap<String, String> ext = (HashMap<String, String>) source.readHashMap(HashMap.class.getClassLoader());
        this.ext = ext;
        HashMap<String, String> pb_ovr = (HashMap<String, String>) source.readHashMap(HashMap.class.getClassLoader());
        this.pb_ovr = pb_ovr;

        HashMap<String, String> pb_map = (HashMap<String, String>) source.readHashMap(HashMap.class.getClassLoader());
        this.pb_map = pb_map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getHouyiAb() {
        return getParamFromPbStr("abtest");
    }

    @Nullable
    public String getParamFromPbOvr(@NonNull String key) {
        // Returns null when the map is missing or empty and also when the key is absent, so a null
        // result does not say which case happened.
        return pb_ovr == null || pb_ovr.isEmpty() ? null : pb_ovr.get(key);
    }

    @Nullable
    public String getParamFromPbStr(@NonNull String key) {
        // An empty or null pb_str returns null without building the cache, so the cache can still
        // be filled once pb_str is set.
        if (TextUtils.isEmpty(pb_str))
            return null;
        // The map is parsed on the first lookup and reused afterwards, so pb_str must be final
        // before any getter runs. extractedPbStr is transient and not parceled, so a copy from a
        // parcel or a stream parses again.
        if (extractedPbStr == null) {
            extractedPbStr = StringUtils.getQueryParams(pb_str);
            // A null parse result is stored as an empty map, so later calls skip reparsing and
            // return null for every key.
            if (extractedPbStr == null)
                extractedPbStr = Collections.emptyMap();
        }
        return extractedPbStr.containsKey(key) ? extractedPbStr.get(key) : null;
    }

    @Override
    public String toString() {
        // Lists only the fields up to r_themeid; the later strings and the maps are left out.
        return "BaseStatistics{" +
                "log='" + log + '\'' +
                ", from_category_id='" + from_category_id + '\'' +
                ", merge_send='" + merge_send + '\'' +
                ", pingback_interval='" + pingback_interval + '\'' +
                ", pb_str='" + pb_str + '\'' +
                ", pb_event='" + pb_event + '\'' +
                ", bstp='" + bstp + '\'' +
                ", s_itype='" + s_itype + '\'' +
                ", r_ttype='" + r_ttype + '\'' +
                ", r_themeid='" + r_themeid + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire layout that the Parcel constructor reads. Subclasses write their
        // own fields after calling this method.
        dest.writeString(log);
        dest.writeString(from_category_id);
        dest.writeString(merge_send);
        dest.writeString(pingback_interval);
        dest.writeString(pb_str);
        dest.writeString(pb_prior);
        dest.writeString(bstp);
        dest.writeString(s_itype);
        dest.writeString(r_ttype);
        dest.writeString(r_themeid);
        dest.writeString(thmid);
        dest.writeString(itemlist);
        dest.writeString(s_il);
        dest.writeString(pb_event);
        dest.writeMap(ext);
        dest.writeMap(pb_ovr);

        dest.writeMap(pb_map);
    }

    /**
     * Rebuilds a plain BaseStatistics. Each subclass declares its own CREATOR so that its extra
     * fields are read too.
     */
    public static Creator<BaseStatistics> CREATOR = new Creator<BaseStatistics>() {
        @Override
        public BaseStatistics createFromParcel(Parcel source) {
            return new BaseStatistics(source);
        }

        @Override
        public BaseStatistics[] newArray(int size) {
            return new BaseStatistics[size];
        }
    };
}
