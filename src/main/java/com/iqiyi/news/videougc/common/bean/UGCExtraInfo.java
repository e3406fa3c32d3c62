/*
 * Carries extra settings for a recording session and passes them through Parcel inside a draft:
 * the shortest and longest allowed recording time, whether a single tap records a whole clip, and
 * an optional community entity.
 */
package com.iqiyi.news.videougc.common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import venus.CommunityEntity;

@Keep
public class UGCExtraInfo implements Parcelable {

    /**
     * 录制最短时长
     */
    public long minRecordTime;

    /**
     * 录制最长时长
     */
    public long maxRecordTime;

    /**
     * 用于处理是否单击片段一键录制
     */
    public boolean isSingleClick;

    /**
     * Written with writeParcelable, so it may be null and is read back with its own class loader.
     */
    public CommunityEntity communityEntity;

    public UGCExtraInfo() {}

    /**
     * communityEntity stays null when this constructor is used.
     */
    public UGCExtraInfo(long minRecordTime, long maxRecordTime, boolean isSingleClick) {
        this.minRecordTime  = minRecordTime;
        this.maxRecordTime  = maxRecordTime;
        this.isSingleClick  = isSingleClick;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int arg1) {
        out.writeLong(minRecordTime);
        out.writeLong(maxRecordTime);
        // The boolean is stored as one byte, 1 or 0; the reader treats any non-zero byte as true.
        out.writeByte(isSingleClick ? (byte)(0x01) : (byte)(0x00));
        out.writeParcelable(communityEntity, arg1);
    }

    public static final Creator<UGCExtraInfo> CREATOR = new Creator<UGCExtraInfo>() {
        public UGCExtraInfo createFromParcel(Parcel source) {
            return new UGCExtraInfo(source);
        }

        public UGCExtraInfo[] newArray(int size) {
            return new UGCExtraInfo[size];
        }
    };

    protected UGCExtraInfo(Parcel in) {
        this.minRecordTime  = in.readLong(); //录制最短时长
        this.maxRecordTime  = in.readLong(); //录制最长时长
        this.isSingleClick  = in.readByte()     != 0;    //这里处理是否单击片段一键录制
        this.communityEntity = in.readParcelable(CommunityEntity.class.getClassLoader());
    }
}
