/*
 * Publishes a video recorded in reply to a theme. It reads a ShortVideoInfo from the intent and
 * takes a description from the user. The description is checked with the server through
 * PublishApi.checkContent. On a pass, startPublish writes the effect state into the info, fills
 * PublishParams and combines the video in a background job; a valid output then enqueues a
 * prepare, upload and publish worker chain. Progress goes out as PublishEvent on EventBus and
 * comes back on the main thread in onEventMainThread, which shows the result dialog. The
 * VideoEffectShareData singleton carries the info and model between steps, and the cancelled flag
 * plus the three task ids let abortPublish stop everything.
 */
package com.velreren.shortvideo.videocap.publish;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iqiyi.nle_editengine.editengine.INLEProgressListener;
import com.iqiyi.nle_editengine.editengine.NLEGlobal;
import com.iqiyi.shortvideo.db.ShortVideoStore;
import com.velreren.baselib.utils.app.ApkUtil;
import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.entity.PublishPingBackParams;
import com.velreren.shortvideo.videocap.entity.ShortVideoInfo;
import com.velreren.shortvideo.videocap.entity.VideoDataModel;
import com.velreren.shortvideo.videocap.event.PublishEvent;
import com.velreren.shortvideo.videocap.publish.api.PublishApi;
import com.velreren.shortvideo.videocap.publish.api.PublishParams;
import com.velreren.shortvideo.videocap.publish.worker.PrepareWorker;
import com.velreren.shortvideo.videocap.publish.worker.PublishWorker;
import com.velreren.shortvideo.videocap.publish.worker.UploadWorker;
import com.velreren.shortvideo.videocap.ui.BaseVideoActivity;
import com.velreren.shortvideo.videocap.ui.dialog.PublishResultDialog;
import com.velreren.shortvideo.videocap.utils.pingback.PingbackSender;
import com.velreren.shortvideo.videocap.utils.CameraLauncher;
import com.velreren.shortvideo.videocap.utils.ClipEventBus;
import com.velreren.shortvideo.videocap.utils.DeviceInfoUtils;
import com.velreren.shortvideo.videocap.utils.EditEngineManager;
import com.velreren.shortvideo.videocap.utils.FileUtils;
import com.velreren.shortvideo.videocap.utils.GsonHolder;
import com.velreren.shortvideo.videocap.utils.SVToastUtils;
import com.velreren.shortvideo.videocap.utils.VideoEffectShareData;
import com.velreren.shortvideo.videocap.livedetection.LiveDetectionManager;
import com.velreren.workflow.UploadManager;
import com.velreren.workflow.UploadStateListener;
import com.velreren.workflow.WorkRequest;
import com.velreren.workflow.data.Data;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.widget.CustomAlertDialog;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * 接拍视频的发布页面
 */

public class SVJpPublishActivity extends BaseVideoActivity implements View.OnClickListener {
    static String TAG = "SVJpPublishActivity";

    //传递过来的数据
    ShortVideoInfo shortVideo;
    /**
     * Raw JSON string taken from shortVideo: parseIntent reads themeName and source from it, and
     * startUpload copies it back onto the shared info.
     */
    String jpInfo;
    String themeName;
    /**
     * Stays false when jpInfo fails to parse; it is sent to checkContent with the description.
     */
    boolean isFromSource;//jpInfo中source为1

    //view
    ImageView backButton;
    TextView themeNameView;
    View themeBar;
    EditText descInput;
    TextView publishButton;
    View progressLayer;
    TextView progressTip;
    Dialog riskDialog;
    /**
     * Both dialogs are kept as fields so onDestroy can dismiss them if they are still showing.
     */
    Dialog resultDialog;

