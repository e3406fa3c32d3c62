package com.iqiyi.downloadgo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A download's progress as the app shows it.
 */
public class GoMsg implements Parcelable {
    public String taskName;
    public int progress;
    public long downloaded;
    public long taskSize;
    public long downloadSpeed;

    public GoMsg() {
    }

    private GoMsg(Parcel in) {
        taskName = in.readString();
        progress = in.readInt();
        downloaded = in.readLong();
        taskSize = in.readLong();
        downloadSpeed = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskName);
        dest.writeInt(progress);
        dest.writeLong(downloaded);
        dest.writeLong(taskSize);
        dest.writeLong(downloadSpeed);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GoMsg> CREATOR = new Creator<GoMsg>() {
        @Override
        public GoMsg createFromParcel(Parcel in) {
            return new GoMsg(in);
        }

        @Override
        public GoMsg[] newArray(int size) {
            return new GoMsg[size];
        }
    };
}
