/*
 * Runs a screen for adding text stickers to a video preview. It reads the source video or album
 * clips from the intent and the shared effect data, and sets up the singleton edit engine to play
 * them with the stored effects, filter, music and volumes. A thumbnail timeline with sticker
 * tracks sits under the preview. Each sticker callback pauses playback, keeps the sticker layer
 * and its timeline track in step, and marks the page as changed by recoloring the OK button. A
 * confirmed OK turns the stickers into normalized overlay materials in the shared data. Backing
 * out of an edit restores the entry backups, and the exit paths here all release the engine
 * through stopAndFinish.
 */
package com.velreren.shortvideo.videocap.preview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.nle_editengine.editengine.EditEngine_Enum;
import com.iqiyi.nle_editengine.editengine.EditEngine_Struct;
import com.iqiyi.nle_editengine.editengine.NLEGlobal;
import com.iqiyi.reactnative.ReactView;
import com.iqiyi.reactnative.ReactViewFactory;
import com.velreren.baselib.utils.device.KeyboardUtils;
import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.entity.EffectModel;
import com.velreren.shortvideo.videocap.entity.Sticker;
import com.velreren.shortvideo.videocap.entity.StickerProperty;
import com.velreren.shortvideo.videocap.entity.TimeEffectInfo;
import com.velreren.shortvideo.videocap.preview.sticker.StickerLayout;
import com.velreren.shortvideo.videocap.preview.sticker.StickerPlayControlView;
import com.velreren.shortvideo.videocap.preview.sticker.StickerView;
import com.velreren.shortvideo.videocap.ui.BaseVideoActivity;
import com.velreren.shortvideo.videocap.utils.SVDisplayUtils;
import com.velreren.shortvideo.videocap.utils.EditEngineController;
import com.velreren.shortvideo.videocap.utils.EditEngineManager;
import com.velreren.shortvideo.videocap.utils.FilterManager;
import com.velreren.shortvideo.videocap.utils.FrameGenJob;
import com.velreren.shortvideo.videocap.utils.PlayerListener;
import com.velreren.shortvideo.videocap.utils.SVToastUtils;
import com.velreren.shortvideo.videocap.utils.VideoMaterial;
import com.velreren.shortvideo.videocap.utils.VideoEffectShareData;
import com.velreren.shortvideo.videocap.utils.pingback.PingbackSender;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecore.jobquequ.JobManagerUtils;

/**
 * Acts as the listener for its own views, the sticker layer, the timeline control and the edit
 * engine, so nearly all behavior arrives as callbacks into this one object.
 */
