/*
 * Serializable bag of public, mutable fields describing one publish request: ids, upload tokens,
 * cover and video paths, effect lists, location and topic data. Most fields default to null, 0 or
 * false. A few start with fixed values: uploadType "3", area "bj", coverFrom "0", locationType
 * "default_location", privatePolicy "0". The only behaviour is getFeedFromFeedStr.
 */
package com.velreren.shortvideo.videocap.publish.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * All non-transient fields, every field here included, take part in Java serialization, so adding
 * or renaming a field changes the serialized form.
 */
public class CommonPublishEntity implements Serializable {

    public CommonPublishEntity() {
    }

    public String updateTime;
    public String shortVideoId;
    public String filterId;
    public String filterIndex;
    public String stickerId; //贴纸ID
    public String stickerList;
    public int volume;
    public int ossType;
    public String token;
    public String ossVideoUrl;
    public String ossCoverUrl;
    public String publishId;
    public long cutStart;
    public long cutEnd;
    public String musicInfo;
    public String finalEffectList;
    public String specialEffectList;
    public String musicEffectList;
    public String timeSpecialEffect;
    public String extend;
    public String fakeId;
    public String albumVideoList;
    public boolean isAlbumVideo;
    public String objectOrFileId;
    public String inputMusicInfo;
    public String musicId;
    public int businessType;
    public String originVideoList;
    public String fileId;
    public String sourceFromType;
    public String tagURL;
    public String uploadType = "3";
    public String errorCode;
    public String status;
    public String tvid;
    public String useType;
    public boolean isQYUploader;

    public String videoPath;
    public String coverPath;
    public String coverInnerUrl;
    public String coverSwiftUrl;
    public boolean coproduceOn;
    public int videoDuration;
    public String gameId;
    public long videoSize;
    public String title;
    public String width;
    public String height;
    public String description;
    public String area = "bj";
    public String latitude;
    public boolean isPGC;
    public String topicName;
    public String topicInfoJson;
    public String longitude;
    public boolean isFromDraftBox; // 是否从草稿箱过来
    public String coverOuterUrl;
    public boolean saveToLocal = false;
    public int videoWidth;
    public int videoHeight;
    public String videoVolume;
    public String musicVolume;
    public String musicStart;
    public int proportionType;
    public String videoMaterialList;
    public boolean isVertical;
    public boolean isDraftVideoCombined;
    public boolean isIqiyiHao;
    public String hashtag;
    public String inputMusicId;
    public String inputHashtag;
    public boolean isFromRN;

    public String needUnInit;

    public String coverFrom = "0";

    public long coverFramePosition = 0L;

    public String firstFrame;

    public int customContentMode;
    public String videoFeedbackList;

    public String poiName;

    public String poiList;

    public String feedItemId;

    public String toastString;

    public String cityName;

    public String locationType = "default_location";

    public String hashtagId;

    public String fromSource;

    public String materialInfo;

    public String fromType;
    public String privatePolicy = "0";
    public boolean isSVFromLocal;
    public String feedStr;
    public String draftId;
    public String contentJson;
    public String mcnt;

    public String overlayTrackList;


    /**
     * Parses feedStr again on each call and returns a new object, so edits to the result do not
     * change feedStr. Invalid JSON throws JSONException, and callers must handle the declared
     * Exception.
     */
    public JSONObject getFeedFromFeedStr() throws Exception {
        return new JSONObject(feedStr);
    }
}