    /**
     * Built from shortVideo in startPublish and also stored in VideoEffectShareData, where the
     * combine callback and startUpload read it.
     */
    VideoDataModel videoModel;//视频数据
    CombineTask combineTask;//合成Task
    /**
     * These stay null until the SVPrepare observer first fires, so cancelWork may pass nulls to
     * cancelById.
     */
    String prepareId, uploadId, publishId;//后台任务Id
    /**
     * Set by abortPublish and read in the combine callbacks, so callbacks that arrive after
     * leaving neither post progress nor start the upload.
     */
    boolean cancelled;//后台任务取消标记


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoreLog.log(TAG, "onCreate");
        setContentView(R.layout.sv_jp_publish_activity);
        // Must run before initViews, which puts themeName into the title view.
        parseIntent(getIntent());
        initViews();
        // UploadManager is initialised here because startUpload and cancelWork call
        // UploadManager.getInstance().
        UploadManager.init(this);
        // Registration lets onEventMainThread receive progress events; it is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        themeBar = findViewById(R.id.theme_bar);
        themeNameView = (TextView) findViewById(R.id.theme_name);
        descInput = (EditText) findViewById(R.id.video_desc);
        publishButton = (TextView) findViewById(R.id.publish);
        progressLayer = findViewById(R.id.progress_layer);
        progressTip = (TextView) findViewById(R.id.progress_tip);

