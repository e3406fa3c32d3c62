/*
 * Mutable holder for one video's tvid, vid, local path, progress and integer status, read and
 * written through plain getters and setters.
 */
package com.velreren.shortvideo.videocap.entity;

public class VideoInfo {
    /**
     * The string fields start empty rather than null, and progress and status start at 0.
     */
    String tvid = "";
    String vid = "";
    String localPath = "";

    float progress = 0;
    int status;

    public VideoInfo(String tvid) {
        this.tvid = tvid;
    }

    public String getLocalPath() {
        return localPath;
    }

    public float getProgress() {
        return progress;
    }

    public int getStatus() {
        return status;
    }

    public String getTvid() {
        return tvid;
    }

    public String getVid() {
        return vid;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTvid(String tvid) {
        this.tvid = tvid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