public class SVVideoStickerActivity extends BaseVideoActivity implements View.OnClickListener, StickerLayout.OnStickerListener,
        StickerPlayControlView.OnStateChangeListener, StickerView.StickerEditListener, PlayerListener,
        EditEngineController.PlaybackCallback {

    static String TAG = "SVVideoStickerActivity";

    SurfaceView surfaceView;
    StickerPlayControlView playControlView;
    StickerLayout stickerLayout;
    TextView okButton;
    View backView;
    RelativeLayout videoContainer;
    FrameLayout rootLayout;
    EditText inputEditText;
    TextView editOkView;
    /**
     * 显示输入框的容器
     */
    View inputContainer;
    /**
     * 当前正在编辑的贴纸
     */
    StickerView selectedSticker;
    /**
     * Set when a sticker is added, or when shared sticker data already existed on entry. While
     * true, back restores the entry backups through exitEditor instead of only finishing. It
     * returns to false when a removal leaves the timeline with no stickers.
     */
    boolean isStickerEditing = false;

    RelativeLayout rnContainer;
    ReactView reactView;
    Activity activity;

    // 轨道数据备份
    ArrayList<VideoMaterial> overlayTrackList;

    ArrayList<VideoMaterial> musicEffects = new ArrayList<>();
    ArrayList<VideoMaterial> albumVideos = new ArrayList<>();
    ArrayList<EffectModel> effects = new ArrayList<>();
    TimeEffectInfo timeEffectInfo = new TimeEffectInfo();
    /**
     * Copy of the shared sticker data taken by loadOverlayData; exitEditor writes it back so that
     * edits made on this page are discarded.
     */
    List<Sticker> stickerRecoverList = null;


    String videoPath;
    int videoWidth;
    int videoHeight;
    /**
     * 视频时长
     */
    int videoDuration;
    /**
     * 是否是相册视频
     **/
    boolean isAlbumMode = false;
    /**
     * onProgressChanged seeks the engine only while this is false, so timeline scrolling moves the
     * preview only when playback is paused.
     */
    boolean isPlaying = true;
    /**
     * Optional trim from the intent: index 0 is the start and index 1 the end. Null means the
     * whole video.
     */
    long[] cutParams;
    /**
     * Created in a field initializer, so the handler is bound to the thread that constructs the
     * activity.
     */
    FrameHandler frameHandler = new FrameHandler(this);
    /**
     * Guards addThumbnails so the 14 placeholders are added once, although generateFrames runs
     * from onCreate and again when the previewer is prepared.
     */
    boolean thumbnailsLoaded = false;
    /**
     * Root height from the previous layout pass; the keyboard check compares each new height with
     * it.
     */
    int lastRootHeight = 0;
    /**
     * False until the first global layout pass has fixed the video container height.
     */
    boolean layoutAdjusted = false;
    /**
     * 视频播放进度
     */
    float videoProgress = 0;
    boolean fromLocalStation;


    /**
     * Runs on every surfaceCreated and rebuilds engine state from scratch: reset, media size, then
     * source, time effect, visual effects, filter, audio and volumes. It ends paused at progress
     * zero with looping off.
     */
    void initVideoPlayer() {
        CoreLog.debug(TAG, "initVideoPlayer");
        EditEngineManager.getInstance().reset();
        EditEngineManager.getInstance().setPlayerListener((PlayerListener) activity);
        EditEngine_Struct.MediaInfo mediaInfo = EditEngineManager.getInstance().getMediaInfo();
        mediaInfo.Video_Info.Width = videoWidth;
        mediaInfo.Video_Info.Height = videoHeight;
        mediaInfo.Video_Info.ScaleMode = EditEngine_Enum.PictureScaleMode.KeepRatio;
        mediaInfo.Video_Info.FrameRate = 30.0f;
        EditEngineManager.getInstance().setMediaInfo(mediaInfo);
        if (isAlbumMode) {
            EditEngineManager.getInstance().setVideoList(albumVideos);
        } else {
            // With cutParams {2000, 8000}, startTime is 2000 and endTime is 2000 + 6000 = 8000.
            // Without a trim the range is 0 to videoDuration.
            long startTime = cutParams == null ? 0 : cutParams[0];
            long endTime = startTime + (cutParams == null ? videoDuration : cutParams[1] - cutParams[0]);
            ArrayList<VideoMaterial> videos = VideoEffectShareData.getInstance().getVideoMaterialList();
            // When shared video materials exist, the first one's clip info is passed along with
            // the trimmed range.
            if (videos != null && videos.size() > 0) {
                EditEngineManager.getInstance().setVideo(videoPath, videos.get(0).clipInfo, (int) startTime, (int) endTime);
            } else {
                EditEngineManager.getInstance().setVideo(videoPath, (int) startTime, (int) endTime);
            }
        }
        // 插入时间特效信息
        if (VideoEffectShareData.getInstance().getmTimeEffectInfo() != null) {
            // Replaced only when the shared value is non-null; otherwise the current instance is
            // kept.
            timeEffectInfo = VideoEffectShareData.getInstance().getmTimeEffectInfo();
        }
        // 画面特效
        effects.clear();
        // Both lists are cleared before refilling because this method reruns on each surface
        // recreation and would otherwise pile up duplicates.
        musicEffects.clear();
        musicEffects.addAll(VideoEffectShareData.getInstance().getMusicEffectList());
        effects.addAll(VideoEffectShareData.getInstance().getmFinalEffectList());

        EditEngineManager.getInstance().setTimeEffect(timeEffectInfo);
        EditEngineManager.getInstance().setEffects(effects);
        // 插入效果
        String filterName = FilterManager.getInstance().getFilterPath(activity, VideoEffectShareData.getInstance().getFilterId());
        EditEngineManager.getInstance().setFilter(filterName);
        EditEngineManager.getInstance().setAudioMaterials(musicEffects); // 插入音乐
        // Volumes are held as fractions and passed as truncated integer percentages, so 0.75
        // becomes 75.
        EditEngineManager.getInstance().setVolumes((int) (VideoEffectShareData.getInstance().getVideoVolume() * 100), (int) (VideoEffectShareData.getInstance().getMusicVolume() * 100));
        EditEngineManager.getInstance().setVoiceChange(VideoEffectShareData.getInstance().getVoiceChange());


        // Pausing and zeroing the timeline here keeps the engine and the control in agreement
        // after every surface recreation.
        EditEngineManager.getInstance().setLooping(false);
        EditEngineManager.getInstance().pause();
        playControlView.stopPlay();
        playControlView.setProgress(0.0f);
    }


    /**
     * Fills the source fields that initView later uses to size the sticker layer and the timeline.
     */
    void parseIntent() {
        CoreLog.info(TAG, "parseIntent()");
        Intent intent = getIntent();
        fromLocalStation = intent.getBooleanExtra("key_from_local_station", false);
        // Defaults to single-video mode when the flag is absent.
        if (intent.getBooleanExtra("key_is_video", true)) {
            isAlbumMode = false;
            videoPath = intent.getStringExtra("key_video_path");
            EditEngine_Struct.MediaInfo mediaInfo =
                    NLEGlobal.GetMediaInfo(videoPath);
            EditEngine_Struct.VideoInfo videoInfo = mediaInfo.Video_Info;

            cutParams = intent.getLongArrayExtra("video_cut_params");
            videoWidth = videoInfo.Width;
            videoHeight = videoInfo.Height;
            videoDuration = videoInfo.Duration;
            if (cutParams != null) {
                // A trim overrides the probed duration; {2000, 8000} yields 6000.
                videoDuration = (int) (cutParams[1] - cutParams[0]);
            }
            ArrayList<VideoMaterial> lists = VideoEffectShareData.getInstance().getVideoMaterialList();
            if (VideoEffectShareData.getInstance().getVideoMaterialList().size() > 0) {
                // A shared video material's duration takes precedence over both the probe and the
                // trim.
                videoDuration = lists.get(0).duration;
            }
        } else {
            isAlbumMode = true;
            albumVideos.clear();
            albumVideos.addAll(VideoEffectShareData.getInstance().getAlbumVideoList());
            if (null == albumVideos || albumVideos.size() == 0) {
                finish();
            }
            // The album duration is the sum of the clip durations: clips of 3000 and 5000 give
            // 8000.
            int duration = 0;
            for (VideoMaterial videoMaterial : albumVideos) {
                duration += videoMaterial.duration;
            }
            videoDuration = duration;
            // Album mode assumes a screen-wide 16:9 portrait frame: a width of 1080 gives a height
            // of 1080 * 16 / 9 = 1920.
            videoWidth = SVDisplayUtils.getScreenWidth(this);
            videoHeight = videoWidth * 16 / 9;
        }
    }

    /**
     * Copies the bundled script asset into the app files directory in 1024-byte chunks. Any
     * exception is printed and logged, not thrown.
     */
    void copyJsBundle() {
        try {
            String dirPath = getFilesDir() + "/rn/rnhl";
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File outFile = new File(dir, "index.android.js");
            CoreLog.info(TAG, "outFile: " + outFile);
            // An existing file is reused without comparing its contents.
            if (outFile.exists()) {
                return;
            }
            FileOutputStream outputStream = new FileOutputStream(outFile);
            InputStream inputStream = getAssets().open("rnhl/index.android.js");
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (-1 == read) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            CoreLog.info(TAG, "copy js bundle fail.");
        }
    }

    void initView() {
        CoreLog.info(TAG, "initView()");
        surfaceView = (SurfaceView) findViewById(R.id.videoview);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                CoreLog.debug(TAG, "surfaceCreated:" + surfaceHolder.getSurface());
                EditEngineManager.getInstance().setSurface(surfaceHolder.getSurface());
                EditEngineManager.getInstance().setPlaybackCallback((EditEngineController.PlaybackCallback) activity);
                initVideoPlayer();
                stickerLayout.updateDisplaySize();
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                CoreLog.debug(TAG, "surfaceDestroyed");
                // Clears the engine's surface; the next surfaceCreated sets it again and reruns
                // initVideoPlayer.
                EditEngineManager.getInstance().setSurface((Object) null);
            }
        });

        playControlView = (StickerPlayControlView) findViewById(R.id.sticker_play_control_view);
        stickerLayout = (StickerLayout) findViewById(R.id.sticker_layout);
        okButton = (TextView) findViewById(R.id.tv_ok);
        backView = findViewById(R.id.v_back);
        videoContainer = (RelativeLayout) findViewById(R.id.rlVideoContainer);
        inputContainer = findViewById(R.id.rlInputContainer);
        rootLayout = (FrameLayout) findViewById(R.id.flRoot);
        inputEditText = (EditText) findViewById(R.id.etInput);
        editOkView = (TextView) findViewById(R.id.tvEditOk);

        backView.setOnClickListener(this);
        okButton.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        stickerLayout.setOnStickerListener(this);
        stickerLayout.setOnEditListener(this);
        inputEditText.addTextChangedListener(inputWatcher);

        // Needs the source size from parseIntent, which onCreate calls first.
        stickerLayout.setVideoSize(videoWidth, videoHeight);
        playControlView.setOnStateChangeListener(this);
        playControlView.startPlay();
        playControlView.setVideoLength(videoDuration);
        // The sticker layer listens to the timeline's time changes directly, without going through
        // this activity.
        playControlView.setOnTimeChangedListener(stickerLayout);
        // The text input panel stays hidden until a sticker asks to be edited.
        inputContainer.setVisibility(View.GONE);


        // RN
        Bundle bundle = new Bundle();
        bundle.putString("pageName", "SVTextBubble");
        if (fromLocalStation) {
            // sourceFromType is added only for the local-station entry; rpage switches between two
            // page names on the same flag.
            bundle.putString("sourceFromType", "2");
        }
        bundle.putString("rpage", fromLocalStation ? "smallvideo_bianji_text2" : "smallvideo_bianji_text");
        // The React view is resumed here and again in onResume, and is paused and destroyed with
        // the activity lifecycle.
        reactView = ReactViewFactory.create(this, bundle);
        reactView.onResume();
        rnContainer = (RelativeLayout) findViewById(R.id.rn_container);
        rnContainer.addView(reactView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_ok) {
            // As a signed int this value equals the highlight color 0xff23d41e that the edit
            // callbacks set. The gray set in onCreate does not match, so OK without any edit
            // finishes without saving.
            if (okButton.getCurrentTextColor() == -14429154) {
                saveStickers();
            }
            stopAndFinish();
            // The pingback is sent after stopAndFinish, once finish has already been requested.
            PingbackSender.sendPingback(this, "20", "smallvideo_bianji_text", "nextstep", null, fromLocalStation);

        } else if (view.getId() == R.id.v_back) {
            // Same branching as the hardware back key in onKeyDown.
            if (!isStickerEditing) {
                stopAndFinish();
            } else {
                exitEditor();
            }
        } else if (view.getId() == R.id.flRoot) {
            // 点击空白区域，需要将贴纸的选中状态清除
            playControlView.clearSelection();
            // Tapping the empty root clears the selection in both the timeline and the sticker
            // layer.
            stickerLayout.clearStickerFocus();
            hideKeyboard();
        } else if (view.getId() == R.id.tvEditOk) {
            // 隐藏键盘
            hideInputPanel();
        }
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {

    }

    @Override
    public void onPreviewerStateChanged(EditEngine_Enum.PreviewerState state) {
        switch (state) {
            case PreviewerState_Prepared:
                CoreLog.debug(TAG, "PreviewerState_Prepared");
                // Single-video thumbnails are generated once the previewer is ready. The call is
                // moved to the UI thread because the callback may arrive on an engine thread.
                if (!isAlbumMode) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            generateFrames();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStickerSelected(String stickerId) {
        // Selecting a track on the timeline pauses playback and focuses the matching sticker in
        // the layer.
        pausePlayback();
        stickerLayout.setStickerFocused(stickerId);
        okButton.setTextColor(0xff23d41e);
    }

    public void showStickerEditor(StickerProperty sp) {
        pausePlayback();
        // A timeline track is added only when the layer returns a non-empty id, yet the page is
        // marked changed either way.
        String stickerId = stickerLayout.addSticker(sp);
        if (!TextUtils.isEmpty(stickerId)) {
            playControlView.addSticker(stickerId);
        }
        okButton.setTextColor(0xff23d41e);
        isStickerEditing = true;
    }

    @Override
    public void onStickerTextChanged(String stickerId, String content) {
        // Keeps the timeline track label in step with the sticker's text.
        playControlView.setStickerText(stickerId, content);
        okButton.setTextColor(0xff23d41e);
    }

    @Override
    public void onLayoutStickerSelected(String stickerId) {
        // 选中贴纸的时候，要选中下面的滚动条
        pausePlayback();
        // The reverse direction of onStickerSelected: a sticker tapped in the layer selects its
        // timeline track.
        playControlView.setStickerFocused(stickerId);
        okButton.setTextColor(0xff23d41e);
    }

    public void onStickerAction(String action) {

    }

    @Override
    public void onStickerEdited(StickerView sticker) {
        // Opens the text input panel for the sticker being edited.
        showInputFor(sticker);
    }

    @Override
    public void onPlayerEvent(PlayerListener.PlayerEvent type, int value) {

    }

    @Override
    public void onPlayerCallback(PlayerListener.PlayerCallback event) {

    }

    /**
     * Delivers generated thumbnails to the timeline. The weak reference lets a finished activity
     * be collected while a frame job still holds the handler, and frames that arrive after that
     * are dropped.
     */
    public static class FrameHandler extends Handler {
        WeakReference<SVVideoStickerActivity> activityRef;

        public FrameHandler(SVVideoStickerActivity owner) {
            activityRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FRAME_MSG_WHAT) {
                CoreLog.debug(TAG, "set frame");
                SVVideoStickerActivity activity = activityRef.get();
                if (activity != null) {
                    // Passes the message object as a Bitmap, with arg1, to setThumbnail.
                    activity.playControlView.setThumbnail((Bitmap) msg.obj, msg.arg1);
                }
            }
        }
    }

    /**
     * Message code that FrameGenJob is given and that handleMessage filters on.
     */
    static int FRAME_MSG_WHAT = 1001;

    void generateFrames() {
        if (!thumbnailsLoaded) {
            playControlView.addThumbnails(14);
            thumbnailsLoaded = true;
        }
        // 或者读取已经保存好的图片
        if (isAlbumMode) {
            // Album mode loads thumbnails from the clip list instead of decoding frames.
            playControlView.loadThumbnails(albumVideos);
        } else {
            int durationMs = videoDuration;
            int sOffsetMs = 0;
            if (cutParams != null) {
                // A trim {2000, 8000} gives an offset of 2000 and a span of 6000.
                sOffsetMs = (int) cutParams[0];
                durationMs = (int) (cutParams[1] - cutParams[0]);
            }
            // Requests 14 frames sized to the timeline item size converted from dp to pixels,
            // posted back through frameHandler with FRAME_MSG_WHAT.
            FrameGenJob genJob = new FrameGenJob(videoPath, sOffsetMs, durationMs,
                    14, SVDisplayUtils.dip2px(
                    this, StickerPlayControlView.itemWidthDp),
                    SVDisplayUtils.dip2px(this, StickerPlayControlView.itemHeightDp), frameHandler, FRAME_MSG_WHAT);
            JobManagerUtils.postRunnable(genJob, "sticker_edit_frame_gen_job");
        }
    }

    void registerLayoutListener() {
        // 监听softkeyboard的弹出和回收
        if (VideoEffectShareData.getInstance().getStickerData().size() > 0) {
            // Existing shared stickers put the page in editing mode from the start.
            isStickerEditing = true;
        }
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @TargetApi(16)
        @Override
        public void onGlobalLayout() {
            // The first pass fixes the video container height and restores stored stickers. Later
            // passes only watch the root height for the keyboard closing.
            if (!layoutAdjusted) {
                lastRootHeight = rootLayout.getMeasuredHeight();
                layoutAdjusted = true;
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
                // Weight 0 makes the explicit height below take effect in the LinearLayout instead
                // of a weighted share.
                lp.weight = 0;
                // Caps the height at screen height minus status bar minus 190.5dp. With a 1920 px
                // screen, a 60 px status bar and density 3, the cap is 1920 - 60 - 571 = 1289.
                lp.height = Math.min(videoContainer.getMeasuredHeight(), SVDisplayUtils.getScreenHeight(getBaseContext()) - getStatusBarHeight() - SVDisplayUtils.dip2px(getBaseContext(), 190.5f));
                if (VideoEffectShareData.getInstance().getStickerData().size() > 0) {
                    // Stored stickers go into both the layer and the timeline, and only on this
                    // first pass.
                    stickerLayout.loadStickers(VideoEffectShareData.getInstance().getStickerData());
                    playControlView.setStickers(VideoEffectShareData.getInstance().getStickerData());
                }

            } else {
                // 通过root view高度的变化判断键盘的弹出和回收
                int newHeight = rootLayout.getMeasuredHeight();
                int offset = newHeight - lastRootHeight;
                // Root growth of more than 200dp since the previous pass is read as the keyboard
                // closing, so the input panel is hidden. Shrinking or smaller changes are ignored.
                if (offset > SVDisplayUtils.dip2px(getBaseContext(), 200)) {
                    hideInputPanel();
                }
                lastRootHeight = rootLayout.getMeasuredHeight();
            }
        }
    };

    void loadOverlayData() {
        // 备份进入页面时的贴纸数据，退出时恢复
        overlayTrackList = new ArrayList<>(VideoEffectShareData.getInstance().getOverLayTrackList());
        stickerRecoverList = new ArrayList<>(VideoEffectShareData.getInstance().getStickerData());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CoreLog.info(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_video_sticker_activity);

        // Set before initView because the surface callback casts this field to the engine callback
        // type.
        activity = this;
        parseIntent();
        initView();
        // Covers album mode. For a single video the prepared-state callback calls it again, and
        // thumbnailsLoaded keeps the placeholders from doubling.
        generateFrames();
        registerLayoutListener();
        // Starts gray so that OK does not save until an edit applies the highlight color.
        okButton.setTextColor(0xff797979);
        SVDisplayUtils.setFullScreen(activity, true);
        // Runs last, after the layout listener is registered. The first layout pass comes later,
        // so the backups reflect the shared data as it was on entry.
        loadOverlayData();
    }

    public int getStatusBarHeight() {
        int height = 0;
        // Reads the platform's status bar dimension by name and returns 0 when the resource is not
        // found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    @Override
    public void onPause() {
        if (reactView != null) {
            reactView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (reactView != null) {
            reactView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reactView != null) {
            reactView.onResume();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it either finishes or restores the backups and then finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  //其他情况不动
            if (!isStickerEditing) {
                stopAndFinish();
            } else {
                exitEditor();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exitEditor() {
        CoreLog.debug(TAG, "exit()");
        // Puts back the overlay and sticker data copied on entry before leaving.
        VideoEffectShareData.getInstance().syncOverLayTrackList(overlayTrackList);
        VideoEffectShareData.getInstance().saveStickerRecoverData(stickerRecoverList);
        stopAndFinish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    void stopAndFinish() {
        CoreLog.debug(TAG, "stopAndFinish");
        // Detaches this activity as callback and listener before releasing the shared engine.
        EditEngineManager.getInstance().setPlaybackCallback((EditEngineController.PlaybackCallback) null);
        EditEngineManager.getInstance().setPlayerListener((PlayerListener) null);
        EditEngineManager.getInstance().release();
        // RESULT_OK is returned even when edits were discarded.
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void pausePlayback() {
        EditEngineManager.getInstance().pause();
        isPlaying = false;
        playControlView.stopPlay();
    }

    public void resumePlayback() {
        isPlaying = true;
        // When the last progress report was the end, the engine is rewound to 0 so playing starts
        // over.
        if (videoProgress == 1.0f) {
            EditEngineManager.getInstance().pause();
            EditEngineManager.getInstance().seekTo(0);
        }
        EditEngineManager.getInstance().play();
        // 特意不设置Progress，方便从暂停的位置开始播放
        playControlView.startPlay();
    }

    @Override
    public void onPlayClicked() {
        // The toggle uses the engine's reported state, not the isPlaying flag.
        if (EditEngineManager.getInstance().getPreviewerState() == EditEngine_Enum.PreviewerState.PreviewerState_Playing) {
            pausePlayback();
        } else {
            resumePlayback();
        }
        stickerLayout.clearStickerFocus();
        playControlView.clearSelection();
    }

    @Override
    public void onProgressChanged(float percent) {
        if (!isPlaying) {
            CoreLog.debug(TAG, "onScrollToProgress:" + percent);
            // Seeks by the engine's duration, while sticker visibility uses videoDuration. At 0.5
            // of 6000, stickers are shown as at 3000.
            EditEngineManager.getInstance().seekTo((int) (EditEngineManager.getInstance().getDuration() * percent));
            stickerLayout.updateVisibilityAt((int) (videoDuration * percent));
        }
    }

    @Override
    public void onDragStarted() {
        pausePlayback();
        stickerLayout.clearStickerFocus();
        playControlView.clearSelection();
        hideInputPanel();
    }

    @Override
    public void onVideoProgress(float percent) {
        CoreLog.debug(TAG, "onVideoProgress:" + percent);
        videoProgress = percent;
        // Each progress tick also drops any selection and closes the input panel.
        stickerLayout.clearStickerFocus();
        playControlView.clearSelection();
        hideInputPanel();
        stickerLayout.updateVisibilityAt((int) (videoDuration * percent));
        playControlView.setProgress(percent);
        // Pausing at the end leaves videoProgress at 1, which makes the next resumePlayback
        // rewind.
        if (percent == 1) {
            pausePlayback();
        }
    }

    @Override
    public void onStickerRemoved(String stickerId) {
        playControlView.removeSticker(stickerId);
        hideKeyboard();
        okButton.setTextColor(0xff23d41e);
        hideInputPanel();
        // Editing mode ends only when the timeline has no stickers left.
        if (!playControlView.hasStickers()) {
            isStickerEditing = false;
        }
    }

    @Override
    public void onPlayControlReleased() {
        hideInputPanel();
    }

    /**
     * 隐藏键盘
     */
    void hideKeyboard() {
        KeyboardUtils.hideKeyboard(getCurrentFocus());
    }

    /**
     * 隐藏输入界面
     */
    void hideInputPanel() {
        // Acts only when a sticker is selected, so the frequent calls from progress ticks do
        // nothing once the panel is closed.
        if (selectedSticker != null) {
            selectedSticker = null;
            inputContainer.setVisibility(View.GONE);
            KeyboardUtils.hideKeyboard(inputEditText);
        }
    }

    void showInputFor(StickerView sticker) {
        selectedSticker = sticker;
        inputContainer.setVisibility(View.VISIBLE);
        inputEditText.setText(sticker.getStickerText());
        // Puts the cursor after the existing text.
        inputEditText.setSelection(sticker.getStickerText().length());
        KeyboardUtils.showKeyboard(inputEditText);
    }

    /**
     * 为了实现限制输入的目的，需要记录上次的输入长度
     */
    int lastInputLength;

    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            // input监听器
            if (selectedSticker != null && (!TextUtils.isEmpty(text) && text.length() >
                    selectedSticker.getStickerProperty().textInfo.max_number || !selectedSticker.isTextValid(editable.toString()))) {
                SVToastUtils.showToast(SVVideoStickerActivity.this, R.string.sv_can_not_input_more);
                int selectEnd = inputEditText.getSelectionEnd();
                // Removes only the characters just added: with lastInputLength 10 and text now 13
                // characters long, a cursor at 13 gives selectStart 10 and deletes three
                // characters.
                int selectStart = selectEnd - (text.length() - lastInputLength);
                // The watcher is detached while the text is rewritten so that the rewrite does not
                // trigger this method again.
                inputEditText.removeTextChangedListener(inputWatcher);
                editable.delete(selectStart, selectEnd);
                inputEditText.setText(editable);
                inputEditText.setSelection(selectStart);
                inputEditText.addTextChangedListener(inputWatcher);
            }
            // The selected sticker gets the text after any rejected input has been removed.
            if (selectedSticker != null) selectedSticker.applyStickerText(inputEditText.getText().toString());
            // Records the accepted length that the next rejection trims back to.
            lastInputLength = inputEditText.getEditableText().length();
            if (TextUtils.isEmpty(text)) {
                editOkView.setTextColor(0xffbbbbbb);
                editOkView.setBackgroundResource(R.drawable.sv_sticker_input_ok_disable);
                // Empty text disables the done button by removing its click listener.
                editOkView.setOnClickListener(null);
                editOkView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                editOkView.setOnClickListener(SVVideoStickerActivity.this);
                editOkView.setTextColor(0xffffffff);
                editOkView.setBackgroundResource(R.drawable.sv_sticker_input_ok_enable);
                editOkView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }

        }
    };

    /**
     * 保存贴纸图片，在发布的时候使用
     */
    void saveStickers() {
        // Builds the overlay materials that the shared data keeps for publishing, one per sticker.
        ArrayList<VideoMaterial> overlayList = new ArrayList<>();
        ArrayList<Sticker> stickers = stickerLayout.getStickers();
        int[] videoFinalSize = stickerLayout.getVideoFinalSize();
        int finalVideoWidth = videoFinalSize[0];
        int finalVideoHeight = videoFinalSize[1];
        // Copies each track's current start and end from the timeline into the stickers before
        // they are read.
        playControlView.updateStickerTimes(stickers);

        for (Sticker sticker : stickers) {
            VideoMaterial overlay = new VideoMaterial();
            overlay.startTime = (int) sticker.startTime;
            // Each overlay ends 33 units before its sticker's end time.
            overlay.endTime = (int) sticker.endTime - 33;
            overlay.path = sticker.bmpPath;
            overlay.width = sticker.bmpWidth;
            overlay.height = sticker.bmpHeight;
            // Sizes and positions are divided by the final video size: a 300 px wide bitmap at
            // left 150 in a 600 px wide video gives widthRatio 0.5 and xRatio 0.25.
            overlay.widthRatio = sticker.bmpWidth * 1.0f / finalVideoWidth;
            overlay.heightRatio = sticker.bmpHeight * 1.0f / finalVideoHeight;
            overlay.xRatio = sticker.stickerLeft * 1.0f / finalVideoWidth; // 需要归一化到视频宽度
            overlay.yRatio = sticker.stickerTop * 1.0f / finalVideoHeight; // 需要归一化到视频高度
            overlayList.add(overlay);
        }
        // With no stickers the shared overlay and recover data are emptied too.
        VideoEffectShareData.getInstance().syncOverLayTrackList(overlayList);
        VideoEffectShareData.getInstance().saveStickerRecoverData(stickers);
        playControlView.stopPlay();
    }
}
