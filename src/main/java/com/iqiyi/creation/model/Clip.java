package com.iqiyi.creation.model;

import java.io.Serializable;

/**
 * A piece of a collection: the video file it is cut from (start and end in milliseconds), its
 * cover, the topic and video id it came with, and the transition into it.
 */
public class Clip implements Serializable {
    /** Where a clip of the collection editor stands: queued, its download started, going, done or failed. */
    public enum Status {
        STATUS_PENDING, STATUS_START, STATUS_DOWNLOADING, STATUS_FINISH, STATUS_FAILED
    }

    String id;
    String url;
    Status status = Status.STATUS_PENDING;
    float progress;
    String videoPath;
    String coverPath;
    int startTime;
    int endTime;
    String topicName;
    String tvid;
    int transitionType;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public boolean isPending() {
        return status == null || status == Status.STATUS_PENDING;
    }

    public boolean isDownloading() {
        return status == Status.STATUS_START || status == Status.STATUS_DOWNLOADING;
    }

    public boolean isDownloaded() {
        return status == Status.STATUS_FINISH;
    }

    public boolean isFailed() {
        return status == Status.STATUS_FAILED;
    }

    /** The clip's length in milliseconds. */
    public int getLength() {
        return endTime - startTime;
    }

    /** The player's copy of the clip. */
    public Clip toPlayClip() {
        return new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(this), Clip.class);
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setStart(int startTime) {
        this.startTime = startTime;
    }

    public void setEnd(int endTime) {
        this.endTime = endTime;
    }

    public void setTransitionType(int transitionType) {
        this.transitionType = transitionType;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getTvid() {
        return tvid;
    }

    public int getTransitionType() {
        return transitionType;
    }
}
