/*
 * Describes one download and carries it across processes as a Parcelable. The Builder fills the
 * fields and derives the id from the url. Equality and hashing use only that id, so two tasks for
 * the same url count as the same download in sets and maps.
 */
package com.iqiyi.downloadgo.task;

import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.downloadgo.DGOUtils;

/**
 * A download to make: its url, the file name to save it under, its type and how often to retry.
 * Its id comes from its url, so one url is one download.
 */
public class DGoTask implements Parcelable {
    public String goTaskId;
    public String taskUrl;
    public String taskFileName;
    @TaskType
    public int taskType;
    public int retryTime;

    DGoTask() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every later value.
     */
    private DGoTask(Parcel in) {
        goTaskId = in.readString();
        taskUrl = in.readString();
        taskFileName = in.readString();
        taskType = in.readInt();
        retryTime = in.readInt();
    }

    public String getGoTaskId() {
        return goTaskId;
    }

    @Override
    public boolean equals(Object o) {
        // Two tasks are equal only when both ids are set and match, so a task without an id is
        // unequal to every task.
        return o instanceof DGoTask && goTaskId != null && goTaskId.equals(((DGoTask) o).goTaskId);
    }

    @Override
    public int hashCode() {
        return goTaskId != null ? goTaskId.hashCode() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goTaskId);
        dest.writeString(taskUrl);
        dest.writeString(taskFileName);
        dest.writeInt(taskType);
        dest.writeInt(retryTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DGoTask> CREATOR = new Creator<DGoTask>() {
        @Override
        public DGoTask createFromParcel(Parcel in) {
            return new DGoTask(in);
        }

        @Override
        public DGoTask[] newArray(int size) {
            return new DGoTask[size];
        }
    };

    public static class Builder {
        private final DGoTask task = new DGoTask();

        public Builder setTaskUrl(String url) {
            task.taskUrl = url;
            // The id is recomputed each time the url is set, so a later setTaskUrl call replaces
            // it.
            task.goTaskId = DGOUtils.hashKeyForTaskUrl(url);
            return this;
        }

        public Builder setTaskFileName(String fileName) {
            task.taskFileName = fileName;
            return this;
        }

        public Builder setTaskType(@TaskType int type) {
            task.taskType = type;
            return this;
        }

        /**
         * Returns the same instance on every call, so setter calls made after building also change
         * tasks already built.
         */
        public DGoTask toBuild() {
            return task;
        }
    }
}
