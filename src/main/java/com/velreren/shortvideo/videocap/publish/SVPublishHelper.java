/*
 * Static helpers that move one short-video publish through its status values on two models: a
 * VideoDataModel (vms) and a ShortVideoInfo. The two models are updated together, persisted
 * through ShortVideoStore, and announced on EventBusDispatcher, the greenrobot EventBus (MpEvent
 * 200117 carrying a status string) and ModuleManager global events. updatePublishVideoStatus sets
 * status "1000", opens the result pages and posts progress 0. Later, handleUploadSuccess sets
 * "2000", while handleUploadError ("1001") or handlePublishError ("2001") funnel into
 * handleUpLoadError. The success path and the shared error path both clear the shared
 * VideoEffectShareData.gameId, which updatePublishVideoStatus reads to decide whether to navigate.
 */
package com.velreren.shortvideo.videocap.publish;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.mp.event.bus.MpEvent;
import com.iqiyi.shortvideo.db.ShortVideoCacheEntry;
import com.iqiyi.shortvideo.db.ShortVideoCacheManager;
import com.iqiyi.shortvideo.db.ShortVideoStore;
import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.entity.ShortVideoInfo;
import com.velreren.shortvideo.videocap.entity.VideoDataModel;
import com.velreren.shortvideo.videocap.publish.api.PublishParams;
import com.velreren.shortvideo.videocap.utils.CameraLauncher;
import com.velreren.shortvideo.videocap.utils.ClipEventBus;
import com.velreren.shortvideo.videocap.utils.DeviceInfoUtils;
import com.velreren.shortvideo.videocap.utils.GsonHolder;
import com.velreren.shortvideo.videocap.utils.SVToastUtils;
import com.velreren.shortvideo.videocap.utils.VideoEffectShareData;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.basecore.event.EventBusDispatcher;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;
import org.velreren.video.module.message.exbean.message.VerticalVideoMessageEvent;
import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.router.router.ActivityRouter;

public class SVPublishHelper {
    /**
     * Return values of errorCodeTranslate; callers compare against these fields, not raw numbers.
     */
    public static int ERROR_TYPE_PUBLISH_GOT_LIMIT = 1;
    public static int ERROR_TYPE_OTHERS = 0;
    public static String TAG = "SVPublishHelper";

    /**
     * Only server code 205 maps to the publish-limit type; every other code, including 0 and
     * negatives, maps to ERROR_TYPE_OTHERS, so 205 gives 1 and 500 gives 0.
     */
    public static int errorCodeTranslate(int errorCode) {
        int errorType = ERROR_TYPE_OTHERS;
        switch (errorCode) {
            case 205:
                errorType = ERROR_TYPE_PUBLISH_GOT_LIMIT;
                break;
        }
        return errorType;
    }

    /**
     * Marks every cached publish record as a draft again.
     */
    public static void handlePublishAppWtfExit() {
        // A null or empty result from the cache query makes this a no-op.
        List<ShortVideoCacheEntry> entries = ShortVideoCacheManager.queryAll(ShortVideoCacheManager.getInstance().getDatabase());
        if (entries != null && !entries.isEmpty()) {
            for (ShortVideoCacheEntry entry : entries) {
                // Each cached row holds a serialized ShortVideoInfo; the status is forced to
                // "1001", the same value handleUploadError assigns.
                ShortVideoInfo info = ShortVideoInfo.fromJson(entry.getJson());
                info.status = "1001";
                // The status column and the re-serialized JSON are written together so both copies
                // of the status agree.
                ShortVideoStore.update(info.shortVideoId, info.status, ShortVideoInfo.toJson(info));
            }
        }
    }

    /**
     * Logs, sets "2001" on both models, and delegates with the fixed action type "E60001"; msg is
     * passed through unchanged.
     */
    public static void handlePublishError(Context context, VideoDataModel vms, ShortVideoInfo shortVideoInfo, int errorCode, String msg, boolean showChange) {
        CoreLog.e("doSVPublish", "handleUploadError errorCode " + errorCode + " msg " + msg);
        vms.status = "2001";
        if ("".contains(context.getResources().getString(R.string.pp_network))) {
            context.getResources().getString(R.string.pp_network_fail);
        }
        vms.status = "2001";
        shortVideoInfo.status = "2001";
        handleUpLoadError(vms, shortVideoInfo, msg, "E60001", showChange);
    }

