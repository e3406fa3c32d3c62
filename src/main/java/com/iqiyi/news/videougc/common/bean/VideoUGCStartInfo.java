/*
 * Carries the recorder's start settings between Android components as a Parcelable. The
 * constructor sets draftKey from userId and sets both maxDuration and maxShotTime from
 * maxShotTime. The parcel constructor and writeToParcel must read and write the fields in the same
 * order and with the same types; otherwise every field after the first mismatch reads the wrong
 * value.
 */
package com.iqiyi.news.videougc.common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/**
 * What the recorder starts with: the user (whose drafts are kept under draftKey), the shot limits
 * in ms, and the face-detection library. recordConfig and recordCategory stay empty unless a
 * caller sets them.
 */
@Keep
public class VideoUGCStartInfo implements Parcelable {

    public String userId;
    public String draftKey;
    public long minDuration;
    public long maxDuration;
    public long maxShotTime;
    public String recordConfig;
    public int recordCategory;
    public String libMtcnnPath;
    public int libMtcnnVersion;

    public VideoUGCStartInfo(String userId, long minShotTime, long maxShotTime,
                             String libMtcnnPath, int libMtcnnVersion) {
        this.userId = userId;
        // Drafts start under the user's own key. draftKey is public, so a caller can change it
        // afterwards.
        this.draftKey = userId;
        this.minDuration = minShotTime;
        this.maxDuration = maxShotTime;
        // Both limits come from the same argument, so they are equal after construction.
        this.maxShotTime = maxShotTime;
        this.libMtcnnPath = libMtcnnPath;
        this.libMtcnnVersion = libMtcnnVersion;
    }

    protected VideoUGCStartInfo(Parcel in) {
        userId = in.readString();
        draftKey = in.readString();
        minDuration = in.readLong();
        maxDuration = in.readLong();
        maxShotTime = in.readLong();
        recordConfig = in.readString();
        recordCategory = in.readInt();
        libMtcnnPath = in.readString();
        libMtcnnVersion = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(userId);
        out.writeString(draftKey);
        out.writeLong(minDuration);
        out.writeLong(maxDuration);
        out.writeLong(maxShotTime);
        out.writeString(recordConfig);
        out.writeInt(recordCategory);
        out.writeString(libMtcnnPath);
        out.writeInt(libMtcnnVersion);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this creator; it rebuilds instances from a parcel through the protected
     * constructor.
     */
    public static final Creator<VideoUGCStartInfo> CREATOR = new Creator<VideoUGCStartInfo>() {
        public VideoUGCStartInfo createFromParcel(Parcel source) {
            return new VideoUGCStartInfo(source);
        }

        public VideoUGCStartInfo[] newArray(int size) {
            return new VideoUGCStartInfo[size];
        }
    };
}
