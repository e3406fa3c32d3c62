/*
 * Combines the clips listed in a JSON feed into one exported video file and records the outcome
 * back into that feed. doWork moves to the UI thread for preCombineVideo, which parses the feed's
 * videoInfo array into Clip objects, creates a player and calls doCombineVideo. doCombineVideo
 * posts a background job that hands the clips to the player and starts the export, and the export
 * listener then finishes the run. On success the output path goes into the feed, the feed is
 * passed on as output data and the input clip files are deleted; the failure branches report
 * FAILURE to the finish listener and, where a feed was parsed, mark it with status 3001. The
 * fields hold per-run state shared by these callbacks, which is why preCombineVideo resets the
 * finished flag, context and feed at the start.
 */
package com.iqiyi.reactnative.reflectmodule.workers;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.react.bridge.UiThreadUtil;
import com.iqiyi.commlib.utils.CommonUtils;
import com.iqiyi.creation.model.Clip;
import com.iqiyi.creation.pingback.DraftAnalytics;
import com.iqiyi.creation.helper.FailLogSaver;
import com.iqiyi.creation.ui.NLEVideoPlayer;
import com.iqiyi.nle_editengine.editengine.EditEngine_Enum;
import com.iqiyi.nle_editengine.editengine.EditEngine_Struct;
import com.iqiyi.nle_editengine.editengine.INLEProgressListener;
import com.iqiyi.nle_editengine.editengine.NLEGlobal;
import com.iqiyi.reactnative.utils.RnUtils;
import com.iqiyi.reactnative.utils.UserInfoProvider;
import com.iqiyi.reactnative.reflectmodule.PGCReactFragmentModule;
import com.velreren.workflow.BaseWorker;
import com.velreren.workflow.data.Data;
import com.velreren.shortvideo.videocap.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.file.FileHelper;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.context.QyContext;

public class CombineVideoWorker extends BaseWorker {
    /**
     * Assigned on the background job just before the export starts, and written into the feed as
     * videoUrl after a successful export.
     */
    String mOutputFilePath;
    /**
     * Wall-clock milliseconds captured in OnStart; OnEnd subtracts it from the end time to log how
     * long the export took.
     */
    long startTime;
    /**
     * Reason for the latest failure. It must be assigned before setFeedStatus is called, because
     * createCombineFailLog puts it at the head of the saved fail log.
     */
    String combineFailLogString;
    /**
     * Reassigned in preCombineVideo because afterCombineVideo clears it at the end of each run.
     */
    Context mContext = QyContext.sAppContext;
    NLEVideoPlayer videoPlayer;
    Data input;
    JSONObject feed;
    /**
     * Becomes true once a failure has been reported, and is reset at the start of preCombineVideo.
     * The background job checks it first and skips the export when it is set.
     */
    boolean wokerFinshed;
    /**
     * Last progress value from the export listener. setFeedStatus stores it as the feed's percent,
     * and it is forced to 100 after a successful export.
     */
    int combinePercent;

    /**
     * Releases the player and context when a run ends. preCombineVideo restores the context and
     * creates a new player on the next run.
     */
    void afterCombineVideo() {
        if (videoPlayer != null) videoPlayer = null;
        if (mContext != null) mContext = null;
    }

    /**
     * Builds the text saved when combining fails: the reason string, the whole feed JSON and the
     * edit engine's memory log. It calls feed.toString(), so it is only called from setFeedStatus,
     * after the feed has been parsed.
     */
    String createCombineFailLog() {
        String result = "combine fail reason is: " + combineFailLogString;
        result += "\ncombine material detail message is: \n" + feed.toString() + "\n";
        result += "nle detail message is: \n" + NLEGlobal.GetMemoryLog() + "\n";
        return result;
    }

