package com.velreren.shortvideo.videocap.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velreren.shortvideo.videocap.entity.MaterialInfo;
import com.velreren.shortvideo.videocap.entity.PublishPingBackParams;
import com.velreren.shortvideo.videocap.entity.SVAudioMaterialEntity;
import com.velreren.shortvideo.videocap.entity.SelectCoverModel;
import com.velreren.shortvideo.videocap.entity.ShortVideoInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Opens the screens of the short-video flow, and keeps what the flow was opened from (source)
 * and the data it was opened with (pendingData) until a publish ends.
 */
public class CameraLauncher {
    /** The flow's screens, named so that each is built on its own. */
    static final String PACKAGE = "com.velreren.shortvideo.videocap.";
    public static final int REQUEST_CODE_COVER = 1001;
    public static final int REQUEST_CODE_LOCATION = 1002;

    public static String source = "";
    /** The page type the capture was opened from (router statistics "from_type"), sent with its page stats. */
    public static String fromType = "";
    public static String pendingData = "";

    /** Opens the capture page; token is the signed-in user's when the camera must be asked for. */
    public static void launch(Activity activity, String token) {
        Intent intent = new Intent().setClassName(activity, PACKAGE + "capture.ShortVideoCapActivity");
        intent.putExtra("token", token);
        activity.startActivity(intent);
    }

    /** Opens the user's own videos ("我的视频"). */
    public static void openMyVideo(Activity activity, int isPGC) {
        ARouter.getInstance().build("/videougc/1099").navigation(activity);
    }

    /** Reopens a draft's edit page with its clips, cover, title, topic and cut. */
    public static void backToEdit(Activity activity, ShortVideoInfo info) {
        Intent intent = new Intent().setClassName(activity, PACKAGE + "preview.SVVideoPreviewActivity");
        ArrayList<String> videos = new ArrayList<>();
        videos.add(info.videoPath);
        ArrayList<String> origins = TextUtils.isEmpty(info.originVideoList) ? null
                : new Gson().<ArrayList<String>>fromJson(info.originVideoList, new TypeToken<ArrayList<String>>() {
        }.getType());
        intent.putExtra("key_is_from_draft", true);
        intent.putExtra("short_video_id", info.shortVideoId);
        intent.putExtra("from_local", info.isFromLocal);
        intent.putStringArrayListExtra("key_video_path", videos);
        intent.putStringArrayListExtra("key_origin_video_path", origins != null ? origins : videos);
        intent.putExtra("key_video_cover_path", info.coverPath);
        intent.putExtra("video_title", info.videoTitle);
        intent.putExtra("video_hash_tag", info.hashtag);
        intent.putExtra("video_cut_params", new long[]{info.cutStart, info.cutEnd});
        activity.startActivity(intent);
    }

    /** Opens the cover page on the clip; it answers REQUEST_CODE_COVER. */
    public static void openCoverPage(Activity activity, SelectCoverModel model) {
        Intent intent = new Intent().setClassName(activity, PACKAGE + "publish.SVCoverSelectActivity");
        intent.putExtra("isAlbumVideo", model.isAlbumVideo);
        intent.putExtra("key_video_path", model.videoUrl);
        intent.putExtra("videoCutStart", model.videoCutStart);
        intent.putExtra("videoCutEnd", model.videoCutEnd);
        intent.putExtra("coverPosition", model.coverPosition);
        activity.startActivityForResult(intent, REQUEST_CODE_COVER);
    }

    public static void launchCoverPicker(Activity activity, SelectCoverModel model) {
        openCoverPage(activity, model);
    }

