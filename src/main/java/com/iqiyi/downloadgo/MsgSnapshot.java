package com.iqiyi.downloadgo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A download as the download process sees it when asked: its id, its state (see GoTask) and the
 * text to show for its start.
 */
public class MsgSnapshot implements Parcelable {
    public String taskId;
    public int status;
    public String startMsg;

    public MsgSnapshot(String taskId, int status, String startMsg) {
        this.taskId = taskId;
        this.status = status;
        this.startMsg = startMsg;
    }

    private MsgSnapshot(Parcel in) {
        taskId = in.readString();
        status = in.readInt();
        startMsg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeInt(status);
        dest.writeString(startMsg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MsgSnapshot> CREATOR = new Creator<MsgSnapshot>() {
        @Override
        public MsgSnapshot createFromParcel(Parcel in) {
            return new MsgSnapshot(in);
        }

        @Override
        public MsgSnapshot[] newArray(int size) {
            return new MsgSnapshot[size];
        }
    };
}