    /**
     * Runs the clip setup and export on a job-manager thread instead of the UI thread. The
     * listener passed in receives the engine's start, progress and end callbacks.
     */
    void doCombineVideo(final List<Clip> clips, final INLEProgressListener progressListener) {
        final CombineVideoWorker owner = this;
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Gives the job thread a Looper if it has none. Looper.prepare throws when a
                // thread already has one, hence the check.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                // Stops here if a failure has already been reported for this run.
                if (owner.wokerFinshed) {
                    return;
                }
                CommonUtils.log("MPRN", "FGCombineVideoWorker doCombineVideo START!");
                // A null list marks the feed with status 3001, reports FAILURE and releases the
                // run's resources without touching the engine.
                if (clips == null) {
                    CommonUtils.log("MPRN", "FGCombineVideoWorker combined videos should not be empty!");
                    owner.combineFailLogString = "combined videos is empty!";
                    owner.setFeedStatus(owner.feed, "3001");
                    owner.mWorkFinishListener.onWorkFinish(Result.FAILURE);
                    owner.wokerFinshed = true;
                    owner.afterCombineVideo();
                    return;
                }
                // Creates a new output path for each run. It reads mContext, so it has to run
                // before afterCombineVideo clears that field.
                owner.mOutputFilePath = FileUtils.createFilePath(owner.mContext, "video_combine");

                owner.videoPlayer.setClips(clips);

                // Fixed export settings: 2 audio channels, 30 fps, a 853 by 480 frame with the
                // aspect ratio kept, a bitrate of 1024 * 1024 = 1,048,576, and OnlyIntraFrame and
                // HighQualityEncoder both set to 0.
                EditEngine_Struct.MediaInfo mediaInfo = new EditEngine_Struct.MediaInfo();
                mediaInfo.Audio_Info = new EditEngine_Struct.AudioInfo();
                mediaInfo.Video_Info = new EditEngine_Struct.VideoInfo();
                mediaInfo.Audio_Info.Channels = 2;
                mediaInfo.Video_Info.FrameRate = 30f;
                mediaInfo.Video_Info.Width = 853;
                mediaInfo.Video_Info.Height = 480;
                mediaInfo.Video_Info.Bitrate = 1024 * 1024;
                mediaInfo.Video_Info.ScaleMode = EditEngine_Enum.PictureScaleMode.KeepRatio;
                mediaInfo.Video_Info.OnlyIntraFrame = 0;
                mediaInfo.Video_Info.HighQualityEncoder = 0;
                // The result is reported through progressListener, and its OnEnd callback finishes
                // the run.
                owner.videoPlayer.exportVideo(owner.mOutputFilePath, mediaInfo, progressListener);
            }
        }, "FGCombineVideoWorker");
    }

    /**
     * Workflow entry point. preCombineVideo runs on the UI thread, and the heavy export is later
     * moved off it by doCombineVideo.
     */
    @Override
    public void doWork() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                preCombineVideo();
            }
        });
    }

    /**
     * Validates the input, builds the clip list and starts the combine. Fields are reset at the
     * top so that a reused worker starts each run clean.
     */
    void preCombineVideo() {
        CommonUtils.log("MPRN", "FGCombineVideoWorker preCombineVideo START!");
        DraftAnalytics.track("hjbj", "topbar", "success");
        wokerFinshed = false;
        mContext = QyContext.sAppContext;
        feed = null;
        input = getInputData();
        // The input must carry the feed as a JSON string under the key feed.
        String feedStr = input.getString("feed");
        // With no feed there is nothing to mark, so setFeedStatus is skipped and only the listener
        // is told.
        if (TextUtils.isEmpty(feedStr)) {
            CommonUtils.log("MPRN", "FGCombineVideoWorker feed should not be empty!");
            combineFailLogString = "combine feed str is empty!";
            mWorkFinishListener.onWorkFinish(Result.FAILURE);
            wokerFinshed = true;
            return;
        }
        try {
            feed = new JSONObject(feedStr);
            JSONArray videoInfos = feed.optJSONArray("videoInfo");
            // A feed with a missing or empty videoInfo array is marked 3001 and fails before the
            // player is created.
            if (videoInfos == null || videoInfos.length() == 0) {
                CommonUtils.log("MPRN", "FGCombineVideoWorker videoInfo should not be empty!");
                combineFailLogString = "videoInfo in feed str is empty!";
                mWorkFinishListener.onWorkFinish(Result.FAILURE);
                wokerFinshed = true;
                setFeedStatus(feed, "3001");
                return;
            }
            // Each videoInfo entry becomes one Clip, in array order. A missing start, end or
            // transitionType reads as 0, and a missing path reads as an empty string.
            final List<Clip> clips = new ArrayList();
            for (int i = 0; i < videoInfos.length(); i++) {
                JSONObject videoInfo = videoInfos.optJSONObject(i);
                String videoPath = videoInfo.optString("videoPath", "");
                int start = videoInfo.optInt("start");
                int end = videoInfo.optInt("end");
                int transitionType = videoInfo.optInt("transitionType");
                Clip videoClip = new Clip();
                videoClip.setVideoPath(videoPath);
                videoClip.setStart(start);
                videoClip.setEnd(end);
                videoClip.setTransitionType(transitionType);
                clips.add(videoClip);
            }
            // A new player for each run; afterCombineVideo drops it once OnEnd has run.
            videoPlayer = new NLEVideoPlayer(QyContext.sAppContext);
            final CombineVideoWorker owner = this;
            doCombineVideo(clips, new INLEProgressListener() {
                @Override
                public void OnStart() {
                    CommonUtils.log("MPRN", "FGCombineVideoWorker onVideoEncodeStart");
                    startTime = System.currentTimeMillis();
                }

                @Override
                public void OnProgress(int progress) {
                    CommonUtils.log("MPRN", "编码导出中..." + progress + "%");
                    combinePercent = progress;
                    RnUtils.report("transferCoding", String.valueOf(progress), owner.feed.optString("feedItemId"));
                }

                @Override
                public void OnEnd(boolean result) {
                    if (result) {
                        DraftAnalytics.track("hjbj", "topbar", "mix");
                        long endTime = System.currentTimeMillis();
                        // Integer division truncates the result: 3500 ms elapsed is logged as 3 s.
                        long costTime = (endTime - startTime) / 1000;
                        CommonUtils.log("MPRN", "编码导出完成，用时：" + costTime + "s");
                        try {
                            // Saves the feed with status 1000 first; percent 100 and videoUrl are
                            // added afterwards, for the output data only.
                            setFeedStatus(feed, "1000");
                            CommonUtils.log("MPRN", "FGCombineVideoWorker doCombineVideo OnOutputFinish SUCCESS ! combine percent is " + combinePercent);
                            feed.put("percent", 100);
                            feed.put("videoUrl", mOutputFilePath);
                            // The output keeps every input key and replaces feed with the updated
                            // JSON.
                            Data data = new Data.Builder().from(input).putString("feed", feed.toString()).build();
                            setOutputData(data);
                            combinePercent = 100;
                            // The merged input clips are deleted. An empty path is skipped, but it
                            // is still logged.
                            for (int j = 0; j < clips.size(); j++) {
                                String path = clips.get(j).getVideoPath();
                                if (!TextUtils.isEmpty(path)) {
                                    if (FileHelper.isFileExist(path)) {
                                        FileHelper.deleteFile(new File(path));
                                    }
                                }
                                CommonUtils.log("MPRN", "FGCombineVideoWorker doCombineVideo deleteInputVideoFile: " + path);
                            }
                            mWorkFinishListener.onWorkFinish(Result.SUCCESS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        CommonUtils.log("MPRN", "FGCombineVideoWorker combine video fail!");
                        // Engine failure: the engine log is uploaded, FAILURE is reported, the run
                        // is flagged as finished and the feed is marked 3001.
                        combineFailLogString = "nle combine fail, onEnd return false!";
                        NLEGlobal.UploadLog(50001);
                        mWorkFinishListener.onWorkFinish(Result.FAILURE);
                        wokerFinshed = true;
                        setFeedStatus(feed, "3001");
                    }
                    // Runs for both outcomes, so the player and context are released whether or
                    // not the export succeeded.
                    afterCombineVideo();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.log("MPRN", "FGCombineVideoWorker combine video with Exception!");
            combineFailLogString = "combine video with Exception!";
            mWorkFinishListener.onWorkFinish(Result.FAILURE);
            wokerFinshed = true;
            // feed stays null when the feed string could not be parsed
            if (feed != null) {
                setFeedStatus(feed, "3001");
            }
            afterCombineVideo();
            return;
        }
        CommonUtils.log("MPRN", "FGCombineVideoWorker preCombineVideo END!");
    }

    /**
     * Writes the status, the workflow chain id as publishId and the last percent into the feed,
     * then saves it through the fragment module. For status 3001 it also sends mix_fail analytics
     * and a failure report, then writes the fail log twice under names keyed by the user id: once
     * with the app context, and once with a .log suffix.
     */
    void setFeedStatus(JSONObject feed, String status) {
        try {
            feed.put("status", status);
            feed.put("publishId", mChainId.toString());
            feed.put("percent", combinePercent);
            PGCReactFragmentModule.doSaveFragmentFeed(feed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("3001".equals(status)) {
            DraftAnalytics.track("hjbj", "topbar", "mix_fail");
            RnUtils.report("failure", String.valueOf(combinePercent), feed.optString("feedItemId"));
            FailLogSaver.getInstance().saveLog(QyContext.sAppContext, createCombineFailLog(), "fragment_combine_" + UserInfoProvider.getUserId());
            FailLogSaver.getInstance().saveLog(createCombineFailLog(), "fragment_combine_" + UserInfoProvider.getUserId() + ".log");
        }
    }
}
