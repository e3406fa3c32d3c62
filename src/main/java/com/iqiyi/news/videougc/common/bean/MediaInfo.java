/*
 * Records a local video's or picture's size, rotation, length and path, written through Parcel in
 * field order. It also decides from the stored rotation whether the content is landscape as
 * displayed.
 */
package com.iqiyi.news.videougc.common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class MediaInfo implements Parcelable {

    /**
     * 视频or图片宽度
     */
    public int width;
    /**
     * 视频or图片高度
     */
    public int height;

    /**
     * 视频旋转角度
     */
    public int angle;

    /**
     * 视频总时长
     */
    public long    duration;

    /**
     * 本地媒体路径
     */
    public String mediaPath;

    public MediaInfo() {}

    /**
     * duration arrives as an int and is widened to long; mediaPath is left null.
     */
    public MediaInfo(int width, int height, int angle, int duration) {
        this.width      = width;
        this.height     = height;
        this.angle      = angle;
        this.duration   = duration;
    }

    /**
     * Reduces angle modulo 360; for any result other than 0 or 180, the stored height is treated
     * as the shown width. So 1080x1920 at angle 90 is horizontal, and 1920x1080 at 450 (90 after
     * reduction) is not. At 0 or 180, 1920x1080 is horizontal. Equal width and height, or a null
     * mediaInfo, give false.
     */
    public static boolean isVideoHorizontal(MediaInfo mediaInfo) {
        boolean isHorizontal = false;
        if (mediaInfo == null) {
            return isHorizontal;
        }
        int angle = mediaInfo.angle % 360;
        if (angle != 0 && angle != 180) {
            // 旋转90/270度时宽高互换
            if (mediaInfo.width < mediaInfo.height) {
                isHorizontal    = true;
            }
        } else {
            if (mediaInfo.width > mediaInfo.height) {
                isHorizontal    = true;
            }}

        return isHorizontal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int arg1) {
        out.writeInt(width);
        out.writeInt(height);
        out.writeInt(angle);
        out.writeLong(duration);
        out.writeString(mediaPath);
    }

    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        public MediaInfo createFromParcel(Parcel source) {
            return new MediaInfo(source);
        }

        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };

    protected MediaInfo(Parcel in) {
        this.width      = in.readInt();
        this.height     = in.readInt();
        this.angle      = in.readInt();
        this.duration   = in.readLong();
        this.mediaPath  = in.readString();
    }
}
