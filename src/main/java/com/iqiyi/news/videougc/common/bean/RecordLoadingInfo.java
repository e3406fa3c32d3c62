/*
 * Describes one recorded clip kept in a draft: its file path, music value, cut end value, playback
 * time, speed level, time after speed change and duet length. Instances travel inside DraftModel's
 * list through Parcel, and two clips count as the same when their file paths match.
 */
package com.iqiyi.news.videougc.common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/**
 * 草稿用，用于记录草稿已经录制好的文件信息
 *
 */
@Keep
public class RecordLoadingInfo implements Parcelable {

    /**
     * 对应的配乐值
     */
    public int musicValue;

    /**
     * 裁切的最终值
     */
    public float     endValue        = 0;

    /**
     * 当前播放时间
     */
    public long      currPlayTime    = 0;

    /**
     * 录制时的速度档位
     */
    public int       speedLevel      = 0;

    /**
     * 变速后的实际时长
     */
    public long      realSpeedTime   = 0;

    /**
     * 用于记录当前片段的对唱时长
     */
    public int          cooperationDuration;

    /**
     * 录制好的文件路径
     */
    public String    filePath;

    public RecordLoadingInfo() {}

    /**
     * Leaves endValue, currPlayTime, speedLevel, realSpeedTime and cooperationDuration at 0.
     */
    public RecordLoadingInfo(int musicValue, String path) {
        this.musicValue = musicValue;
        this.filePath   = path;
    }

    /**
     * Delegates to the full constructor with cooperationDuration 0.
     */
    public RecordLoadingInfo(int musicValue, String path, float endValue, long currPlayTime, int speedLevel, long realSpeedTime) {
        this(musicValue, path, endValue, currPlayTime, speedLevel, realSpeedTime, 0);
    }


    public RecordLoadingInfo(int musicValue, String path, float endValue, long currPlayTime, int speedLevel, long realSpeedTime, int cooperationDuration) {
        this.musicValue             = musicValue;
        this.filePath               = path;
        this.endValue               = endValue;
        this.currPlayTime           = currPlayTime;
        this.speedLevel             = speedLevel;
        this.realSpeedTime          = realSpeedTime;
        this.cooperationDuration    = cooperationDuration;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int arg1) {
        // Written in a different order from the field declarations (endValue first, musicValue
        // third). The Parcel constructor reads in this same order, so both must change together.
        out.writeFloat(endValue);
        out.writeLong(currPlayTime);
        out.writeInt(musicValue);
        out.writeString(filePath);
        out.writeInt(speedLevel);
        out.writeLong(realSpeedTime);
        out.writeInt(cooperationDuration);
    }

    public static final Creator<RecordLoadingInfo> CREATOR = new Creator<RecordLoadingInfo>() {
        public RecordLoadingInfo createFromParcel(Parcel source) {
            return new RecordLoadingInfo(source);
        }

        public RecordLoadingInfo[] newArray(int size) {
            return new RecordLoadingInfo[size];
        }
    };

    protected RecordLoadingInfo(Parcel in) {
        this.endValue               = in.readFloat();
        this.currPlayTime           = in.readLong();
        this.musicValue             = in.readInt();
        this.filePath               = in.readString();
        this.speedLevel             = in.readInt();
        this.realSpeedTime          = in.readLong();
        this.cooperationDuration    = in.readInt();
    }
    public void setCurrPlayTime(long currPlayTime) {
        this.currPlayTime   = currPlayTime;
    }

    public void setEndValue(float endValue) {
        this.endValue   = endValue;
    }

    public void setMusicValue(int musicValue) {
        this.musicValue = musicValue;
    }

    /**
     * Sets filePath, the only field that equals compares.
     */
    public void setPath(String path) {
        this.filePath   = path;
    }

    @Override
    public boolean equals(Object obj) {
        // Returns true only when obj is a RecordLoadingInfo whose filePath is non-null and equal
        // to this one's; other fields are ignored. So two clips with the same path but different
        // speed levels are equal, and a null filePath on obj gives false even when obj is this
        // object.
        if (obj != null && (obj instanceof RecordLoadingInfo)) {
            RecordLoadingInfo target = (RecordLoadingInfo) obj;
            if (target.filePath == null || !target.filePath.equals(this.filePath)) {
                return false;
            }
            return true;
        }
        return false;
    }
}
