/*
 * Extends the base statistics with card-level strings, ad flags, an int and a nested
 * StatisticsControl, and carries them across a Parcel after the base fields. The Parcel
 * constructor and writeToParcel list the same fields in the same order. They store each boolean as
 * one byte and the nested control as a Parcelable. The pb_str getters each pass a fixed key to the
 * base class's cached lookup, so they share one parse. They return null when pb_str is empty or
 * the key is absent.
 */
package org.velreren.basecard.v3.data.statistics;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.velreren.basecard.common.Keep;

@Keep
public class CardStatistics extends BaseStatistics implements Parcelable, Serializable {
    static long serialVersionUID = 1;

    public int is_cupid;
    public String time_slice;
    public String r_show_type;
    @Deprecated
    public String s_docids;
    public String ptype;
    public String ad_type;
    public String ad_str;
    public boolean ad_flag;
    public String ad_index;
    public String zone_id;
    public String ad_str_key;
    public boolean hasAdCardShow = false;
    public boolean hasAdCardRateShow = false;

    public String from_type;
    public String from_subtype;
    public String r_show_usract;
    public String r_click_type;
    public String r_click_usract;
    public String block;

    public StatisticsControl statistics_control;

    public String pingback_type;

    public CardStatistics() {
        super();
    }

    /**
     * The base fields are consumed first. After that the order must match writeToParcel; for
     * example, r_click_usract comes before r_show_usract although it is declared after it.
     */
    public CardStatistics(Parcel source) {
        super(source);
        from_type = source.readString();
        from_subtype = source.readString();
        r_click_usract = source.readString();
        r_show_usract = source.readString();
        block = source.readString();
        r_click_type = source.readString();
        r_show_type = source.readString();
        s_docids = source.readString();
        ptype = source.readString();
        is_cupid = source.readInt();
        ad_type = source.readString();
        ad_str = source.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        ad_flag  = source.readByte() != 0;
        ad_index = source.readString();
        zone_id = source.readString();
        hasAdCardShow = source.readByte() != 0;
        hasAdCardRateShow = source.readByte() != 0;
        time_slice = source.readString();
        // StatisticsControl's class loader resolves its CREATOR. A null control written by
        // writeToParcel reads back as null.
        statistics_control = source.readParcelable(StatisticsControl.class.getClassLoader());
        pingback_type = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 从pb_str中获取e
     *
     * @return
     */
    public String getE() {
        // The first getter called parses pb_str for all of these wrappers; later calls only look
        // up the cached map.
        return getParamFromPbStr("e");
    }

    /**
     * 从pb_str中获取bkt
     *
     * @return
     */
    public String getBkt() {
        return getParamFromPbStr("bkt");
    }

    public String getAd_str_key() {
        return ad_str_key;
    }

    /**
     * 从pb_str中获取RPageId
     *
     * @return
     */
    public String getRPageId() {
        return getParamFromPbStr("r_pageid");
    }

    /**
     * 从pb_str中获取r_bkt
     *
     * @return
     */
    public String getRBkt() {
        return getParamFromPbStr("r_bkt");
    }

    /**
     * 从pb_str中获取l_ab
     *
     * @return
     */
    public String getLAb() {
        return getParamFromPbStr("l_ab");
    }

    /**
     * 从pb_str中获取l_parm
     *
     * @return
     */
    public String getLParm() {
        return getParamFromPbStr("l_parm");
    }

    /**
     * 从pb_str中获取position
     *
     * @return
     */
    public String getPosition() {
        return getParamFromPbStr("position");
    }

    /**
     * 从pb_str中获取subsites
     *
     * @return
     */
    public String getSubsite() {
        return getParamFromPbStr("subsites");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(from_type);
        dest.writeString(from_subtype);
        dest.writeString(r_click_usract);
        dest.writeString(r_show_usract);
        dest.writeString(block);
        dest.writeString(r_click_type);
        dest.writeString(r_show_type);
        dest.writeString(s_docids);
        dest.writeString(ptype);
        dest.writeInt(is_cupid);
        dest.writeString(ad_type);
        dest.writeString(ad_str);
        // Each boolean takes one byte, 1 for true and 0 for false, which the constructor reads
        // back with a nonzero test.
        dest.writeByte((byte) (ad_flag ? 1 : 0));
        dest.writeString(ad_index);
        dest.writeString(zone_id);
        dest.writeByte((byte) (hasAdCardShow ? 1 : 0));
        dest.writeByte((byte) (hasAdCardRateShow ? 1 : 0));
        dest.writeString(time_slice);
        // writeParcelable records the class name ahead of the data, so the read side can rebuild a
        // StatisticsControl.
        dest.writeParcelable(statistics_control, flags);
        dest.writeString(pingback_type);
    }


    /**
     * Rebuilds a CardStatistics so that the card fields after the base part are read as well.
     */
    public static Creator<CardStatistics> CREATOR = new Creator<CardStatistics>() {
        @Override
        public CardStatistics createFromParcel(Parcel source) {
            return new CardStatistics(source);
        }

        @Override
        public CardStatistics[] newArray(int size) {
            return new CardStatistics[size];
        }
    };

}
