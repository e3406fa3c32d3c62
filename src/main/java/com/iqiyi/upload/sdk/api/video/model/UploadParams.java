package com.iqiyi.upload.sdk.api.video.model;

/**
 * What an upload of a video sends: the video and cover files, the feed item and business it is
 * for, where it was started from, the uploader and the text shown with it, and the access token;
 * a single file's upload (UploadManager) names the file, its type and business. A feed that waits
 * for verification carries the verify token and the file id that the risk check gave.
 */
public class UploadParams {
    public String videoPath;
    public String coverPath;
    public String feedItemId;
    public String businessType;
    public String fromSource;
    public boolean pgc;
    public long userId;
    public String dfp;
    public String title;
    public String description;
    public String accessToken;
    public String fileId;
    public String token;
    public String filePath;
    public String savePath;
    public Object tag;
    public String fileType;
    public int mode;

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setDfp(String dfp) {
        this.dfp = dfp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
