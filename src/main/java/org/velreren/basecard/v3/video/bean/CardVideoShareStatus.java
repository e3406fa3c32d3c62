/*
 * Holds a snapshot of a card video's playback state (title, url, control visibility, a status
 * code, danmaku flags, progress, buffer length, duration, sync and speed-play flags) and carries
 * it across Android Parcels. The Parcel constructor and writeToParcel must handle the fields in
 * the same order, with each boolean stored as one byte. Any new field therefore has to go in at
 * the same position in both methods. The no-argument constructor leaves every field at its Java
 * default, to be filled in through the setters.
 */
package org.velreren.basecard.v3.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.basecard.v3.data.component.Block;

public class CardVideoShareStatus implements Parcelable {
    String title;
    String url;
    boolean showControl;
    int status;
    boolean danmakuSupport;
    boolean danmakuSwitch;
    boolean needSync;
    int progress;
    int bufferLength;
    int duration;
    boolean speedPlay;

    /**
     * Reads in the order writeToParcel writes, which is not declaration order: needSync and
     * speedPlay come after duration. Reordering either side shifts every later value into the
     * wrong field.
     */
    public CardVideoShareStatus(Parcel in) {
        title = in.readString();
        url = in.readString();
        // A byte reads back as true when it is nonzero, so the 1 or 0 written for a boolean
        // round-trips exactly.
        showControl = in.readByte() != 0;
        status = in.readInt();
        danmakuSupport = in.readByte() != 0;
        danmakuSwitch = in.readByte() != 0;
        progress = in.readInt();
        bufferLength = in.readInt();
        duration = in.readInt();
        needSync = in.readByte() != 0;
        speedPlay = in.readByte() != 0;
    }

    /**
     * The Parcelable machinery looks up this CREATOR field to rebuild instances; newArray only
     * allocates an array of nulls.
     */
    public static Creator<CardVideoShareStatus> CREATOR = new Creator<CardVideoShareStatus>() {
        @Override
        public CardVideoShareStatus createFromParcel(Parcel in) {
            return new CardVideoShareStatus(in);
        }

        @Override
        public CardVideoShareStatus[] newArray(int size) {
            return new CardVideoShareStatus[size];
        }
    };

    public Block getBlock() {
        return null;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowControl() {
        return showControl;
    }

    public int getStatus() {
        return status;
    }

    public boolean isDanmakuSupport() {
        return danmakuSupport;
    }

    public boolean isDanmakuSwitch() {
        return danmakuSwitch;
    }

    public boolean isSpeedPlay() {
        return speedPlay;
    }

    public int getDuration() {
        return duration;
    }

    public int getProgress() {
        return progress;
    }

    public int getBufferLength() {
        return bufferLength;
    }

    public boolean isNeedSync() {
        return needSync;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShowControl(boolean showControl) {
        this.showControl = showControl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDanmakuSupport(boolean danmakuSupport) {
        this.danmakuSupport = danmakuSupport;
    }

    public void setDanmakuSwitch(boolean danmakuSwitch) {
        this.danmakuSwitch = danmakuSwitch;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setBufferLength(int bufferLength) {
        this.bufferLength = bufferLength;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    public void setSpeedPlay(boolean speedPlay) {
        this.speedPlay = speedPlay;
    }

    public CardVideoShareStatus() {
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        // A boolean becomes byte 1 or 0. For example, showControl true writes 1, and the
        // constructor reads 1 != 0 as true.
        dest.writeByte((byte) (showControl ? 1 : 0));
        dest.writeInt(status);
        dest.writeByte((byte) (danmakuSupport ? 1 : 0));
        dest.writeByte((byte) (danmakuSwitch ? 1 : 0));
        dest.writeInt(progress);
        dest.writeInt(bufferLength);
        dest.writeInt(duration);
        dest.writeByte((byte) (needSync ? 1 : 0));
        dest.writeByte((byte) (speedPlay ? 1 : 0));
    }
}
