/*
 * Request body for publishing a video: display name, status, duration, video and cover ids, URLs
 * and sizes, plus attributeInfo maps for topic, circle and music.
 */
package com.iqiyi.upload.entity;

import android.support.annotation.Keep;

/**
 * 请求UGC接口/publishMovie 时传的请求体
 */
@Keep
public class UserVideoPublishBodyEntity {
    public String displayName;
    public String status;
    public long duration;
    public String videoQcId;
    public String ugcVideoPanUrl;
    public long ugcVideoWidth;
    public long ugcVideoHeight;
    public String imageQcId;
    public String imagePanUrl;
    public String imageSwiftUrl;
    public int imageWidth;
    public int imageHeight;
    //业务元数据 帖圈话
    public UserVideoPublishBodyExtraInfo attributeInfo;

}
