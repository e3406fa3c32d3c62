/*
 * Carries the settings of one time effect (speed, thumb position, duration, an index and a
 * thumb-visibility flag) and passes them between components as a Parcelable. setStateParams
 * derives startPos from thumbPos. getStartPos exposes that value only for indexes 2 and 3.
 * deepCopy rebuilds a copy through the same setters.
 */
package com.velreren.shortvideo.videocap.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeEffectInfo implements Parcelable {


    int startPos = 0;
    int thumbPos = 0;

    int speed = 0;

    int index = 0;


    boolean showThumb = false;

    /**
     * Stays 800 until setStateParams or the Parcel constructor replaces it.
     */
    int duration = 800;


    public void setStateParams(int speed, int thumbPos, int duration) {
        this.speed = speed;
        this.thumbPos = thumbPos;

        this.duration = duration;

        // startPos trails thumbPos by 1000 and is clamped at 0, so thumbPos 2500 gives 1500 and
        // thumbPos 600 gives 0.
        this.startPos = thumbPos - 1000;
        if (this.startPos < 0)
            this.startPos = 0;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getStartPos() {
        // Any other index reports 0, even when startPos was derived as nonzero.
        if (index == 2 || index == 3)
            return startPos;
        else
            return 0;
    }

    public int getSpeed() {
        return speed;
    }

    public int getThumbPos() {
        return thumbPos;
    }

    public int getDuration() {
        return duration;
    }

    public void setShowThumb(boolean isShow) {
        showThumb = isShow;
    }

    public boolean isShowThumb() {
        return showThumb;
    }

    public static TimeEffectInfo deepCopy(TimeEffectInfo src) {
        TimeEffectInfo info = new TimeEffectInfo();
        info.setIndex(src.getIndex());
        // startPos is recomputed from thumbPos here instead of being copied from src, so the copy
        // always has the derived value.
        info.setStateParams(src.speed, src.thumbPos, src.duration);
        info.setShowThumb(src.isShowThumb());

        return info;

    }

    public int getIndex() {
        return index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the reads in the Parcel constructor, or every later
        // field shifts; showThumb travels as 1 or 0.
        dest.writeInt(startPos);
        dest.writeInt(thumbPos);
        dest.writeInt(speed);
        dest.writeInt(index);
        dest.writeInt(showThumb ? 1 : 0);
        dest.writeInt(duration);
    }

    public static Parcelable.Creator<TimeEffectInfo> CREATOR = new Parcelable.Creator<TimeEffectInfo>() {
        public TimeEffectInfo createFromParcel(Parcel source) {
            return new TimeEffectInfo(source);
        }

        public TimeEffectInfo[] newArray(int size) {
            return new TimeEffectInfo[size];
        }
    };

    public TimeEffectInfo() {

    }

    public TimeEffectInfo(Parcel in) {
        startPos = in.readInt();
        thumbPos = in.readInt();
        speed = in.readInt();
        index = in.readInt();
        showThumb = in.readInt() == 1;
        duration = in.readInt();
    }
}
