/*
 * Keeps the path of the video file produced by the rotation step for a local video, and passes
 * that single string through Parcel, null included, as part of a DraftModel.
 */
package com.iqiyi.news.videougc.common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class LocalVideoEditInfo implements Parcelable {

    /**
     * 经过转向处理后的视频路径
     */
    public String    rotatedVideoPath;

    public LocalVideoEditInfo() {}

    public LocalVideoEditInfo(String rotatedVideoPath) {
        this.rotatedVideoPath   = rotatedVideoPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int arg1) {
        out.writeString(rotatedVideoPath);
    }

    public static final Creator<LocalVideoEditInfo> CREATOR = new Creator<LocalVideoEditInfo>() {
        public LocalVideoEditInfo createFromParcel(Parcel source) {
            return new LocalVideoEditInfo(source);
        }

        public LocalVideoEditInfo[] newArray(int size) {
            return new LocalVideoEditInfo[size];
        }
    };

    protected LocalVideoEditInfo(Parcel in) {
        this.rotatedVideoPath = in.readString();
    }
}
