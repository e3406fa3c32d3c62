/*
 * Serializable record of one local video upload: file path and size, cover, upload URL and file
 * id, extra data, and a status taken from the constants DRAFT through PUBLISH_SUCCESS. It extends
 * the shared list base class. The two constructors differ only in whether videoPath is set.
 */
package com.iqiyi.upload.entity;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.Map;

import venus.HuatiInfoBean;
import venus.ImageItemEntity;
import venus.VideoExtraDataTransferBean;

@Keep
public class UserVideoUploadProgressEntity extends BaseUserVideoListEntity implements Serializable {
    public static final int DRAFT = 1; //草稿
    public static final int READY = 2;
    public static final int COVER_FINISHED = 3;
    public static final int VIDEO_SPLIT_INPORGRESS = 4;
    public static final int VIDEO_SPLIT_FINISHED = 5;
    public static final int VIDEO_FILE_FINISHED = 6;
    public static final int ERROR = 7;
    public static final int PUBLISH_SUCCESS = 8;
    public String id;
    public long timeStamp;
    public long currentIndex;  //序号
    public UploadImageEntity.DataBean uploadImageEntity; //图片信息
    public ImageItemEntity cover;  //封面信息
    public String displayName;
    public int status;
    public String videoPath;
    public String videoPanUrl;
    public VideoExtraDataTransferBean extraData;
    public long duration;
    public String upload_url;
    public String file_id;
    public long fileSize;
    public String userId;
    /**
     * Starts as an empty string rather than null.
     */
    public String ce = "";
    public Map<String,String> extraInfo;
    public HuatiInfoBean topicInfo;

    public UserVideoUploadProgressEntity() {
    }

    public UserVideoUploadProgressEntity(String path) {
        this.videoPath = path;
    }

    /**
     * BaseUserVideoListEntity does not override hashCode, so this keeps Object identity hashing;
     * two entries with equal fields hash differently.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
