/*
 * Carries what the code keeps about one short video between editing, drafts and publishing: file
 * paths and sizes, cover locations, music and volume settings, effect and material lists held as
 * opaque strings, and hashtag, location and privacy data. fromJson and toJson map it to a flat
 * JSON object with a nested extraInfo object, and the two must use the same keys; cutStart,
 * cutEnd, ossType, volume and the oss URLs appear in neither. getShortVideoUploadData separately
 * fills an UploadData request from a file path. isTongkuan inspects the hashtag JSON for one
 * category id.
 */
package com.velreren.shortvideo.videocap.entity;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.upload.sdk.core.data.entity.UploadData;
import com.velreren.baselib.utils.app.ApkUtil;
import com.velreren.shortvideo.videocap.publish.SVPublishActivity;
import com.iqiyi.wow.AppContext;
import com.velreren.shortvideo.videocap.utils.DeviceInfoUtils;
import com.velreren.shortvideo.videocap.utils.FileUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortVideoInfo implements Serializable {
    public String shortVideoId;
    public String videoTitle;            //短视频标题
    public String videoDescription = "";      //短视频描述
    /**
     * Default area code; fromJson overwrites it with "" when the key is absent.
     */
    public String area = "bj";
    public String fileId;
    public int duration;                 //总时长
    public String videoPath;             //拼好的视频路径
    public String resolution;            //分辨率
    public long videoSize;               //拼好视频大小
    public boolean isQYUploader;  //是否qy上传

    public String coverPath;     //封面文件地址
    public String coverSwiftUrl; //封面的swift地址
    public String coverInnerUrl;
    public String coverOuterUrl; //封面外链
    public String coverFrom;
    public String firstImagePath;

    public String musicId;        //音乐ID
    public String musicStart;    //音乐截取开始点
    public String musicVolume;   //音乐音量
    public String videoVolume;
    public String musicInfo;        //音乐信息
    public String pingback;

    /**
     * Editing lists and indexes kept as pre-encoded strings; this class stores and copies them
     * without parsing.
     */
    public String stickerList;
    public String originVideoList;
    public String finalEffectList;
    public String musicEffectList;
    public String overlayTrackList;
    public String albumVideoList;
    public String videoMaterialList;
    public String specialEffectList;
    public String timeSpecialEffect;
    public String filterIndex;
    public String materialInfo;


    public long cutStart;    //剪切开始点
    public long cutEnd;      //剪切结束点


    public String status;
    public boolean isFromLocal = false;
    public boolean isDraftVideoCombined = false;
    public boolean isCoproducerOn = false;

    public boolean saveToLocal;
    public String fakeToast; //假装合成时间toast 文本
    public String objectOrFileId;

    /**
     * isTongkuan also parses this as a JSON object with a categories array.
     */
    public String hashtag;//标签
    public int isPGC;//是否是PGC账号
    public int isVideoVertical;//是否是竖屏视频
    public String inputHashtag;//外部传入的hashtag

    public int ossType;
    public int volume;

    public String curPoi; // 现在的位置
    public double lng;
    public double lat;

    public String ossVideoUrl;
    public String ossCoverUrl;

    public String privatePolicy; // 发布隐私设置

    public String fakeId;
    public String hashtagId;
    public String inputMusicId;
    public String inputMusicInfo;
    public String mcnt;
    public String tagURL;
    public String useType;
    public String fromType;
    public String sourceFromType;
    /**
     * Written to JSON as a string and read back with optInt.
     */
    public int isHuangda = 0;

    public String poiName; //poi 标题
    public String cityName;
    public String jpInfo;
    public String tvid;
    public String filterId;
    public String stickerId;

    public boolean isFromRN;
    public String updateTime;
    public boolean isAlbumVideo;


    public ShortVideoInfo() {
    }

    /**
     * 从JsonString 初始化对象  反序列化
     */
    public static ShortVideoInfo fromJson(String jsonString) {
        // Fields are filled one key at a time. A JSONException from unparsable input or from a
        // required key (videoSize, isFromLocal, isDraftVideoCombined, isCoproducerOn, duration)
        // stops the fill, and the partly filled object is still returned. For example, a document
        // without videoSize yields only shortVideoId, videoTitle, videoDescription and fileId.
        ShortVideoInfo shortVideoInfo = new ShortVideoInfo();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // optString returns "" for a missing key, so absent strings become empty rather than
            // null and replace defaults such as area.
            shortVideoInfo.shortVideoId = jsonObject.optString("shortVideoId");
            shortVideoInfo.videoTitle = jsonObject.optString("videoTitle");
            shortVideoInfo.videoDescription = jsonObject.optString("videoDescription");
            shortVideoInfo.fileId = jsonObject.optString("fileId");
            // getLong throws when the key is missing, which ends the parse here.
            shortVideoInfo.videoSize = jsonObject.getLong("videoSize");
            shortVideoInfo.videoPath = jsonObject.optString("videoPath");
            shortVideoInfo.area = jsonObject.optString("area");
            shortVideoInfo.fakeToast = jsonObject.optString("fakeToast");
            shortVideoInfo.saveToLocal = jsonObject.optBoolean("saveToLocal");
            shortVideoInfo.stickerList = jsonObject.optString("stickerList");
            shortVideoInfo.originVideoList = jsonObject.optString("originVideoList");
            shortVideoInfo.musicEffectList = jsonObject.optString("musicEffectList");
            shortVideoInfo.overlayTrackList = jsonObject.optString("overlayTrackList");
            shortVideoInfo.albumVideoList = jsonObject.optString("albumVideoList");
            shortVideoInfo.videoMaterialList = jsonObject.optString("videoMaterialList");
            // The JSON key specicalEffectList differs from the field name; toJson writes the same
            // key, so the two must change together to keep stored data readable.
            shortVideoInfo.specialEffectList = jsonObject.optString("specicalEffectList");
            shortVideoInfo.timeSpecialEffect = jsonObject.optString("timeSpecialEffect");
            shortVideoInfo.finalEffectList = jsonObject.optString("finalEffectList");
            shortVideoInfo.filterIndex = jsonObject.optString("filterIndex");
            shortVideoInfo.materialInfo = jsonObject.optString("materialInfo");
            shortVideoInfo.musicVolume = jsonObject.optString("musicVolume");
            shortVideoInfo.videoVolume = jsonObject.optString("videoVolume");
            shortVideoInfo.musicStart = jsonObject.optString("musicStart");
            shortVideoInfo.isQYUploader = jsonObject.optBoolean("isQYUploader");
            shortVideoInfo.coverPath = jsonObject.optString("coverPath");
            shortVideoInfo.coverSwiftUrl = jsonObject.optString("coverSwiftUrl");
            shortVideoInfo.coverInnerUrl = jsonObject.optString("coverInnerUrl");
            shortVideoInfo.coverOuterUrl = jsonObject.optString("coverOuterUrl");
            shortVideoInfo.firstImagePath = jsonObject.optString("firstImagePath");
            shortVideoInfo.coverFrom = jsonObject.optString("coverFrom");
            shortVideoInfo.status = jsonObject.optString("status");
            // These get* calls also require their keys; toJson always writes them, so its output
            // reads back past this point.
            shortVideoInfo.isFromLocal = jsonObject.getBoolean("isFromLocal");
            shortVideoInfo.isDraftVideoCombined = jsonObject.getBoolean("isDraftVideoCombined");
            shortVideoInfo.isCoproducerOn = jsonObject.getBoolean("isCoproducerOn");
            shortVideoInfo.duration = jsonObject.getInt("duration");
            shortVideoInfo.resolution = jsonObject.optString("resolution");
            shortVideoInfo.tvid = jsonObject.optString("tvid");
            shortVideoInfo.updateTime = jsonObject.optString("updateTime");
            shortVideoInfo.isFromRN = jsonObject.optBoolean("isFromRN");
            shortVideoInfo.isAlbumVideo = jsonObject.optBoolean("isAlbumVideo");
            // When the key is absent, the default is the string form of the public privacy level's
            // value.
            shortVideoInfo.privatePolicy = jsonObject.optString("privatePolicy", String.valueOf(SVPublishActivity.PrivacyLevel.Public.value));
            // optInt also accepts the string form that toJson writes, so "1" gives 1, and a
            // missing key gives 0.
            shortVideoInfo.isHuangda = jsonObject.optInt("isHuangda");
            JSONObject extraInfo = jsonObject.optJSONObject("extraInfo");

            // A missing extraInfo object leaves all of its fields at their Java defaults: null
            // strings and zero numbers.
            if (extraInfo != null) {
                shortVideoInfo.isPGC = extraInfo.optInt("isPGC");
                shortVideoInfo.isVideoVertical = extraInfo.optInt("isVideoVertical");
                shortVideoInfo.hashtag = extraInfo.optString("hashtag");
                shortVideoInfo.hashtagId = extraInfo.optString("hashtagId");
                shortVideoInfo.inputHashtag = extraInfo.optString("inputHashtag");
                shortVideoInfo.musicInfo = extraInfo.optString("musicInfo");
                shortVideoInfo.musicId = extraInfo.optString("musicId");
                shortVideoInfo.inputMusicId = extraInfo.optString("inputMusicId");
                shortVideoInfo.inputMusicInfo = extraInfo.optString("inputMusicInfo");
                shortVideoInfo.mcnt = extraInfo.optString("mcnt");

                shortVideoInfo.pingback = extraInfo.optString("pingback");
                shortVideoInfo.tagURL = extraInfo.optString("tagURL");
                shortVideoInfo.useType = extraInfo.optString("useType");
                shortVideoInfo.fromType = extraInfo.optString("fromType");
                shortVideoInfo.sourceFromType = extraInfo.optString("sourceFromType");


                shortVideoInfo.fakeId = extraInfo.optString("fakeId");

                // optDouble yields NaN when the key is absent.
                shortVideoInfo.lat = extraInfo.optDouble("lat");
                shortVideoInfo.lng = extraInfo.optDouble("lng");
                shortVideoInfo.curPoi = extraInfo.optString("curPoi");

                shortVideoInfo.cityName = extraInfo.optString("cityName");
                shortVideoInfo.poiName = extraInfo.optString("poiName");
                shortVideoInfo.jpInfo = extraInfo.optString("jpInfo");
                shortVideoInfo.stickerId = extraInfo.optString("stickerId");
                shortVideoInfo.filterId = extraInfo.optString("filterId");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return shortVideoInfo;
    }

    /**
     * 将短视频对象序列化
     */
    public static String toJson(ShortVideoInfo shortVideoInfo) {
        // Builds the same layout that fromJson reads: top-level keys plus a nested extraInfo
        // object. org.json's put with a null value removes the key, so null fields are left out
        // and read back as "".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shortVideoId", shortVideoInfo.shortVideoId);
            jsonObject.put("videoTitle", shortVideoInfo.videoTitle);
            jsonObject.put("videoDescription", shortVideoInfo.videoDescription);
            jsonObject.put("fileId", shortVideoInfo.fileId);
            jsonObject.put("videoSize", shortVideoInfo.videoSize);
            jsonObject.put("videoPath", shortVideoInfo.videoPath);
            jsonObject.put("area", shortVideoInfo.area);
            jsonObject.put("fakeToast", shortVideoInfo.fakeToast);
            jsonObject.put("saveToLocal", shortVideoInfo.saveToLocal);
            jsonObject.put("stickerList", shortVideoInfo.stickerList);
            jsonObject.put("originVideoList", shortVideoInfo.originVideoList);
            jsonObject.put("musicEffectList", shortVideoInfo.musicEffectList);
            jsonObject.put("overlayTrackList", shortVideoInfo.overlayTrackList);
            jsonObject.put("albumVideoList", shortVideoInfo.albumVideoList);
            jsonObject.put("videoMaterialList", shortVideoInfo.videoMaterialList);
            jsonObject.put("specicalEffectList", shortVideoInfo.specialEffectList);
            jsonObject.put("timeSpecialEffect", shortVideoInfo.timeSpecialEffect);
            jsonObject.put("finalEffectList", shortVideoInfo.finalEffectList);
            jsonObject.put("filterIndex", shortVideoInfo.filterIndex);
            jsonObject.put("materialInfo", shortVideoInfo.materialInfo);
            jsonObject.put("musicVolume", shortVideoInfo.musicVolume);
            jsonObject.put("videoVolume", shortVideoInfo.videoVolume);
            jsonObject.put("musicStart", shortVideoInfo.musicStart);
            jsonObject.put("coverPath", shortVideoInfo.coverPath);
            jsonObject.put("coverSwiftUrl", shortVideoInfo.coverSwiftUrl);
            jsonObject.put("coverInnerUrl", shortVideoInfo.coverInnerUrl);
            jsonObject.put("coverOuterUrl", shortVideoInfo.coverOuterUrl);
            jsonObject.put("coverFrom", shortVideoInfo.coverFrom);
            jsonObject.put("firstImagePath", shortVideoInfo.firstImagePath);
            jsonObject.put("status", shortVideoInfo.status);
            jsonObject.put("isFromLocal", shortVideoInfo.isFromLocal);
            jsonObject.put("isDraftVideoCombined", shortVideoInfo.isDraftVideoCombined);
            jsonObject.put("isCoproducerOn", shortVideoInfo.isCoproducerOn);
            jsonObject.put("duration", shortVideoInfo.duration);
            jsonObject.put("resolution", shortVideoInfo.resolution);
            jsonObject.put("tvid", shortVideoInfo.tvid);
            jsonObject.put("updateTime", shortVideoInfo.updateTime);
            jsonObject.put("isFromRN", shortVideoInfo.isFromRN);
            jsonObject.put("isAlbumVideo", shortVideoInfo.isAlbumVideo);
            jsonObject.put("isQYUploader", shortVideoInfo.isQYUploader);
            jsonObject.put("privatePolicy", shortVideoInfo.privatePolicy);
            // Stored as a string; optInt in fromJson converts it back.
            jsonObject.put("isHuangda", String.valueOf(shortVideoInfo.isHuangda));

            JSONObject extraInfo = new JSONObject();
            extraInfo.put("isVideoVertical", shortVideoInfo.isVideoVertical);
            extraInfo.put("isPGC", shortVideoInfo.isPGC);
            extraInfo.put("musicInfo", shortVideoInfo.musicInfo);
            extraInfo.put("musicId", shortVideoInfo.musicId);
            extraInfo.put("inputMusicId", shortVideoInfo.inputMusicId);
            extraInfo.put("inputMusicInfo", shortVideoInfo.inputMusicInfo);
            extraInfo.put("hashtag", shortVideoInfo.hashtag);
            extraInfo.put("hashtagId", shortVideoInfo.hashtagId);
            extraInfo.put("inputHashtag", shortVideoInfo.inputHashtag);
            extraInfo.put("tagURL", shortVideoInfo.tagURL);
            extraInfo.put("useType", shortVideoInfo.useType);
            extraInfo.put("fromType", shortVideoInfo.fromType);
            extraInfo.put("sourceFromType", shortVideoInfo.sourceFromType);
            extraInfo.put("mcnt", shortVideoInfo.mcnt);
            extraInfo.put("pingback", shortVideoInfo.pingback);

            extraInfo.put("fakeId", shortVideoInfo.fakeId);
            // put rejects NaN or infinite doubles with a JSONException, which jumps to the catch
            // and makes the method return "". fromJson produces NaN here when lat or lng is absent
            // from extraInfo.
            extraInfo.put("lat", shortVideoInfo.lat);
            extraInfo.put("lng", shortVideoInfo.lng);
            extraInfo.put("curPoi", shortVideoInfo.curPoi);

            extraInfo.put("cityName", shortVideoInfo.cityName);
            extraInfo.put("poiName", shortVideoInfo.poiName);
            extraInfo.put("jpInfo", shortVideoInfo.jpInfo);
            extraInfo.put("stickerId", shortVideoInfo.stickerId);
            extraInfo.put("filterId", shortVideoInfo.filterId);

            jsonObject.put("extraInfo", extraInfo);


        } catch (JSONException e) {
            e.printStackTrace();
            // An empty string signals failure; no partial JSON is returned.
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * 构建短视频上传数据
     */
    public static UploadData getShortVideoUploadData(String path, String title, String tag, String desc, boolean overwrite, String coverUrl) {
        // A null or empty path returns null before any device or file lookups.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The application-wide context is used for the client IP lookup.
        Context context = AppContext.getContext();

        UploadData uploadData = new UploadData();
        uploadData.setDeviceId(DeviceInfoUtils.getDeviceId());
        uploadData.setClientIp(DeviceInfoUtils.getClientIp(context));
        uploadData.setVideoPath(path);
        // Biz tag, platform code, upload type, file type and privacy are fixed values here and do
        // not come from the arguments.
        uploadData.setBizTag("paopao_upload_log_android");
        uploadData.setTitle(title);
        uploadData.setDescription(desc);
        uploadData.setOsVersion(DeviceInfoUtils.getOsVersion());
        uploadData.setPlatformCode("2_22_222");
        String fileFormat;
        uploadData.setFileType("video");
        uploadData.setAppVersion(ApkUtil.getVersionName(AppContext.getContext()));
        uploadData.setOverwrite(overwrite);
        uploadData.setUploadType(32770);
        uploadData.setCoverUrl(coverUrl);
        uploadData.setTag(tag);
        uploadData.setPrivacy("public");
        // File size and format are read from the file at the path when the request is built.
        long fileSize = FileUtils.getFileSize(path);
        uploadData.setFileSize(fileSize);
        fileFormat = FileUtils.getFileFormat(path);
        // Falls back to "mp4" when FileUtils returns a null or empty format.
        uploadData.setFileFormat(TextUtils.isEmpty(fileFormat) ? "mp4" : fileFormat);
        return uploadData;
    }

    /**
     * Returns true only when hashtag parses as a JSON object whose categories array has an element
     * with id 400018, e.g. {"categories":[{"id":1},{"id":400018}]}. A null or malformed hashtag, a
     * missing categories array, or a non-object element before the match all end in the catch and
     * give false.
     */
    public boolean isTongkuan() {
        try {
            JSONObject jsonObject = new JSONObject(hashtag);
            JSONArray jsonArray = jsonObject.optJSONArray("categories");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject subObj = jsonArray.getJSONObject(i);
                // optLong returns 0 for an element without an id, so such elements never match.
                if (subObj.optLong("id") == 400018) {
                    return true;
                }
            }
        } catch (Exception e) {

        }

        return false;
    }
}