    /**
     * Shared tail of both failure paths: the caller has already set the statuses, and this method
     * persists them, broadcasts them and reports the failure.
     */
    public static void handleUpLoadError(VideoDataModel vms, ShortVideoInfo shortVideoInfo, String msg, String actionType, boolean showChange) {
        CoreLog.e("doSVPublish", "handleUploadError errorCode " + actionType + "error msg " + msg);
        if (vms.status == "1000") {
            vms.status = "2001";
        }
        // Persisting needs both showChange and a non-vlog publish; vlog failures never touch the
        // store.
        if(showChange && !VideoEffectShareData.getInstance().isVlog){
            ShortVideoStore.update(shortVideoInfo.shortVideoId, shortVideoInfo.status, ShortVideoInfo.toJson(shortVideoInfo));
        }
        vms.errorMsg = msg;
        // Only the map event depends on showChange; every event after it is posted regardless.
        if(showChange){
            EventBusDispatcher.getInstance().post(vms.converToMap());
        }
        EventBusDispatcher.getInstance().post(new VerticalVideoMessageEvent().setAction("hot_event_video_fake").setJsonData(GsonHolder.getGson().toJson(vms)));
        // The MpEvent always carries "2001", even when handleUploadError has set the models to
        // "1001".
        org.greenrobot.eventbus.EventBus.getDefault().post(new MpEvent(200117).setData("2001"));
        // Message type 2 with progress capped below full, e.g. uploadProgress 50 gives (int)49.5 =
        // 49 and 100 gives 99; success uses type 1 and start uses type 0.
        EventBusDispatcher.getInstance().post(PublishMessageFactory.create(2, (int)(vms.uploadProgress * 0.99), shortVideoInfo.shortVideoId));
        BaseEventBusMessageEvent<?> messageEvent = new BaseEventBusMessageEvent<>();
        messageEvent.setAction("pub_fail");
        ModuleManager.postGlobalEvent(messageEvent);
        // Reporting is skipped for vlog publishes, which matches the skipped store update above.
        if(!VideoEffectShareData.getInstance().isVlog){
            PublishParams.report(actionType);
        }
        // Clears shared state so the next publish starts without this one's game id or pending
        // camera data.
        VideoEffectShareData.getInstance().gameId = "";
        CameraLauncher.pendingData = "";
    }

    /**
     * The incoming msg is used only in the log line and is then overwritten. Code 205 yields the
     * daily-limit toast and message, and any other code yields the generic upload-error toast and
     * message. Both models get "1001" before delegating with the caller's actionType.
     */
    public static void handleUploadError(Context context, VideoDataModel vms, ShortVideoInfo shortVideoInfo, int errorCode, String msg, String actionType, boolean showChange) {
        CoreLog.e("doSVPublish", "handleUploadError errorCode " + errorCode + " msg " + msg);
        if(errorCodeTranslate(errorCode) == ERROR_TYPE_PUBLISH_GOT_LIMIT){
            SVToastUtils.show(context, "发布失败，今日发布视频量达到上限");
            msg = "今日发布视频量达到上限";
        }else{
            SVToastUtils.show(context, "发布失败：上传视频出错啦");
            msg = "上传视频出错";
        }
        vms.status = "1001";
        shortVideoInfo.status = "1001";
        handleUpLoadError(vms, shortVideoInfo, msg, actionType, showChange);
    }

    /**
     * On success the record is deleted from the store rather than updated, so no cache entry
     * remains for handlePublishAppWtfExit to revisit.
     */
    public static void handleUploadSuccess(VideoDataModel vms, ShortVideoInfo shortVideoInfo, boolean showChange) {
        CoreLog.info("doSVPublish", "handleUploadSuccess");
        ShortVideoStore.delete(shortVideoInfo.shortVideoId);
        vms.status = "2000";
        vms.uploadProgress = 100;
        vms.tvid = shortVideoInfo.tvid;
        // Unlike the failure path, all four status broadcasts here depend on showChange; only the
        // global "pub_success" event is always sent.
        if (showChange) {
            EventBusDispatcher.getInstance().post(vms.converToMap());
            EventBusDispatcher.getInstance().post(new VerticalVideoMessageEvent().setAction("hot_event_video_fake").setJsonData(GsonHolder.getGson().toJson(vms)));
            org.greenrobot.eventbus.EventBus.getDefault().post(new MpEvent(200117).setData("2000"));
            EventBusDispatcher.getInstance().post(PublishMessageFactory.create(1, vms.uploadProgress, shortVideoInfo.shortVideoId));
        }
        BaseEventBusMessageEvent<?> messageEvent = new BaseEventBusMessageEvent<>();
        messageEvent.setAction("pub_success");
        ModuleManager.postGlobalEvent(messageEvent);
        // For non-vlog publishes the tvid is added to the report parameters before reporting with
        // an empty action type.
        if(!VideoEffectShareData.getInstance().isVlog){
            PublishParams.put("tvid", vms.tvid);
            PublishParams.report("");
        }
        VideoEffectShareData.getInstance().gameId = "";
        CameraLauncher.pendingData = "";
    }

