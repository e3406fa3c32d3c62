/*
 * A Parcelable event value that holds a message, an event code, a file path, a task id and a task
 * type, so it can be sent across processes and handed to listeners.
 */
package com.iqiyi.downloadgo;

import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.downloadgo.task.TaskType;

/**
 * 下载的回调
 */

public class GoEvent implements Parcelable {
    public String msg;
    public int event;
    public String filePath;
    public String taskId;
    @TaskType
    public int taskType;

    public GoEvent() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: msg, event, filePath,
     * taskId, taskType. Changing the order on only one side would put values into the wrong
     * fields.
     */
    private GoEvent(Parcel in) {
        this.msg = in.readString();
        this.event = in.readInt();
        this.filePath = in.readString();
        this.taskId = in.readString();
        this.taskType = in.readInt();
    }

    public GoEvent(String msg, int event, String filePath, String taskId, @TaskType int taskType) {
        this.msg = msg;
        this.event = event;
        this.filePath = filePath;
        this.taskId = taskId;
        this.taskType = taskType;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel, including
     * arrays of them.
     */
    public static final Creator<GoEvent> CREATOR = new Creator<GoEvent>() {
        public GoEvent createFromParcel(Parcel in) {
            return new GoEvent(in);
        }

        public GoEvent[] newArray(int size) {
            return new GoEvent[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no special objects such as file descriptors are written.
        return 0;
    }

    @Override
    public String toString() {
        return "GoEvent{" +
                "msg='" + msg + '\'' +
                ", event=" + event +
                ", filePath='" + filePath + '\'' +
                ", taskId='" + taskId + '\'' +
                ", taskType=" + taskType +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msg);
        dest.writeInt(this.event);
        dest.writeString(this.filePath);
        dest.writeString(this.taskId);
        dest.writeInt(this.taskType);

    }
}
