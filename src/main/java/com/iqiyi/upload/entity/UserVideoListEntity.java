/*
 * One entry of a user's video list: itemInAir and t both hold a DataBean, alongside a news id, a
 * feed and a type string. FAILED, PROGRESS and SUCCESS define three status codes. The nested
 * DataBean keeps per-video ids, URLs, duration, upload time, owner, and a numeric status with its
 * description.
 */
package com.iqiyi.upload.entity;

import android.support.annotation.Keep;

import venus.FeedsInfo;

@Keep
public class UserVideoListEntity extends BaseUserVideoListEntity{
    public static final int FAILED = 0; //失败
    public static final int PROGRESS = 1; //上传中
    public static final int SUCCESS = 2;  //成功
    public DataBean itemInAir;
    public Long newsId;
    public FeedsInfo feed;
    public String type;
    public DataBean t;

    @Keep
    public static class DataBean {
        public long id;
        public String imageCdnUrl;
        public String ugcVideoPanUrl;
        public Integer status;
        public Long duration;
        public Long uploadTime;
        private Long ugcVideoId;
        public String videoQcId;
        public String imageQcId;
        public Long qipuVideoId;
        public String displayName;
        public Long userId;
        public String statusDesc;
        public String imageDiskUrl;
        public Long feedId;
    }
}