        // Hidden until startPublish shows it; abortPublish uses its visibility to tell whether a
        // publish is in flight.
        progressLayer.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        themeBar.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        themeNameView.setText(themeName);
        final SVJpPublishActivity activity = this;
        descInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the keyboard once the description loses focus, for example after a theme
                // bar tap clears that focus.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });
    }

    //上次有效点击发布的时间
    long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        if (view.getId() == backButton.getId()) {
            abortPublish();
        } else if (view.getId() == themeBar.getId()) {
            SVToastUtils.show(this, "接拍视频无法变更主题噢~");
            descInput.clearFocus();
        } else if (view.getId() == publishButton.getId()) {
            // Counts characters, so "abcd" (4) only shows the toast and skips the double-click
            // check; the pingback below is still sent.
            if (descInput.getText().length() < 5) {
                SVToastUtils.show(this, "视频描述至少 5 字噢~");
            } else {
                // A rejected repeat tap returns before the pingback, so only accepted taps and
                // too-short texts are counted.
                if (isDoubleClick())
                    return;
                checkAndPublish();
            }
            PingbackSender.send(this, "20", "jpv_video_publish", "jpv_publish", "jpv_common",
                    shortVideo.mcnt);
        }
    }

    @Override
    public void onDestroy() {
        CoreLog.log(TAG, "onDestroy");
        // Unregistering first stops progress events from reaching an activity that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Dismissing here keeps the risk or result dialog from staying attached to a finished
        // activity.
        if (riskDialog != null && riskDialog.isShowing()) {
            riskDialog.dismiss();
        }
        riskDialog = null;
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
        resultDialog = null;
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; abortPublish then also cancels the combine and upload work.
        super.onBackPressed();
        abortPublish();
    }

    /**
     * 中止发布
     */
    void abortPublish() {
        // Set before cancelWork so any combine callback still in flight returns early.
        cancelled = true;
        // The failure toast appears only when a publish was started and its progress layer is
        // still visible.
        if (progressLayer.getVisibility() == View.VISIBLE) {
            SVToastUtils.show(this, "发布失败");
        }
        cancelWork();
        finish();
    }

    /**
     * 发布前检查文本、是否超限
     */
    void checkAndPublish() {
        // Captured before the async request, so the text that passed the check is what becomes
        // videoTitle even if the user edits meanwhile.
        final String content = descInput.getText().toString();
        final SVJpPublishActivity self = this;
        PublishApi.checkContent(isFromSource, content, new IHttpCallback() {
            @Override
            public void onErrorResponse(HttpException httpException) {
                CoreLog.log(TAG, httpException.toString());
                SVToastUtils.show(self, "网络异常，请检查看看");
            }

            @Override
            public void onResponse(Object o) {
                handleResult((JSONObject) o);
            }

            // Maps checkResult to a code from 0 to 4; an unknown string becomes -1, which matches
            // no case below, so nothing is shown or published. A missing data object throws inside
            // the try and ends in the generic failure toast.
            void handleResult(JSONObject object) {
                final JSONObject data = object.optJSONObject("data");
                CoreLog.logArgs(TAG, data);
                try {
                    int ret;
                    String res = data.optString("checkResult");
                    switch (res) {
                        case "PASS":
                            ret = 0;
                            break;
                        case "NEED_RECOGNITION":
                            ret = 1;
                            break;
                        case "TRIGGER_ILLEGAL_WORD":
                            ret = 2;
                            break;
                        case "LOW_CREDIT_SCORE":
                            ret = 3;
                            break;
                        case "GLOBAL_FORBIDDANCE":
                            ret = 4;
                            break;
                        default:
                            ret = -1;
                    }
                    switch (ret) {
                        case 0://正常
                            // A PASS still needs uploadStatus CAN_UPLOAD; any other value is
                            // reported as today's publishing limit being reached.
                            String uploadStatus = data.optString("uploadStatus");
                            if (TextUtils.equals(uploadStatus, "CAN_UPLOAD")) {
                                shortVideo.videoTitle = content;
                                startPublish();
                            } else {
                                SVToastUtils.show(self, "已超出今日发布限制，请明日再试");
                            }
                            break;
                        case 1://活体检测
                            // Only opens the verification dialog; the publish is not resumed from
                            // here, so the user must tap publish again.
                            showRiskDialog();
                            break;
                        case 2://包含敏感词
                            SVToastUtils.show(self, "视频描述中含有违规词，请修改~");
                            break;
                        case 3://信用分过低
                            SVToastUtils.show(self, "信用分过低，无法发布视频");
                            break;
                        case 4://禁止发布
                            SVToastUtils.show(self, "禁止上传");
                            break;
                    }
                } catch (Exception e) {
                    CoreLog.log(TAG, e.toString());
                    SVToastUtils.show(self, "发布失败，请再试试吧~");
                }
            }
        });
    }

    /**
     * 开始发布
     */
    void startPublish() {
        // The percent sign is appended separately because String.format treats "%" as a format
        // marker; the first text reads "发布中...0%".
        String progress = String.format("发布中...%d", 0);
        progressTip.setText(progress + "%");
        progressLayer.setVisibility(View.VISIBLE);

        // An id is generated only when none exists, so an info that already has one keeps it.
        if (TextUtils.isEmpty(shortVideo.shortVideoId)) {
            shortVideo.shortVideoId = ShortVideoStore.generateId();
        }
        // The effect lists are written into shortVideo as JSON before it is converted and put into
        // the shared singleton.
        serializeEffects();
        videoModel = VideoDataConverter.convert(shortVideo, true);
        VideoEffectShareData.getInstance().setVideoDataModel(videoModel);
        VideoEffectShareData.getInstance().setShortVideoInfo(shortVideo);
        //上传信息
        PublishParams.setPingbackParams(GsonHolder.get().fromJson(shortVideo.pingback, PublishPingBackParams.class));
        PublishParams.put("uid", DeviceInfoUtils.getUserId());
        PublishParams.put("isIqiyihao", String.valueOf(shortVideo.isPGC));
        PublishParams.put("fromLocal", String.valueOf(shortVideo.isFromLocal));
        // fromRecord is always the inverse of fromLocal.
        PublishParams.put("fromRecord", String.valueOf(!shortVideo.isFromLocal));
        PublishParams.put("isPhotoVideo", String.valueOf(shortVideo.isAlbumVideo));
        PublishParams.put("agent_version", ApkUtil.getVersionName(this.getApplicationContext()));
        PublishParams.put("source", PublishParams.getSource(CameraLauncher.source));
        PublishParams.put("videoDuration", String.valueOf(shortVideo.duration));
        PublishParams.put("videoResolution", shortVideo.resolution);
        // The frame rate is sent as a fixed 30, not read from the video.
        PublishParams.put("videoFrameRate", String.valueOf(30));
        PublishParams.put("filterId", String.valueOf(VideoEffectShareData.getInstance().getFilterId()));
        PublishParams.put("stickerId", String.valueOf(VideoEffectShareData.getInstance().getStickerId()));
        if (!TextUtils.isEmpty(shortVideo.musicId)) {
            PublishParams.put("musicId", shortVideo.musicId);
        }
        //解析话题
        try {
            // Any failure, including a null or malformed hashtag, sets hashtagId to "" but leaves
            // tagURL as it was.
            String url1 = shortVideo.hashtag;
            JSONObject jsonObject1 = new JSONObject(url1);
            shortVideo.hashtagId = jsonObject1.optString("id");
            shortVideo.tagURL = jsonObject1.optString("url");
        } catch (Exception e) {
            shortVideo.hashtagId = "";
        }
        //解析地理位置
        try {
            String url = shortVideo.curPoi;
            JSONObject jsonObject = new JSONObject(url);
            // A missing location object gives null, and the call on it throws, so the catch resets
            // all four place fields to 0 or "".
            shortVideo.lat = jsonObject.optJSONObject("location").optDouble("lat");
            shortVideo.lng = jsonObject.optJSONObject("location").optDouble("lng");
            shortVideo.poiName = jsonObject.optString("name");
            shortVideo.cityName = jsonObject.optString("city");
        } catch (Exception e) {
            shortVideo.lat = 0;
            shortVideo.lng = 0;
            shortVideo.poiName = "";
            shortVideo.cityName = "";
        }
        //要放到话题的解析后
        if (!TextUtils.isEmpty(shortVideo.hashtag)) {
            // Uses the hashtagId parsed above; a non-empty but malformed hashtag sends an empty
            // topicId.
            PublishParams.put("topicId", shortVideo.hashtagId);
        }
        //开始发布任务
        combineTask = new CombineTask(this, shortVideo);
        final SVJpPublishActivity host = this;
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                final long startTime = System.currentTimeMillis();
                // When a gameId is set the activity finishes at once, but combining and uploading
                // still go on with host as the context.
                if (!TextUtils.isEmpty(VideoEffectShareData.getInstance().gameId)) {
                    host.finish();
                }

                // The cut range is passed as a two-element array, cutStart then cutEnd.
                combineTask.combine(host, new long[]{shortVideo.cutStart, shortVideo.cutEnd}, shortVideo.volume,
                        shortVideo.isAlbumVideo,
                        new INLEProgressListener() {
                            @Override
                            public void OnStart() {
                                // Status 10001 only refreshes the percentage text;
                                // onEventMainThread treats just 2 and -1 specially.
                                host.postProgress(10001, 0);
                            }

                            @Override
                            public void OnProgress(int i) {
                                // Scales combine progress to at most half the shown percentage: i
                                // = 37 gives 18.5, truncated to 18.
                                int p = (int) (i * 50f / 100);
                                if (cancelled) {
                                    return;
                                }
                                host.postProgress(10001, p);
                            }

                            @Override
                            public void OnEnd(boolean b) {
                                if (cancelled) {
                                    return;
                                }
                                // Measured from the moment the background job started, not from
                                // the tap.
                                PublishParams.put("composeTime", String.valueOf(System.currentTimeMillis() - startTime));
                                ShortVideoInfo info = VideoEffectShareData.getInstance().getInfo();
                                VideoDataModel model = VideoEffectShareData.getInstance().getModel();
                                String path = combineTask.getOutputPath();

                                CoreLog.log("doSVPublish", "OnOutputFinish, path:" + path);
                                // A missing output sets model.status to "1001", reports an upload
                                // error and skips the upload; the release below still runs.
                                if (!FileUtils.exists(path)) {
                                    CoreLog.log("doSVPublish", "output video not existed");
                                    model.status = "1001";
                                    SVPublishHelper.handleUpLoadError(model, info, "上传失败", "E20001", false);
                                } else {
                                    int duration = NLEGlobal.GetMediaInfo(path).Video_Info.Duration;
                                    // Output longer than 61000 is rejected; the task is released
                                    // here because the return skips the release at the end.
                                    if (duration > 61000) {
                                        CoreLog.log("doSVPublish", "combine video duration = " + duration);
                                        SVPublishHelper.handleUpLoadError(model, info, "上传失败", "E20001", false);
                                        combineTask.release();
                                        return;
                                    }
                                    info.duration = duration;
                                    // Overwrites the videoDuration put earlier with the duration
                                    // measured on the combined file.
                                    PublishParams.put("videoDuration", String.valueOf(info.duration));
                                    info.videoPath = path;
                                    info.isDraftVideoCombined = true;
                                    // Upload starts only when the output exists and passed the
                                    // length check.
                                    startUpload("不保存到本地");
                                }
                                combineTask.release();
                            }
                        }, true);
            }
        }, "SVJpPublishActivity");
    }

    /**
     * 序列化特效Json数据
     */
    void serializeEffects() {
        // Each effect collection in the singleton is stored on shortVideo as a JSON string;
        // filterIndex is a plain number string instead.
        Gson filterGson = new Gson();
        shortVideo.stickerList = filterGson.toJson(VideoEffectShareData.getInstance().getStickerData());
        shortVideo.originVideoList = filterGson.toJson(VideoEffectShareData.getInstance().getOriginVideoList());
        shortVideo.musicEffectList = filterGson.toJson(VideoEffectShareData.getInstance().getMusicEffectList());
        shortVideo.overlayTrackList = filterGson.toJson(VideoEffectShareData.getInstance().getOverLayTrackList());
        shortVideo.albumVideoList = filterGson.toJson(VideoEffectShareData.getInstance().getAlbumVideoList());
        shortVideo.videoMaterialList = filterGson.toJson(VideoEffectShareData.getInstance().getVideoMaterialList());
        shortVideo.specialEffectList = filterGson.toJson(VideoEffectShareData.getInstance().getmSpecicalEffectList());
        shortVideo.timeSpecialEffect = filterGson.toJson(VideoEffectShareData.getInstance().getmTimeEffectInfo());
        shortVideo.finalEffectList = filterGson.toJson(VideoEffectShareData.getInstance().getmFinalEffectList());
        shortVideo.filterIndex = VideoEffectShareData.getInstance().getFilterId() + "";
        shortVideo.materialInfo = filterGson.toJson(VideoEffectShareData.getInstance().getMaterialInfo());
        shortVideo.musicVolume = filterGson.toJson(VideoEffectShareData.getInstance().getMusicVolume());
        shortVideo.videoVolume = filterGson.toJson(VideoEffectShareData.getInstance().getVideoVolume());
        shortVideo.musicStart = filterGson.toJson(VideoEffectShareData.getInstance().getMusicStartPosition());
    }

    /**
     * 显示风控对话框
     */
    void showRiskDialog() {
        final SVJpPublishActivity activity = this;
        riskDialog = new CustomAlertDialog.Builder(this)
                .setTitle("活体测试")
                .setMessage("风控检查失败，是否进行用户验证？")
                .setPositiveButton("验证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starts detection with an empty string and the device token, then closes
                        // the dialog; publishing is not restarted afterwards.
                        LiveDetectionManager.getInstance().startDetection(activity, "", DeviceInfoUtils.getToken());
                        riskDialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        riskDialog.dismiss();
                    }
                })
                .setCancelable(true)
                .create();
        riskDialog.show();
    }

    /**
     * 发布成功后删除录制的文件
     */
    void removeRecordFiles() {
        // Files are deleted only when there are originals and the video was neither picked locally
        // nor built from an album.
        if (VideoEffectShareData.getInstance().getOriginVideoList().size() > 0 &&
                !VideoEffectShareData.getInstance().getInfo().isFromLocal && !VideoEffectShareData.getInstance().getInfo().isAlbumVideo) {
            try {
                for (String file : VideoEffectShareData.getInstance().getOriginVideoList()) {
                    // Empty names are not logged but are still passed to delete; one exception
                    // stops the remaining deletes.
                    if (!TextUtils.isEmpty(file)) {
                        CoreLog.logArgs(TAG, "remove  file :", file);
                    }
                    FileUtils.delete(file);
                }
            } catch (Exception e) {
                CoreLog.logError(TAG, "remove record file error:" + e.toString());
            }
        }
    }

    /**
     * 取消任务
     */
    public void cancelWork() {
        // Null until startPublish runs, so a back press before publishing cancels only the upload
        // ids.
        if (combineTask != null) {
            CoreLog.log(TAG, "cancelCombine");
            combineTask.cancel();
            combineTask.release();
        }
        CoreLog.logArgs(TAG, "cancelWork,", "prepareId=", prepareId, "uploadId=", uploadId, "publishId=", publishId);
        // All three ids are cancelled whatever stage the chain has reached.
        UploadManager.getInstance().cancelById(prepareId);
        UploadManager.getInstance().cancelById(uploadId);
        UploadManager.getInstance().cancelById(publishId);
    }

    /**
     * 3秒内的重复点击返回true
     */
    public boolean isDoubleClick() {
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        // lastClickTime changes only on accepted taps. After a tap accepted at 10000, a tap at
        // 12000 (2000 elapsed) is rejected and one at 13500 is accepted. The first tap always
        // passes since lastClickTime starts at 0, and an elapsed time of 0 or less also passes.
        if (0 < elapsedTime && elapsedTime < 3000) {
            return true;
        }
        lastClickTime = currentClickTime;
        return false;
    }

    /**
     * 通知进度
     */
    void postProgress(int status, int progress) {
        Bundle data = new Bundle();
        // These keys must match the ones onEventMainThread reads back.
        data.putInt("EVENT_STATUS", status);
        data.putInt("EVENT_PROGRESS", progress);
        // Every progress event is posted with type 10003, so it goes through the progress branch
        // below.
        EventBus.getDefault().post(new PublishEvent(10003).setData(data));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishEvent event) {
        // Events without a Bundle are ignored; any Bundle event, whatever its type, updates the
        // percentage text.
        if (event.getData() instanceof Bundle) {
            Bundle data = (Bundle) event.getData();
            int status = data.getInt("EVENT_STATUS");
            int progress = data.getInt("EVENT_PROGRESS");
            String progressTip = String.format("发布中...%d", progress);
            this.progressTip.setText(progressTip + "%");
            if (event.getType() == 10003) { //进度
                // Status 2 means success: the progress layer closes and both dialog buttons
                // release the shared data and finish.
                if (status == 2) {
                    CoreLog.log(TAG, "publish finish!");
                    progressLayer.setVisibility(View.GONE);
                    final SVJpPublishActivity self = this;
                    resultDialog = new PublishResultDialog(this).setTitle("发布成功！")
                            .setContent("可在“我的视频>小视频”中查看")
                            .setPositiveText("查看视频").setNegativeText("返回播放").setListener(new PublishResultDialog.ResultDialogListener() {
                                @Override
                                public void onPositiveClick() {
                                    PingbackSender.send(self, "20", "jpv_video_publish", "jpv_video_view",
                                            "jpv_popup", "");
                                    CameraLauncher.openMyVideo(self, shortVideo.isPGC);
                                    releaseResources();
                                    finish();
                                }

                                @Override
                                public void onNegativeClick() {
                                    PingbackSender.send(self, "20", "jpv_video_publish", "jpv_video_return",
                                            "jpv_popup", "");
                                    releaseResources();
                                    finish();
                                }
                            });
                    resultDialog.show();
                    PingbackSender.send(this, "21", "jpv_video_publish", "", "jpv_popup", "");
                } else if (status == -1) {
                    CoreLog.log(TAG, "publish failed!");
                    progressLayer.setVisibility(View.GONE);
                    SVToastUtils.show(this, "发布失败，请再试试吧~");
                }
            } else {
                // Events of other types only close the layer on failure and show no toast.
                if (status == -1) {
                    progressLayer.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 释放资源
     */
    void releaseResources() {
        // Runs before the shared data is released because removeRecordFiles reads the origin list
        // and info from VideoEffectShareData.
        removeRecordFiles();
        ClipEventBus.getInstance().clear();

        final SVJpPublishActivity activity = this;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The edit engine is released on its own thread so the caller's thread does not
                // wait for it.
                EditEngineManager.release();
            }
        }).start();
        VideoEffectShareData.getInstance().releaseData();
        VideoEffectShareData.getInstance().setShortVideoInfo(null);
        VideoEffectShareData.getInstance().setVideoDataModel(null);
        PingbackSender.clear();
    }

    void parseIntent(Intent it) {
        // Expects the shortVideoInfo extra to be present, since its jpInfo is read right away.
        shortVideo = (ShortVideoInfo) it.getSerializableExtra("shortVideoInfo");
        jpInfo = shortVideo.jpInfo;
        try {
            JSONObject object = new JSONObject(jpInfo);
            themeName = object.optString("themeName");
            // True only when source equals 1; a missing source reads as 0, giving false.
            isFromSource = (object.optInt("source") == 1 ? true : false);
        } catch (JSONException e) {
            // A parse failure leaves an empty theme title and isFromSource false.
            themeName = "";
            e.printStackTrace();
        }
    }

    //启动上传服务
    void startUpload(String fakeToast) {
        CoreLog.log(TAG, "upload");
        ShortVideoInfo info = VideoEffectShareData.getInstance().getInfo();
        VideoDataModel model = VideoEffectShareData.getInstance().getModel();
        // fakeToast and jpInfo are put on the shared info before it is serialised into the prepare
        // input.
        info.fakeToast = fakeToast;
        info.jpInfo = jpInfo;

        // Only the prepare worker gets input, holding the info and model as JSON; the upload and
        // publish workers are built without input data.
        final WorkRequest prepareTask = new WorkRequest.Builder<>(PrepareWorker.class).
                addTag("SVPrepare").
                setInputData(new Data.Builder()
                        .putString("shortVideoEntity", GsonHolder.get().toJson(info))
                        .putString("videoData", GsonHolder.get().toJson(model)).build()).build();
        final WorkRequest uploadTask = new WorkRequest.Builder<>(UploadWorker.class).addTag("SVUpload").build();
        final WorkRequest publishTask = new WorkRequest.Builder<>(PublishWorker.class).addTag("SVPublish").build();

        // Chains the workers so upload runs after prepare and publish after upload, then enqueues
        // the chain.
        UploadManager.getInstance().begin(prepareTask).then(uploadTask).then(publishTask).enqueue();

        final SVJpPublishActivity self = this;
        UploadManager.getInstance().observe("SVPrepare", new UploadStateListener() {
            @Override
            public void onStateChanged(@NonNull String name, @NonNull String status, @NonNull String msg, boolean isRetry) {
                // The ids are copied on every prepare state change, so cancelWork can target them
                // only after the first callback.
                prepareId = prepareTask.getSpec().id;
                uploadId = uploadTask.getSpec().id;
                publishId = publishTask.getSpec().id;
                CoreLog.logArgs(TAG, "start worker,", "prepareId=", prepareId, "uploadId=", uploadId, "publishId=", publishId);
            }
        });
    }
}
