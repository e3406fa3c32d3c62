/*
 * Lets the user pick one local video from a list, preview it in place, and return its path to the
 * calling activity. onCreate reads the entry flags and starts a user-type check guarded by a
 * 15-second CountDownTimer. Whichever finishes first (the check, the timeout, or an offline check)
 * sets isReady, which gates every click, and then sends a page-show pingback and loads videos once
 * storage permission is granted. Some users may first be checked for a ban, and later for live
 * recognition, before returnResult hands back the chosen path. selectedPath, previewPath,
 * needRecognition and detectionTimer are shared across these callbacks.
 */
package com.velreren.shortvideo.videocap.localvideo;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.nle_editengine.editengine.EditEngine_Struct;
import com.iqiyi.nle_editengine.editengine.NLEGlobal;
import com.velreren.baselib.utils.ui.UIUtils;
import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.api.ServerApi;
import com.velreren.shortvideo.videocap.livedetection.LiveDetectionManager;
import com.velreren.shortvideo.videocap.entity.ablum.SVAlbumItemModel;
import com.velreren.shortvideo.videocap.localvideo.localvideoplay.LocalVideoPlayerBase;
import com.velreren.shortvideo.videocap.localvideo.localvideoplay.LocalVideoPreviewView;
import com.velreren.shortvideo.videocap.localvideo.view.BannedDialog;
import com.velreren.shortvideo.videocap.localvideo.view.LiveDetectionLoadingView;
import com.velreren.shortvideo.videocap.localvideo.view.LocalVideoSelectView;
import com.velreren.shortvideo.videocap.localvideo.view.VideoSelectAdapter;
import com.velreren.shortvideo.videocap.ui.BaseVideoActivity;
import com.velreren.shortvideo.videocap.utils.CameraLauncher;
import com.velreren.shortvideo.videocap.utils.DeviceInfoUtils;
import com.velreren.shortvideo.videocap.utils.EditEngineManager;
import com.velreren.shortvideo.videocap.utils.SVToastUtils;
import com.velreren.shortvideo.videocap.utils.UserIdentifier;
import com.velreren.shortvideo.videocap.utils.config.ConfigStore;
import com.velreren.shortvideo.videocap.utils.pingback.PingbackSender;

import java.util.List;

import org.json.JSONObject;
import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecore.widget.CircleLoadingView;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.net.toolbox.NetworkStatusHelper;

public class LocalVideoPreviewSelectActivity extends BaseVideoActivity implements UserIdentifier.UserTypeListener {

    /**
     * Used as the CoreLog tag for every log call in this activity.
     */
    public String logTag = LocalVideoPreviewSelectActivity.class.getSimpleName();

    LocalVideoSelectView selectView;
    TextView nextButton;
    RelativeLayout previewBackground;
    View maskView;
    CircleLoadingView previewLoadingView;
    ImageView coverView;
    LocalVideoPreviewView previewView;
    UserIdentifier userIdentifier;
    /**
     * Read from the launching intent and only passed on to CameraLauncher when the capture icon is
     * tapped.
     */
    String videoFromType;
    /**
     * Captured once in onCreate and used as the per-user suffix of the "has_live_detection" config
     * key.
     */
    String userId;
    /**
     * When true, the ban check and live recognition are skipped, and checkVideoValid adds its
     * resolution and ten-minute limits.
     */
    boolean isFromShortCap;
    /**
     * Shared by the identification phase and the recognition phase; each owner cancels it once its
     * answer arrives, and onDestroy cancels it so its onFinish cannot touch views after the page
     * closes.
     */
    CountDownTimer detectionTimer;
    AlertDialog liveDetectionDialog;
    BannedDialog bannedView;
    LiveDetectionLoadingView detectionLoadingView;
    /**
     * Non-empty while a video is loaded in the preview; previewVideo uses it to decide whether to
     * freeze the last frame as a cover, and onDestroy stops playback only when it is set.
     */
    String previewPath;
    /**
     * Holds the path from the latest successful album selection, or an empty string after
     * deselecting; both the Next button and a successful live-detection result submit this value.
     */
    String selectedPath;
    boolean isPgcUser = false;
    boolean fromLocalStation;
    /**
     * Reassigned by reportPageShow, the capture icon and the data-loaded callback, and sent as the
     * page field of later pingbacks.
     */
    String pageSource = "";
    String clickAction = "";
    /**
     * True only for a user flagged by identification who has no cached "has_live_detection" flag
     * and did not come from short capture; the server answer in checkLiveRecognition can overwrite
     * it.
     */
    boolean needRecognition = false;
    /**
     * onActivityResult acts only on a result carrying this code together with RESULT_OK.
     */
    int liveDetectionRequestCode = 10001;//活体验证的请求码
    ImageView backButton;
    /**
     * Stays false until identification resolves, times out or finds no network; until then the
     * title back button, item clicks, album selection, the capture icon and processVideoPath do
     * nothing.
     */
    boolean isReady = false;

