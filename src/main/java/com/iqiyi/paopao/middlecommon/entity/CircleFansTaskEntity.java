/*
 * Carries a fan task status (timestamp, unfinished count, gift flag, reward score and tool,
 * new-bag icon and text) in public fields and moves it between components as a Parcel.
 */
package com.iqiyi.paopao.middlecommon.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 星球粉丝任务实体类
 *
 */
public class CircleFansTaskEntity implements Parcelable {
    static long serialVersionUID = 7668470329582699028L;
    public long timeStamp;//时间戳
    public int unFinishedCount;
    public boolean hasGift;
    public int rewardScore;
    public int rewardTool;
    public String rewardToolName;
    public String newBagIcon;
    public String newBagText;

    public static Parcelable.Creator<CircleFansTaskEntity> CREATOR = new Parcelable.Creator<CircleFansTaskEntity>() {

        @Override
        public CircleFansTaskEntity createFromParcel(Parcel source) {
            return parseParcel(source);
        }

        @Override
        public CircleFansTaskEntity[] newArray(int size) {
            return createArray(size);
        }

        public CircleFansTaskEntity parseParcel(Parcel source) {
            return new CircleFansTaskEntity(source);
        }

        public CircleFansTaskEntity[] createArray(int size) {
            return new CircleFansTaskEntity[size];
        }

    };

    /**
     * Reads the eight fields in the order writeToParcel writes them; a change of order or type on
     * one side alone shifts every later read.
     */
    public CircleFansTaskEntity(Parcel source) {
        timeStamp = source.readLong();
        unFinishedCount = source.readInt();
        // hasGift travels as one byte: writeToParcel sends 1 or 0, and any nonzero byte reads back
        // as true.
        hasGift = source.readByte() != 0;
        rewardScore = source.readInt();
        rewardTool = source.readInt();
        rewardToolName = source.readString();
        newBagIcon = source.readString();
        newBagText = source.readString();
    }

    /**
     * Leaves the numbers at 0, hasGift false and the strings null until the caller assigns the
     * public fields.
     */
    public CircleFansTaskEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timeStamp);
        dest.writeInt(unFinishedCount);
        dest.writeByte((byte) (hasGift ? 1 : 0));
        dest.writeInt(rewardScore);
        dest.writeInt(rewardTool);
        dest.writeString(rewardToolName);
        dest.writeString(newBagIcon);
        dest.writeString(newBagText);
    }

}