    /**
     * Asks a place picker for a place near (lng, lat); it answers REQUEST_CODE_LOCATION with
     * "curPoi". The app holds no picker of its own.
     */
    public static void openLocationPage(Activity activity, String lng, String lat, String curPoi) {
        Intent intent = new Intent("com.velreren.shortvideo.action.PICK_LOCATION");
        intent.putExtra("lng", lng);
        intent.putExtra("lat", lat);
        intent.putExtra("curPoi", curPoi);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            SVToastUtils.showToast(activity, "选择地理位置失败");
            return;
        }
        activity.startActivityForResult(intent, REQUEST_CODE_LOCATION);
    }

    /** Opens the edit page on one picked local video (the clip whole). */
    public static void launch(Activity activity, String videoPath, String hashTag, boolean fromLocal, boolean fromLocalStation) {
        ArrayList<String> videos = new ArrayList<>();
        videos.add(videoPath);
        startVideoEdit(activity, videos, videos, fromLocal, null, null, null, hashTag, null, null,
                fromLocalStation, "", "", "", "", null, false);
    }

    /**
     * Opens the edit page on the clips: origins are the files they were cut from, cutParams the
     * kept span {start, end} in ms, rotate whether the clip is shown turned with the phone.
     */
    public static void startVideoEdit(Activity activity, ArrayList<String> videoPaths, ArrayList<String> originVideoPaths,
                                      boolean fromLocal, Bundle publishBundle, Bundle inputPublishBundle, String inputHashTag,
                                      String hashTag, long[] cutParams, Serializable pingbackParams, boolean fromLocalStation,
                                      String shortVideoId, String coverPath, String videoTitle, String videoCurPosition,
                                      String jpInfo, boolean rotate) {
        Intent intent = new Intent().setClassName(activity, PACKAGE + "preview.SVVideoPreviewActivity");
        intent.putExtra("key_is_video", true);
        intent.putStringArrayListExtra("key_video_path", videoPaths);
        intent.putStringArrayListExtra("key_origin_video_path", originVideoPaths);
        intent.putExtra("from_local", fromLocal);
        intent.putExtra("publish_bundle", publishBundle);
        intent.putExtra("input_publish_bundle", inputPublishBundle);
        intent.putExtra("video_input_hash_tag", inputHashTag);
        intent.putExtra("video_hash_tag", hashTag);
        intent.putExtra("video_cut_params", cutParams);
        intent.putExtra("short_video_publish_pingback", pingbackParams);
        intent.putExtra("key_from_local_station", fromLocalStation);
        intent.putExtra("short_video_id", shortVideoId);
        intent.putExtra("key_video_cover_path", coverPath);
        intent.putExtra("video_title", videoTitle);
        intent.putExtra("video_cur_position", videoCurPosition);
        intent.putExtra("short_video_jp_info", jpInfo);
        intent.putExtra("short_video_rotate", rotate);
        activity.startActivity(intent);
    }

    /**
     * Opens the edit page to film along with a material video (co-production): vid/tvId/cover name
     * the material; the draft fields come back when a draft is redone.
     */
    public static void startVideoEdit(Activity activity, String vid, String tvId, String cover, String hashTag, String fromType,
                                      String sourceFromType, String useType, boolean isFromDraft, ArrayList<String> originVideoPaths,
                                      String shortVideoId, String coverPath, String videoTitle, String videoCurPosition) {
        MaterialInfo material = new MaterialInfo();
        material.vid = vid;
        material.tvId = tvId;
        material.cover = cover;
        material.hashTag = hashTag;
        Intent intent = new Intent().setClassName(activity, PACKAGE + "preview.SVVideoPreviewActivity");
        intent.putExtra("key_is_co_produce_on", true);
        intent.putExtra("material_info", material);
        intent.putExtra("video_hash_tag", hashTag);
        intent.putExtra("from_type", fromType);
        intent.putExtra("source_from_type", sourceFromType);
        intent.putExtra("use_type", useType);
        intent.putExtra("key_is_from_draft", isFromDraft);
        intent.putStringArrayListExtra("key_origin_video_path", originVideoPaths);
        intent.putExtra("short_video_id", shortVideoId);
        intent.putExtra("key_video_cover_path", coverPath);
        intent.putExtra("video_title", videoTitle);
        intent.putExtra("video_cur_position", videoCurPosition);
        activity.startActivity(intent);
    }

    /** Opens this app's page of the system settings, where refused permissions are granted. */
    public static void openPermissionSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)));
    }

    /**
     * Opens the publish page on the edited clip (its cover, music, kept span {start, end} in ms,
     * topics, video volume in percent, size "w*h"); the take-part page when jpInfo is set. The
     * page reads it all as "shortVideoInfo"; a clip opened from a draft keeps its id.
     */
    public static void startPublish(Activity activity, String videoPath, String coverPath, boolean fromLocal, String inputMusicId,
                                    String inputMusicInfo, String musicId, String musicInfo, long[] cutParams, String inputHashTag,
                                    String hashTag, int volume, int muted, PublishPingBackParams pingbackParams, int duration,
                                    String resolution, boolean coProduce, String shortVideoId, String videoTitle, String curPoi, String jpInfo) {
        ShortVideoInfo info = publishInfo(videoPath, coverPath, fromLocal, inputMusicId, inputMusicInfo, musicId, musicInfo, cutParams,
                inputHashTag, hashTag, volume, pingbackParams, duration, resolution, coProduce, shortVideoId, videoTitle, curPoi);
        info.jpInfo = jpInfo;
        Intent intent = new Intent().setClassName(activity, PACKAGE + "publish.SVJpPublishActivity");
        intent.putExtra("shortVideoInfo", info);
        activity.startActivity(intent);
    }

    /** The same for the publish page; rotate (the clip shown turned with the phone) is not published. */
    public static void startPublish(Activity activity, String videoPath, String coverPath, boolean fromLocal, String inputMusicId,
                                    String inputMusicInfo, String musicId, String musicInfo, long[] cutParams, String inputHashTag,
                                    String hashTag, int volume, int muted, PublishPingBackParams pingbackParams, int duration,
                                    String resolution, boolean coProduce, String shortVideoId, String videoTitle, String curPoi,
                                    boolean rotate, boolean fromRN) {
        ShortVideoInfo info = publishInfo(videoPath, coverPath, fromLocal, inputMusicId, inputMusicInfo, musicId, musicInfo, cutParams,
                inputHashTag, hashTag, volume, pingbackParams, duration, resolution, coProduce, shortVideoId, videoTitle, curPoi);
        info.isFromRN = fromRN;
        Intent intent = new Intent().setClassName(activity, PACKAGE + "publish.SVPublishActivity");
        intent.putExtra("shortVideoInfo", info);
        intent.putExtra("isFromDraft", !TextUtils.isEmpty(shortVideoId));
        activity.startActivity(intent);
    }

    static ShortVideoInfo publishInfo(String videoPath, String coverPath, boolean fromLocal, String inputMusicId, String inputMusicInfo,
                                      String musicId, String musicInfo, long[] cutParams, String inputHashTag, String hashTag, int volume,
                                      PublishPingBackParams pingbackParams, int duration, String resolution, boolean coProduce,
                                      String shortVideoId, String videoTitle, String curPoi) {
        ShortVideoInfo info = new ShortVideoInfo();
        info.videoPath = videoPath;
        info.coverPath = coverPath;
        info.isFromLocal = fromLocal;
        info.inputMusicId = inputMusicId;
        info.inputMusicInfo = inputMusicInfo;
        info.musicId = musicId;
        info.musicInfo = musicInfo;
        info.cutStart = cutParams == null ? 0 : cutParams[0];
        info.cutEnd = cutParams == null ? duration : cutParams[1];
        info.inputHashtag = inputHashTag;
        info.hashtag = hashTag;
        info.volume = volume;
        info.pingback = new Gson().toJson(pingbackParams);
        info.duration = duration;
        info.resolution = resolution;
        info.isCoproducerOn = coProduce;
        info.shortVideoId = shortVideoId;
        info.videoTitle = videoTitle;
        info.curPoi = curPoi;
        return info;
    }

    /** Back to the capture page with a draft's recorded clips, its music and its publish fields, to film it again. */
    public static void startPublish(Activity activity, ArrayList<String> originVideoPaths, boolean coProduce, boolean isFromDraft,
                                    MaterialInfo materialInfo, String shortVideoId, SVAudioMaterialEntity music, String hashTag,
                                    String coverPath, String videoTitle, String videoCurPosition) {
        Intent intent = new Intent().setClassName(activity, PACKAGE + "capture.ShortVideoCapActivity");
        intent.putStringArrayListExtra("key_origin_video_path", originVideoPaths);
        intent.putExtra("key_is_co_produce_on", coProduce);
        intent.putExtra("key_is_from_draft", isFromDraft);
        intent.putExtra("material_info", materialInfo);
        intent.putExtra("short_video_id", shortVideoId);
        Bundle bundle = new Bundle();
        bundle.putParcelable("material_key", music);
        intent.putExtra("publish_bundle", bundle);
        intent.putExtra("video_hash_tag", hashTag);
        intent.putExtra("key_video_cover_path", coverPath);
        intent.putExtra("video_title", videoTitle);
        intent.putExtra("video_cur_position", videoCurPosition);
        activity.startActivity(intent);
    }
}
