/*
 * Describes which slice of a background track is used and where it is placed in the video. start
 * and duration are measured within the track, and inVideoStart on the video timeline. The object
 * travels as a Parcelable, written as three longs.
 */
package com.iqiyi.news.videougc.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户编辑的背景音乐裁剪信息
 */
public class CutMusicInfo implements Parcelable {
    /**
     * 裁剪音乐  start开始时间，为相对于本身的开始时间
     */
    public long      start;

    /**
     * 裁剪音乐  duration指长度
     */
    public long duration;

    /**
     * 音乐在视频中的开始时间  inVideoStart
     */
    public long inVideoStart;

    public CutMusicInfo() {}

    public CutMusicInfo(long start, long duration, long inVideoStart) {
        this.start      = start;
        this.duration   = duration;
        this.inVideoStart   = inVideoStart;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int arg1) {
        // Written as three longs in field order; the Parcel constructor must read them back in the
        // same order.
        out.writeLong(start);
        out.writeLong(duration);
        out.writeLong(inVideoStart);
    }

    public static final Creator<CutMusicInfo> CREATOR = new Creator<CutMusicInfo>() {
        public CutMusicInfo createFromParcel(Parcel source) {
            return new CutMusicInfo(source);
        }

        public CutMusicInfo[] newArray(int size) {
            return new CutMusicInfo[size];
        }
    };

    protected CutMusicInfo(Parcel in) {
        this.start          = in.readLong();
        this.duration       = in.readLong();
        this.inVideoStart   = in.readLong();
    }

    @Override
    public String toString() {
        // Wraps each number in single quotes; for example, start 0, duration 15 and inVideoStart 2
        // print CutMusicInfo{start='0', duration='15', inVideoStart='2'}.
        return "CutMusicInfo{" + "start='" + start + '\'' + ", duration='" + duration + '\'' + ", inVideoStart='" + inVideoStart + '\'' + '}';
    }
}
