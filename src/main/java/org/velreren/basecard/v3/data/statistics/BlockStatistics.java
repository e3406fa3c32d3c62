/*
 * Extends the base statistics with many block-level string fields and carries them across a Parcel
 * by appending them after the base fields. The Parcel constructor calls super first to consume the
 * base part. It then reads the block strings in the sequence writeToParcel writes them, which
 * differs from the declaration order, so both lists must change together. Its own CREATOR rebuilds
 * a BlockStatistics rather than the base type. getBlockValueFromPbStr reads through the base
 * class's cached pb_str parsing.
 */
package org.velreren.basecard.v3.data.statistics;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import java.io.Serializable;

import org.velreren.basecard.common.Keep;

@Keep
public class BlockStatistics extends BaseStatistics implements Parcelable, Serializable {

    static long serialVersionUID = 1;

    /**
     * Hides the base CREATOR, so a reader asking this class rebuilds a BlockStatistics with the
     * block fields read after the base ones.
     */
    public static final Parcelable.Creator<BlockStatistics> CREATOR = new Parcelable.Creator<BlockStatistics>() {
        @Override
        public BlockStatistics createFromParcel(Parcel source) {
            return new BlockStatistics(source);
        }

        @Override
        public BlockStatistics[] newArray(int size) {
            return new BlockStatistics[size];
        }
    };

    public boolean hasAdCardShow = false;
    public boolean hasAdCardRateShow = false;
    public int is_cupid;
    /**
     * Deprecated fields are still read and written; removing one would shift every later field in
     * the parcel layout.
     */
    @Deprecated
    public String r_rank;
    @Deprecated
    public String r_tag;
    @Deprecated
    public String r_isvip;

    public String time_slice;
    public String rank;
    public String tagid;
    public String isfan;
    public String r_mtype;
    public String ht;

    public String r_ext;
    public String posterid;
    public String reasonid;
    public String r_pid;

    public String s_site;
    public String qpid;
    public String aid;
    @Deprecated
    public String c_rtype;
    @Deprecated
    public String c_rclktp;
    public String ctp;
    public String ctxtvid;
    public String ctag;
    public String s_target;
    public String r_src;
    public String vvauto;
    public String r_tvid;
    @Deprecated
    public String r_taid;
    public String r;
    public String r_tcid;
    public String r_source;
    public String r_tpid;
    public String r_type;
    public String c1;
    @Deprecated
    public String s_relq;
    public String s_ptype;

    public String pp_wallid;

    public String r_originl;

    @Deprecated
    public String s_docids;
    public String f_from;
    public String rpage;
    public String r_cid;
    public String as;
    public String rseat;
    public String pu2;
    public String f_sid;
    public String ppvdtp;
    public String block;
    public String from_subtype;
    public String zone_id;
    public String ad_area;
    public String f_subfrom;
    public String ad_index;
    public String no_show_pingback;
    public String room;

    public String stype;
    public String feedid;//信息流ID
    public String isadshr;

    public BlockStatistics() {
        super();
    }

    /**
     * super(source) must run first because the base fields lead the stream. r_cid is read first
     * here even though it is declared much later.
     */
    public BlockStatistics(Parcel source) {
        super(source);
        r_cid = source.readString();
        r_rank = source.readString();
        rank = source.readString();
        r_tag = source.readString();
        tagid = source.readString();
        r_mtype = source.readString();
        r_isvip = source.readString();
        ht = source.readString();
        r_ext = source.readString();
        r_pid = source.readString();

        s_site = source.readString();
        qpid = source.readString();
        aid = source.readString();
        c_rtype = source.readString();
        // stype sits between c_rtype and c_rclktp in the stream, and writeToParcel puts it at the
        // same spot.
        stype = source.readString();
        c_rclktp = source.readString();
        ctp = source.readString();
        s_target = source.readString();
        r_src = source.readString();
        vvauto = source.readString();
        r_tvid = source.readString();
        r_taid = source.readString();
        r = source.readString();
        r_tcid = source.readString();
        r_source = source.readString();
        r_tpid = source.readString();
        r_type = source.readString();
        rseat = source.readString();
        s_relq = source.readString();
        s_ptype = source.readString();
        c1 = source.readString();
        rpage = source.readString();
        block = source.readString();
        f_from = source.readString();
        f_subfrom = source.readString();
        ppvdtp = source.readString();
        f_sid = source.readString();
        ad_index = source.readString();
        zone_id = source.readString();
        ad_area = source.readString();
        no_show_pingback = source.readString();
        feedid = source.readString();
        pp_wallid = source.readString();
        isadshr = source.readString();
        pu2 = source.readString();
        as = source.readString();
        from_subtype = source.readString();
        isfan = source.readString();
        // isplay is declared below the constructor but takes this slot, between isfan and
        // s_docids, in both directions.
        isplay = source.readString();
        s_docids = source.readString();
        ctag = source.readString();
        ctxtvid = source.readString();
        room = source.readString();

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public String getBlockValueFromPbStr() {
        // Reads the block key from pb_str, which is separate from the block field. Returns null
        // when pb_str is empty or lacks that key.
        return getParamFromPbStr("block");
    }

    public String isplay;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base fields first and then the block strings, mirroring the constructor entry
        // for entry. A new field must go at matching positions in both methods. EventStatistics
        // appends after this whole block, so its fields stay last.
        super.writeToParcel(dest, flags);

        dest.writeString(r_cid);
        dest.writeString(r_rank);
        dest.writeString(rank);
        dest.writeString(r_tag);
        dest.writeString(tagid);
        dest.writeString(r_mtype);
        dest.writeString(r_isvip);
        dest.writeString(ht);
        dest.writeString(r_ext);
        dest.writeString(r_pid);

        dest.writeString(s_site);
        dest.writeString(qpid);
        dest.writeString(aid);
        dest.writeString(c_rtype);
        dest.writeString(stype);
        dest.writeString(c_rclktp);
        dest.writeString(ctp);
        dest.writeString(s_target);
        dest.writeString(r_src);
        dest.writeString(vvauto);
        dest.writeString(r_tvid);
        dest.writeString(r_taid);
        dest.writeString(r);
        dest.writeString(r_tcid);
        dest.writeString(r_source);
        dest.writeString(r_tpid);
        dest.writeString(r_type);
        dest.writeString(rseat);
        dest.writeString(s_relq);
        dest.writeString(s_ptype);
        dest.writeString(c1);
        dest.writeString(rpage);
        dest.writeString(block);
        dest.writeString(f_from);
        dest.writeString(f_subfrom);
        dest.writeString(ppvdtp);
        dest.writeString(f_sid);
        dest.writeString(ad_index);
        dest.writeString(zone_id);
        dest.writeString(ad_area);
        dest.writeString(no_show_pingback);
        dest.writeString(feedid);
        dest.writeString(pp_wallid);
        dest.writeString(isadshr);
        dest.writeString(pu2);
        dest.writeString(as);
        dest.writeString(from_subtype);
        dest.writeString(isfan);
        dest.writeString(isplay);
        dest.writeString(s_docids);
        dest.writeString(ctag);
        dest.writeString(ctxtvid);
        // room is the last block string, and EventStatistics reads its own fields right after it.
        dest.writeString(room);

    }
}
