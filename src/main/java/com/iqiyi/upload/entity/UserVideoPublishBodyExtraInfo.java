/*
 * Turns a VideoExtraDataTransferBean into three string maps for the publish request. The
 * constructor takes the music map as it is and hands the topic and community parts to setTopic and
 * setCommunityEntity. Each setter builds a fresh HashMap only when its input is non-null, so a
 * missing part leaves its map null.
 */
package com.iqiyi.upload.entity;

import android.support.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

import venus.CommunityEntity;
import venus.HuatiInfoBean;
import venus.VideoExtraDataTransferBean;

/**
 *把话题、帖圈、音乐等信息转换成map传递给服务端
 相关话题信息（DataTransferBean.huatiInfoBean）
 相关贴圈信息（DataTransferBean.communityEntity）
 相关音乐信息（musicInfo）
 */
@Keep
public class UserVideoPublishBodyExtraInfo {
    public Map<String, String> topicMap;
    public Map<String, String> circleMap;
    public Map<String, String> materialMap;

    public UserVideoPublishBodyExtraInfo(VideoExtraDataTransferBean extraInfo) {
        // A null input leaves all three maps null.
        if (extraInfo == null) {
            return;
        }
        // Assigns the same map object, so later changes to musicInfo show here too.
        materialMap = extraInfo.musicInfo;
        setTopic(extraInfo.huatiInfoBean);
        setCommunityEntity(extraInfo.communityEntity);
    }

    public void setCommunityEntity(CommunityEntity communityEntity) {
        if(communityEntity == null){
            return;
        }
        circleMap = new HashMap<>();
        // The numeric communityId becomes text through String.valueOf, so an id of 42 is stored as
        // "42".
        circleMap.put("circleId", String.valueOf(communityEntity.communityId));
        circleMap.put("bajieCircleId", communityEntity.bajieCircleId);
        circleMap.put("circleName", communityEntity.title);
    }

    public void setTopic(HuatiInfoBean huatiInfoBean) {
        if(huatiInfoBean == null){
            return;
        }
        topicMap = new HashMap<>();
        // Concatenating with "" turns the topic id into text the same way, so 7 becomes "7".
        topicMap.put("topicId", huatiInfoBean.topicId + "");
        topicMap.put("topicName", huatiInfoBean.topicName);
        topicMap.put("bajieTopicId", huatiInfoBean.bajieTopicId);
    }

}
