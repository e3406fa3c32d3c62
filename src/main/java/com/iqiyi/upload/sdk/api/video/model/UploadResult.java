package com.iqiyi.upload.sdk.api.video.model;

/**
 * An uploaded video: the platform's file id and its cover's addresses (storage, share and inner);
 * for a single uploaded file (UploadManager), that file's addresses.
 */
public class UploadResult {
    public String fileId;
    public String coverSwiftUrl;
    public String coverShareUrl;
    public String coverInnerUrl;
    public String swiftUrl;
    public String shareUrl;
    public String innerUrl;

    public String getSwiftUrl() {
        return swiftUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getInnerUrl() {
        return innerUrl;
    }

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