    /**
     * isOppoR9Device compares the brand constant with Build.BRAND exactly and looks for the model
     * constant anywhere inside Build.MODEL.
     */
    static final String deviceBrandOppo = "OPPO";
    static final String deviceModelR9 = "R9";

    //静态入口
    public static void launchPreview(Activity context, int requestCode, String type) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_local_video_preview_select_activity);

        // initViews must run before startUserIdentify, because the offline and timeout branches
        // write to detectionLoadingView and call selectView straight away.
        initViews();
        isFromShortCap = getIntent().getBooleanExtra("is_from_short_cap", false);
        videoFromType = getIntent().getStringExtra("video_from_type");
        fromLocalStation = getIntent().getBooleanExtra("key_from_local_station", false);
        userId = DeviceInfoUtils.getUserId();
        startUserIdentify();

    }

    /**
     * A successful live detection returns here; the flag is cached for this user and
     * needRecognition is cleared, so the second processVideoPath call goes straight to
     * returnResult with the path that was already selected.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //活体验证
        if (requestCode == liveDetectionRequestCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ConfigStore.getInstance().putBoolean(this, "has_live_detection" + userId, true);
                needRecognition = false;
                processVideoPath(selectedPath);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the host lifecycle so the preview view can resume its own playback state.
        previewView.onHostResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (previewView != null)
            previewView.onHostPause();
    }

    @Override
    public void onDestroy() {
        CoreLog.info(logTag, "onDestroy");
        super.onDestroy();
        // Stopping the preview only when previewPath is set avoids stopping a player that never
        // loaded a video.
        selectView.reset();
        if (previewView != null && !TextUtils.isEmpty(previewPath)) {
            previewView.stop();
        }
        // Cancelling here keeps a pending onFinish from loading videos or updating the loading
        // view after destruction.
        if (detectionTimer != null)
            detectionTimer.cancel();
        if (bannedView != null)
            bannedView.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty permissions or results array, as happens when the request is interrupted, takes
        // neither branch and leaves the list untouched.
        if (permissions != null && permissions.length > 0 && grantResults != null && grantResults.length > 0) {
            boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

            // Code 3 matches the request made in loadVideosWithPermission; a denial, or any other
            // code with a result, shows the empty view and a read-failure toast.
            if (requestCode == 3 && granted) {
                selectView.getAllVideos();
            } else {
                this.selectView.showEmptyView(null);
                SVToastUtils.show(this, this.getString(R.string.sv_read_sdcard_fail));
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The system back key skips the isReady gate and sends no pingback, unlike the title back
        // button.
        finishPage();
    }

    public void initViews() {
        backButton = findViewById(R.id.sv_video_select_titlebar_back_iv);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isReady)
                    return;
                LocalVideoPreviewSelectActivity.this.finishPage();
                // finish() does not return early, so the cancel pingback below is still sent after
                // finishPage.
                clickAction = "choose_video_cancel";
                PingbackSender.send(LocalVideoPreviewSelectActivity.this, "20", pageSource,
                        clickAction, null, fromLocalStation);
            }
        });

        nextButton = findViewById(R.id.sv_video_select_titlebar_next_btn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedPath is empty or null until a video has been selected; processVideoPath
                // then only shows the "please select" toast.
                processVideoPath(selectedPath);

            }
        });

        previewBackground = findViewById(R.id.sv_video_preview_background);
        maskView = findViewById(R.id.sv_video_mask_view);
        previewView = findViewById(R.id.sv_video_preview);
        previewView.setOnStatusListener(new LocalVideoPlayerBase.PreviewStatusListener() {
            @Override
            public void onInfo(int mediaInfoType, int mediaInfoValue) {

            }

            // Once the player is prepared, every overlay (background, mask, spinner and frozen
            // cover) is hidden so the live video shows.
            @Override
            public void onPrepared() {
                previewBackground.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
                previewLoadingView.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
                //自动连续播放
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VideoSelectAdapter.setPreviewLoading(false);
                        SVAlbumItemModel model = VideoSelectAdapter.getPendingItem();
                        if (model != null) {
                            VideoSelectAdapter.clearPendingItem();
                            previewVideo(model);
                        }
                    }
                }, 60L);
            }

            @Override
            public void onCompletion() {
                // Clearing previewPath makes the next previewVideo call take the plain spinner
                // branch instead of capturing a last frame from a finished player.
                previewPath = "";
                previewBackground.setVisibility(View.VISIBLE);

                maskView.setVisibility(View.VISIBLE);
                previewLoadingView.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
                VideoSelectAdapter.setPreviewLoading(false);
                previewView.reset();
            }
        });

        selectView = findViewById(R.id.sv_video_select_view);
        selectView.setAlbumSelectedListenner(new SVAlbumItemModel.SVAlbumSelectedListenner() {
            @Override
            public void onAlbumSelected(SVAlbumItemModel model) {
                if (!isReady)
                    return;
                // Album selection toggles the pick state and updates Next, while an item click
                // only changes the preview.
                handleAlbumSelected(model);
            }
        });

        selectView.setItemClikckListener(new VideoSelectAdapter.AdapterItemClickListener() {
            @Override
            public void onItemClick(SVAlbumItemModel model) {
                if (!isReady)
                    return;
                previewVideo(model);
            }
        });
        selectView.setCapIconClickListener(new LocalVideoSelectView.CapIconClickListener() {
            @Override
            public void onCapIconClick() {

                if (!isReady)
                    return;
                clickAction = "shoot_video";
                // From short capture the icon just closes the page; otherwise the camera is
                // launched first and this page then finishes.
                if (isFromShortCap) {
                    pageSource = "choose_video_small_video";
                } else {
                    pageSource = isPgcUser ? "choose_video_mp" : "choose_video_regular_user";
                    CameraLauncher.launch(LocalVideoPreviewSelectActivity.this, videoFromType);
                }
                PingbackSender.send(LocalVideoPreviewSelectActivity.this, "20", pageSource, clickAction,
                        null, fromLocalStation);
                finishPage();
            }
        });
        selectView.setAlbumDataLoadedListener(new LocalVideoSelectView.AlbumDataLoadedListener() {
            @Override
            public void onDataLoaded(List<SVAlbumItemModel> models) {
                // An empty or null list switches pageSource to its "no_video" variant before the
                // pingback; a non-empty list refreshes the first item after a 100 ms delay.
                if (models == null || models.size() == 0) {
                    if (isFromShortCap) {
                        pageSource = "choose_video_small_video_no_video";
                    } else {
                        pageSource = isPgcUser ? "choose_video_mp_no_video" : "choose_video_regular_user_no_video";
                    }
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (selectView != null)
                                selectView.refreshFirstItem();
                        }
                    }, 100L);
                }
                // Sent in both cases; with videos present it reuses the pageSource last set by
                // reportPageShow.
                PingbackSender.send(LocalVideoPreviewSelectActivity.this, "22", pageSource,
                        null, null, fromLocalStation);
            }
        });

        //单选模式
        selectView.setSelectMode(0);
        // Mode 0 is single selection, so the five-video limit in checkVideoValid, which checks for
        // mode 1, never applies here.
        previewLoadingView = findViewById(R.id.sv_video_preview_loading_view);
        coverView = findViewById(R.id.sv_video_preview_cover);
        detectionLoadingView = findViewById(R.id.sv_video_preview_live_detection_loading_view);

    }

    //进行用户身份识别
    void startUserIdentify() {

        //网络不可用，结束
        if (NetworkStatusHelper.getNetworkStatus(this) == NetworkStatusHelper.NetworkStatus.OFF) {
            // With no network the user is treated as a regular user at once: the warning is shown
            // and the page proceeds without waiting for identification.
            detectionLoadingView.setText(R.string.sv_network_fail);
            detectionLoadingView.setTextWidth(UIUtils.dip2px(78.0f));
            detectionLoadingView.showWarning();
            isReady = true;
            isPgcUser = false;
            reportPageShow();
            loadVideosWithPermission();
        } else {
            //15s超时时间
            detectionTimer = new CountDownTimer(15000L, 1000L) {
                @Override
                public void onFinish() {
                    // On timeout the page falls back to the same regular-user path as the offline
                    // branch, so the list still loads after at most 15 seconds.
                    detectionLoadingView.setText(R.string.sv_network_fail);
                    detectionLoadingView.setTextWidth(UIUtils.dip2px(78.0f));
                    detectionLoadingView.showWarning();
                    isReady = true;
                    isPgcUser = false;
                    reportPageShow();
                    loadVideosWithPermission();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // CountDownTimer ticks once on start with about 15000 ms left, which fails the
                    // 14000 check, so the progress text first appears on the next tick, about one
                    // second in.
                    CoreLog.debug(logTag, "seconds remaining: " + millisUntilFinished / 1000);
                    if (millisUntilFinished <= 14000L) {
                        detectionLoadingView.setText(R.string.sv_detect_user_identify);
                        detectionLoadingView.setTextWidth(UIUtils.dip2px(78.0f));
                        detectionLoadingView.showProgress();
                    }
                }
            };
            detectionTimer.start();

            // This activity is the listener, so the result arrives in onUserTypeResolved.
            userIdentifier = new UserIdentifier(this, this);
            userIdentifier.identify();

        }

    }

    @Override
    public void onUserTypeResolved(boolean isPgc) {
        // The flag is stored under the user id read now, while other keys use the userId cached in
        // onCreate.
        isPgcUser = isPgc;
        String currentUserId = DeviceInfoUtils.getUserId();
        ConfigStore.getInstance().putBoolean(this, "is_pgc_prefix" + currentUserId, isPgcUser);
        // needRecognition is computed before isReady is set, so no processVideoPath call can run
        // with a stale value.
        updateNeedRecognition();
        isReady = true;
        if (detectionLoadingView != null) {
            detectionLoadingView.setVisibility(View.GONE);
        }
        // Cancelling the timer keeps its onFinish from showing the warning and loading videos a
        // second time.
        if (detectionTimer != null)
            detectionTimer.cancel();
        // Only a flagged user outside short capture waits for the ban check, which itself loads
        // videos when no ban is found.
        if (isPgc && !isFromShortCap) {
            checkUserBannedStatus();
        } else {
            reportPageShow();
            loadVideosWithPermission();
        }
    }

    /**
     * Example: a flagged user, not from short capture, with no cached flag gets true; the same
     * user with the flag cached, any unflagged user, or any short-capture entry gets false.
     */
    void updateNeedRecognition() {
        if (isFromShortCap) {
            needRecognition = false;
        } else {
            needRecognition = isPgcUser ? !ConfigStore.getInstance().getBoolean(LocalVideoPreviewSelectActivity.this,
                    "has_live_detection" + userId, false) : false;
        }
    }


    void loadVideosWithPermission() {
        // Runtime permission exists from API 23; below that, read access is granted at install
        // time and videos load directly.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};
            boolean granted = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                // The answer comes back in onRequestPermissionsResult with code 3.
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 3);
            } else {
                selectView.getAllVideos();//android 6.0以下 || android6.0以上但用户已授权
            }
        } else {
            selectView.getAllVideos();//android 6.0以下
        }
    }


    /**
     * Selecting requires a supported path and a passing checkVideoValid, while deselecting an
     * already picked model skips validation so a bad pick can always be cleared.
     */
    public void handleAlbumSelected(SVAlbumItemModel model) {
        final String path = model.getPath();
        if (path == null || !EditEngineManager.isSupportedVideo(path)) {
            SVToastUtils.show(this, this.getString(R.string.sv_please_select_video));
            return;
        }
        //检查视频合法性，取消选中时直接放行
        if (!model.isPick() && !checkVideoValid(path, model))
            return;
        selectView.onAlbumSelected(model);
        // Next is dimmed to 40% and selectedPath cleared when nothing remains selected; otherwise
        // this path becomes the one Next submits.
        if (selectView.getSelectVideoList() == null || selectView.getSelectVideoList().size() == 0) {
            nextButton.setAlpha(0.40f);
            selectedPath = "";
        } else {
            nextButton.setAlpha(1.0f);
            selectedPath = path;
        }
    }

    /**
     * Reads width, height and duration from NLEGlobal.GetMediaInfo; each failed rule shows its own
     * toast and returns false, and the first failing rule wins.
     */
    public boolean checkVideoValid(String path, SVAlbumItemModel model) {
        CoreLog.log(logTag, "select video path is ", path);
        String checkMsg = "";
        EditEngine_Struct.VideoInfo info = NLEGlobal.GetMediaInfo(path).Video_Info;
        if (isFromShortCap) {
            // Only on the matched device: a 3840x2160 clip has a shorter side of 2160, which is
            // over 2000, so it is rejected, while 1920x1080 gives 1080 and passes.
            if (isOppoR9Device() && Math.min(info.Width, info.Height) > 2000) {
                checkMsg = "暂不支持4K视频";
                SVToastUtils.show(this, checkMsg);
                return false;
            }

            // Durations are in milliseconds, so the limit is 600000 ms; an 11-minute clip is
            // rejected only when coming from short capture.
            if (info.Duration > 10 * 60 * 1000) {
                checkMsg = "视频过大，暂不支持";
                SVToastUtils.show(this, checkMsg);
                return false;
            }
        }

        // Applies to every entry: a 2500 ms clip is rejected and a 3000 ms clip passes.
        if (info.Duration < 3000) {
            checkMsg = "视频不足三秒哦，请重新选择";
            SVToastUtils.show(this, checkMsg);
            return false;
        }
        //多选模式下最多选择5段
        if (selectView.getSelectMode() == 1
                && selectView.getSelectVideoList().size() == 5 && !model.isPick()) {
            checkMsg = "最多只能选择5段视频";
            SVToastUtils.show(this, checkMsg);
            return false;
        }
        return true;
    }


    public void reportPageShow() {
        // Example: a flagged user outside short capture gets "choose_video_mp"; short capture
        // always gets "choose_video_small_video", whatever the user type.
        pageSource = isFromShortCap ? "choose_video_small_video" :
                (isPgcUser ? "choose_video_mp" : "choose_video_regular_user");
        PingbackSender.send(this, "22",
                pageSource, null, null, fromLocalStation);
    }


    public void processVideoPath(String path) {
        // The path check runs before the isReady gate, so an empty selection always gets the
        // toast, even before identification finishes.
        if (path == null || !EditEngineManager.isSupportedVideo(path)) {
            SVToastUtils.show(this, this.getString(R.string.sv_please_select_video));
            return;
        }

        if (!isReady)
            return;

        // When recognition is needed but the network is off, only the warning is shown and the
        // page stays open.
        if (needRecognition && NetworkStatusHelper.getNetworkStatus(this) == NetworkStatusHelper.NetworkStatus.OFF) {
            detectionLoadingView.setText(R.string.sv_network_fail);
            detectionLoadingView.setTextWidth(UIUtils.dip2px(78.0f));
            detectionLoadingView.showWarning();
        } else {
            //15s超时时间
            if (needRecognition) {
                // Any earlier timer, including one left from identification, is cancelled so only
                // one timer drives the loading view.
                if (detectionTimer != null)
                    detectionTimer.cancel();
                detectionTimer = new CountDownTimer(15000L, 1000L) {
                    @Override
                    public void onFinish() {
                        // On timeout only the warning is shown; unlike identification, nothing
                        // proceeds, and the user must tap Next again.
                        detectionLoadingView.setText(R.string.sv_network_fail);
                        detectionLoadingView.setTextWidth(UIUtils.dip2px(78.0f));
                        detectionLoadingView.showWarning();
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        CoreLog.debug(logTag, "seconds remaining: " + millisUntilFinished / 1000);
                        if (millisUntilFinished <= 14000L) {
                            detectionLoadingView.setText(R.string.sv_detect_need_live_detection);
                            detectionLoadingView.setTextWidth(UIUtils.dip2px(91.0f));
                            detectionLoadingView.showProgress();
                        }
                    }
                };
                detectionTimer.start();
                checkLiveRecognition(path);
            } else {
                // A user who needs no recognition returns the path immediately.
                returnResult(path);
            }

        }
    }

    /**
     * The outcome is decided by the server: needRecognition in the "data" object shows the
     * detection dialog, and otherwise the path is returned.
     */
    void checkLiveRecognition(final String path) {
        ServerApi.requestRecognitionStatus(this, new IHttpCallback() {
            @Override
            public void onResponse(Object iHttpCallback) {
                handleResponse((JSONObject) iHttpCallback);
            }

            @Override
            public void onErrorResponse(HttpException e) {
                // On a request error the warning replaces the progress text and the timer is
                // stopped, so it cannot show the warning again later.
                detectionLoadingView.setTextWidth(UIUtils.dip2px(78.0f));
                detectionLoadingView.setText(R.string.sv_network_fail);
                detectionLoadingView.showWarning();

                if (detectionTimer != null)
                    detectionTimer.cancel();
                e.printStackTrace();
            }

            public void handleResponse(JSONObject jSONObject) {
                try {
                    // If "data" is missing, optJSONObject returns null and the next line throws a
                    // NullPointerException, which the catch below turns into the network warning.
                    JSONObject data = jSONObject.optJSONObject("data");
                    needRecognition = data.optBoolean("needRecognition");
                    detectionLoadingView.setVisibility(View.GONE);
                    if (detectionTimer != null)
                        detectionTimer.cancel();
                    if (needRecognition) {
                        popLiveDetectionDialog();
                    } else {
                        String reason = data.optString("reason");
                        // Only the "ALREADY_RECOGNITION" reason is cached locally, so later
                        // selections by this user skip the server call through
                        // updateNeedRecognition.
                        if (!TextUtils.isEmpty(reason) && TextUtils.equals(reason, "ALREADY_RECOGNITION")) {
                            ConfigStore.getInstance().putBoolean(LocalVideoPreviewSelectActivity.this, "has_live_detection" + userId, true);
                        }
                        returnResult(path);
                    }

                } catch (Exception e) {
                    detectionLoadingView.setTextWidth(UIUtils.dip2px(78.0f));
                    detectionLoadingView.setText(R.string.sv_network_fail);
                    detectionLoadingView.showWarning();
                    if (detectionTimer != null)
                        detectionTimer.cancel();
                    e.printStackTrace();
                }

            }
        });

    }

    public void returnResult(String path) {
        //返回
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads the chosen path from the "local_video_path" extra of a RESULT_OK
        // result.
        bundle.putString("local_video_path", path);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        // The choose pingback is sent only when a selection exists; the page closes whether or not
        // it is sent.
        if (!TextUtils.isEmpty(selectedPath)) {
            clickAction = "choose_video";
            PingbackSender.send(this, "20", pageSource, clickAction, null, fromLocalStation);
        }
        finishPage();
    }

    public void previewVideo(SVAlbumItemModel model) {
        // While a preview is loading, further taps are ignored until onPrepared's delayed runnable
        // clears the flag.
        if (VideoSelectAdapter.isPreviewLoading())
            return;

        final String path = model.getPath();
        if (path == null || !EditEngineManager.isSupportedVideo(path)) {
            SVToastUtils.show(this, this.getString(R.string.sv_please_select_video));
            return;
        }

        // The model passes checkVideoValid before its pick state is read, so a clip that fails the
        // rules is neither previewed nor stopped.
        if (!checkVideoValid(path, model)) {
            return;
        }
        // An unpicked model here means the tap deselected it, so playback stops and the
        // placeholder background returns.
        if (!model.isPick()) {
            previewView.pause();
            previewView.stop();
            previewPath = "";
            previewBackground.setVisibility(View.VISIBLE);
            //点击取消时暂停预览
            return;
        }
        // Set before loading starts; only onPrepared's runnable or onCompletion clears it again.
        VideoSelectAdapter.setPreviewLoading(true);
        if (!TextUtils.isEmpty(previewPath)) {
            // While switching from a playing clip, its last frame is shown under the mask and
            // spinner, so the area is not blank until the new clip is prepared.
            coverView.setImageBitmap(previewView.getLastFrame());
            maskView.setVisibility(View.VISIBLE);
            previewView.pause();
            previewBackground.setVisibility(View.GONE);
            previewLoadingView.setVisibility(View.VISIBLE);
            coverView.setVisibility(View.VISIBLE);
            previewView.stop();
        } else {
            previewLoadingView.setVisibility(View.VISIBLE);
        }
        previewView.setVideoURL(path);
        previewView.start();
        // Recorded after start so the next switch knows a player has content to freeze.
        previewPath = path;
        clickAction = "preview_video";
        PingbackSender.send(this, "20", pageSource, clickAction, null, fromLocalStation);
    }

    /**
     * Every exit except the raw finish inside Android itself passes through here, so exits are
     * logged in one place.
     */
    void finishPage() {
        CoreLog.debug(logTag, "finishActivity");
        finish();
    }

    void popLiveDetectionDialog() {
        CoreLog.debug(logTag, "popLiveDetectionDialog");
        // The dialog is not cancelable, so the user must pick a button; cancel leaves the page
        // open with the selection kept.
        liveDetectionDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.sv_live_detection_title)
                .setMessage(R.string.sv_live_detection_content)
                .setNegativeButton(R.string.sv_confirm_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        PingbackSender.send(LocalVideoPreviewSelectActivity.this, "20", "choose_video_mp",
                                "mp_bushibie", "");
                    }
                })
                .setPositiveButton(R.string.sv_live_detection_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The outcome is handled by onActivityResult only when it returns with
                        // liveDetectionRequestCode and RESULT_OK.
                        LiveDetectionManager.getInstance().startDetection(LocalVideoPreviewSelectActivity.this, "", DeviceInfoUtils.getAuthToken());
                        PingbackSender.send(LocalVideoPreviewSelectActivity.this, "20", "choose_video_mp",
                                "mp_shibie", "");
                    }
                }).setCancelable(false).create();

        liveDetectionDialog.show();
    }

    public void checkUserBannedStatus() {
        CoreLog.info(logTag, "checkUserBannedStatus");

        ServerApi.requestBannedStatus(this, new IHttpCallback() {
            @Override
            public void onResponse(Object o) {
                // A ban is reported only when code is "0" and data is the string "true"; in that
                // case the dialog is shown and videos are never loaded.
                JSONObject jSONObject = (JSONObject) o;
                String code = jSONObject.optString("code");
                String data = jSONObject.optString("data");
                if ("0".equals(code) && "true".equals(data)) {
                    bannedView = new BannedDialog(LocalVideoPreviewSelectActivity.this);
                    bannedView.showDialog();
                    PingbackSender.send(LocalVideoPreviewSelectActivity.this, "22", "mp_banned", "", "");
                } else {
                    reportPageShow();
                    loadVideosWithPermission();
                }

            }

            @Override
            public void onErrorResponse(HttpException e) {
                e.printStackTrace();
                // An error with HTTP status 472 is also treated as a ban; any other error is
                // treated as no ban and the page loads normally.
                if (e.getNetworkResponse().statusCode == 472) {
                    bannedView = new BannedDialog(LocalVideoPreviewSelectActivity.this);
                    bannedView.showDialog();
                    PingbackSender.send(LocalVideoPreviewSelectActivity.this, "22", "mp_banned", "", "");
                } else {
                    reportPageShow();
                    loadVideosWithPermission();
                }

            }
        });

    }

    /**
     * The brand match is exact and case-sensitive, while the model matches when the model constant
     * appears anywhere in Build.MODEL, with any characters before or after it.
     */
    boolean isOppoR9Device() {
        boolean result = false;
        if (Build.BRAND.equals(deviceBrandOppo) && Build.MODEL.contains(deviceModelR9)) {
            result = true;
        }
        return result;
    }
}
