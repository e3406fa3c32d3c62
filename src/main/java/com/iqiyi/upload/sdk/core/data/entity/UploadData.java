/*
 * Holds the description of one file for the upload SDK: where the file is, the device and client
 * that send it, its type, size and format, and how it is published (title, description, cover,
 * tag, privacy, overwrite, upload type). The fields are public and are filled one by one by plain
 * setters. Nothing here checks or derives a value, so an unset string stays null and an unset
 * number or flag stays zero or false.
 */
package com.iqiyi.upload.sdk.core.data.entity;

/**
 * What the upload SDK is given for one file: the file, its owner device, and how it is published.
 */
public class UploadData {
    /**
     * Several fields share each declaration; the setters below cover all of them one for one.
     */
    public String deviceId, clientIp, videoPath, bizTag, title, description, osVersion, platformCode;
    public String fileType, appVersion, coverUrl, tag, privacy, fileFormat;
    public boolean overwrite;
    public int uploadType;
    public long fileSize;

    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public void setClientIp(String clientIp) { this.clientIp = clientIp; }
    public void setVideoPath(String videoPath) { this.videoPath = videoPath; }
    public void setBizTag(String bizTag) { this.bizTag = bizTag; }
    public void setTitle(String title) { this.title = title; }
    public void setDescription(String description) { this.description = description; }
    public void setOsVersion(String osVersion) { this.osVersion = osVersion; }
    public void setPlatformCode(String platformCode) { this.platformCode = platformCode; }
    public void setFileType(String fileType) { this.fileType = fileType; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public void setOverwrite(boolean overwrite) { this.overwrite = overwrite; }
    public void setUploadType(int uploadType) { this.uploadType = uploadType; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public void setTag(String tag) { this.tag = tag; }
    public void setPrivacy(String privacy) { this.privacy = privacy; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public void setFileFormat(String fileFormat) { this.fileFormat = fileFormat; }
}