    /**
     * Builds router JSON for the author page and, optionally, a second page. It starts both, then
     * marks the publish as "1000" with progress 0 and broadcasts that state.
     */
    public static void updatePublishVideoStatus(Context context, VideoDataModel vms, ShortVideoInfo shortVideoInfo) {
        String authorPagePlayHistoryUrl = "";
        String myProfilePagePlayHistoryUrl = "";

        boolean isFromPPS = ApkInfoUtil.isPpsPackage(context);
        // The PPS package always uses sub id 114, whatever the vlog or tag settings.
        if (isFromPPS) {
            authorPagePlayHistoryUrl = "{\"biz_id\": \"100\",\"biz_plugin\": \"qiyibase\",\"biz_params\": {\"biz_sub_id\": \"114\",\"biz_params\": \"\",\"biz_dynamic_params\": \"\",\"biz_extend_params\": \"\", \"biz_statistics\": \"\"}}";
        } else {
            if (VideoEffectShareData.getInstance().isVlog) {
                authorPagePlayHistoryUrl = "{\"biz_id\": \"100\",\"biz_plugin\": \"qiyibase\",\"biz_params\": {\"biz_sub_id\": \"601\",\"biz_params\": \"jumpVlogTab=1\",\"biz_dynamic_params\": \"\",\"biz_extend_params\": \"\", \"biz_statistics\": \"\"}}";
            } else if (!TextUtils.isEmpty(shortVideoInfo.tagURL) && "2".equals(shortVideoInfo.fromType)) {
                if(shortVideoInfo.isFromRN){
                    authorPagePlayHistoryUrl = "{\"biz_id\": \"100\",\"biz_plugin\": \"qiyibase\",\"biz_params\": {\"biz_sub_id\": \"102\",\"biz_params\": \"url=" + shortVideoInfo.tagURL + "\",\"biz_dynamic_params\": \"\",\"biz_extend_params\": \"\", \"biz_statistics\": \"\"}}";
                }
            } else {
                authorPagePlayHistoryUrl = "{\"biz_id\": \"100\",\"biz_plugin\": \"qiyibase\",\"biz_params\": {\"biz_sub_id\": \"601\",\"biz_params\": \"selectedTab=2\",\"biz_dynamic_params\": \"\",\"biz_extend_params\": \"\", \"biz_statistics\": \"\"}}";
            }
        }
        // Read once here and used only in the music branch's parameter string.
        String userAvatar = DeviceInfoUtils.getUserAvatar();

        String tagId = "";
        String recommendId = "";
        // If either JSON parse fails (null or invalid), recommendId ends up empty and the hashtag
        // branch below is skipped. For example, inputHashtag {"id":"7"} and hashtag {"id":"7"}
        // give tagId = recommendId = "7".
        try {
            JSONObject hashtagJson = new JSONObject(vms.inputHashtag);
            tagId = hashtagJson.optString("id", "");
            hashtagJson = new JSONObject(vms.hashtag);
            recommendId = hashtagJson.optString("id", "");
        } catch (Exception e) {
            recommendId = "";
        }
        // 话题与传入话题一致
        if (!TextUtils.isEmpty(recommendId) && TextUtils.equals(tagId, recommendId)) {
            // jumpPage is set before the JSON is built, so it stays "1" even if building throws
            // and no second page opens.
            vms.jumpPage = "1";
            try {
                JSONObject param = new JSONObject();
                param.put("biz_plugin", "qiyiverticalplayer");
                param.put("biz_id", "112");
                JSONObject bizParams = new JSONObject();
                bizParams.put("biz_sub_id", "6");
                bizParams.put("biz_params", "");
                bizParams.put("biz_statistics", "");
                bizParams.put("biz_extend_params", "");
                JSONObject hashTag = new JSONObject(vms.hashtag);
                // A hashtag id of 7 gives "id=7&type=0&size=16"; a missing id gives
                // "id=&type=0&size=16".
                String tagInfo = "id=" + hashTag.optString("id", "") + "&type=0&size=16";
                bizParams.put("biz_dynamic_params", tagInfo);
                param.put("biz_params", bizParams);
                myProfilePagePlayHistoryUrl = param.toString();
            } catch (JSONException e) {
            }
          // 音乐与传入音乐一致
        } else if (!TextUtils.isEmpty(vms.musicId) && TextUtils.equals(vms.inputMusicId, vms.musicId)) {
            vms.jumpPage = "2";
            try {
                JSONObject param = new JSONObject();
                param.put("biz_id", "112");
                param.put("biz_plugin", "qiyiverticalplayer");
                JSONObject bizParams = new JSONObject();
                bizParams.put("biz_sub_id", "7");
                JSONObject videoInfoJson = new JSONObject();
                videoInfoJson.put("videoTitle", vms.title);
                videoInfoJson.put("videoCover", vms.coverImage);
                // Source keys are renamed (id to musicId, singer to musicAuthor, description to
                // musicDesc, coverImg to picUrl), and missing keys become "". An invalid musicInfo
                // throws JSONException, leaving the profile URL empty.
                JSONObject musicInfoJson = new JSONObject(vms.musicInfo);
                JSONObject musicInfo = new JSONObject();
                musicInfo.put("musicId", musicInfoJson.optString("id", ""));
                musicInfo.put("musicAuthor", musicInfoJson.optString("singer", ""));
                musicInfo.put("name", musicInfoJson.optString("name", ""));
                musicInfo.put("musicDesc", musicInfoJson.optString("description", ""));
                musicInfo.put("musicUrl", musicInfoJson.optString("musicUrl", ""));
                musicInfo.put("picUrl", musicInfoJson.optString("coverImg", ""));
                // The music and videoInfo JSON are URL-encoded. userAvatar goes into the parameter
                // string unencoded.
                String encode = URLEncoder.encode(musicInfo.toString());
                // needFake=1 together with entityId=fakeId marks the target page's entry by the
                // fake id.
                String userInfo = "musicInfo=" + encode + "&needFake=1&entityId=" + vms.fakeId + "&userAvatar=" + userAvatar + "&videoInfo=" + URLEncoder.encode(videoInfoJson.toString());
                bizParams.put("biz_dynamic_params", userInfo);
                param.put("biz_params", bizParams);
                myProfilePagePlayHistoryUrl = param.toString();
            } catch (JSONException e) {
            }
        }
        ClipEventBus.getInstance().reset();
        // Navigation needs no game id and a non-empty author URL; the second page is started only
        // inside this check, after the author page.
        if (TextUtils.isEmpty(VideoEffectShareData.getInstance().gameId) && !TextUtils.isEmpty(authorPagePlayHistoryUrl)) {
            ActivityRouter.getInstance().start(context, authorPagePlayHistoryUrl);
            if (!TextUtils.isEmpty(myProfilePagePlayHistoryUrl)) {
                ActivityRouter.getInstance().start(context, myProfilePagePlayHistoryUrl);
            }
        }

        // The store update is skipped for vlog publishes, as in the failure path.
        shortVideoInfo.status = "1000";
        if(!VideoEffectShareData.getInstance().isVlog){
            ShortVideoStore.update(shortVideoInfo.shortVideoId, shortVideoInfo.status, ShortVideoInfo.toJson(shortVideoInfo));
        }
        vms.status = "1000";
        vms.uploadProgress = 0;
        org.greenrobot.eventbus.EventBus.getDefault().post(new MpEvent(200117).setData("1000"));
        // These two are posted sticky, unlike the plain posts used by the success and failure
        // paths.
        EventBusDispatcher.getInstance().postSticky(vms.converToMap());
        EventBusDispatcher.getInstance().postSticky(new VerticalVideoMessageEvent().setAction("hot_event_video_fake").setJsonData(GsonHolder.getGson().toJson(vms)));
        // Message type 0 with progress 0 marks the start of the publish.
        EventBusDispatcher.getInstance().post(PublishMessageFactory.create(0, 0, shortVideoInfo.shortVideoId));
    }
}
