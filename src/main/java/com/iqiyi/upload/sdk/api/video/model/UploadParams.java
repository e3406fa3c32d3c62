package com.iqiyi.upload.sdk.api.video.model;

/**
 * What an upload of a video sends: the video and cover files, the feed item and business it is
 * for, where it was started from, the uploader and the text shown with it, and the access token.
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
