package com.iqiyi.creation.model;

import java.io.Serializable;

/**
 * A piece of a collection: the video file it is cut from (start and end in milliseconds), its
 * cover, the topic and video id it came with, and the transition into it.
 */
public class Clip implements Serializable {
    String videoPath;
    String coverPath;
    int startTime;
    int endTime;
    String topicName;
    String tvid;
    int transitionType;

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
