package com.iqiyi.upload.sdk.api.video.model;

/**
 * An uploaded video: the platform's file id and its cover's addresses (storage, share and inner).
 */
public class UploadResult {
    public String fileId;
    public String coverSwiftUrl;
    public String coverShareUrl;
    public String coverInnerUrl;

    public String getFileId() {
        return fileId;
    }

    public String getCoverSwiftUrl() {
        return coverSwiftUrl;
    }

    public String getCoverShareUrl() {
        return coverShareUrl;
    }

    public String getCoverInnerUrl() {
        return coverInnerUrl;
    }
}
