/*
 * Previews a video in the edit engine and lets the user change its filter, music, album
 * transition, stickers and effects, then captures a cover frame and starts publishing. onCreate
 * reads the intent into fields and into the VideoEffectShareData singleton, binds the views and
 * starts the hot-music download. When the TextureView's surface becomes available, a background
 * HandlerThread checks capture resources and posts preparePlayer to the UI thread, which rebuilds
 * the EditEngineManager timeline from this activity's fields. Track, effect and filter data pass
 * through VideoEffectShareData to and from the sticker and effect editors; onActivityResult copies
 * them back and onResume builds the timeline again. Clicks go from onClick through PingbackAspect
 * to the static handleClick.
 */
package com.velreren.shortvideo.videocap.preview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iqiyi.nle_editengine.editengine.EditEngine_Enum;
import com.iqiyi.nle_editengine.editengine.EditEngine_Struct;
import com.iqiyi.nle_editengine.editengine.INLEFrameGetterListener;
import com.iqiyi.nle_editengine.editengine.NLEGlobal;
import com.iqiyi.qiyipingback.aspect.PingbackAspect;
import com.iqiyi.reactnative.callback.DownloadCallback;
import com.iqiyi.rolypoly.RolyPolyManager;
import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.capture.base.BackPressHandler;
import com.velreren.shortvideo.videocap.network.HotMusicApi;
import com.velreren.shortvideo.videocap.entity.EffectModel;
import com.velreren.shortvideo.videocap.entity.FilterModel;
import com.velreren.shortvideo.videocap.entity.MaterialInfo;
import com.velreren.shortvideo.videocap.entity.MusicInfo;
import com.velreren.shortvideo.videocap.entity.PublishPingBackParams;
import com.velreren.shortvideo.videocap.entity.SVAudioMaterialEntity;
import com.velreren.shortvideo.videocap.entity.TimeEffectInfo;
import com.velreren.shortvideo.videocap.ui.BaseVideoActivity;
import com.velreren.shortvideo.videocap.ui.view.ConfirmDialog;
import com.velreren.shortvideo.videocap.ui.view.TransferDialog;
import com.velreren.shortvideo.videocap.utils.SVBitmapUtils;
import com.velreren.shortvideo.videocap.utils.CameraLauncher;
import com.velreren.shortvideo.videocap.utils.ClipEventBus;
import com.velreren.shortvideo.videocap.utils.SVDisplayUtils;
import com.velreren.shortvideo.videocap.utils.EditEngineController;
import com.velreren.shortvideo.videocap.utils.EditEngineManager;
import com.velreren.shortvideo.videocap.utils.FileUtils;
import com.velreren.shortvideo.videocap.utils.FilterManager;
import com.velreren.shortvideo.videocap.utils.MaterialFetcher;
import com.velreren.shortvideo.videocap.utils.PlayerListener;
import com.velreren.shortvideo.videocap.utils.PublishStatusTracker;
import com.velreren.shortvideo.videocap.utils.TransDataCache;
import com.velreren.shortvideo.videocap.utils.SVToastUtils;
import com.velreren.shortvideo.videocap.utils.VideoEffectShareData;
import com.velreren.shortvideo.videocap.utils.VideoMaterial;
import com.velreren.shortvideo.videocap.utils.pingback.PingbackSender;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.widget.CircleImageView;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.net.toolbox.NetworkStatusHelper;

public class SVVideoPreviewActivity extends BaseVideoActivity implements View.OnClickListener, BackPressHandler,
        PlayerListener, EditEngineController.PlaybackCallback, Observer {
    /**
     * Log tag for every message here; it is also the name of the background HandlerThread created
     * in initBackgroundHandler.
     */
    static String LOG_TAG = "SVVideoPreviewActivity";

    /**
     * Request code for the special-effects editor; onActivityResult treats it the same as
     * STICKER_REQUEST_CODE and reloads overlays and effects from shared data.
     */
    public static int EFFECT_REQUEST_CODE = 256;
    static int STICKER_REQUEST_CODE = 16;
    /**
     * The MSG_* codes are the what values handled by PreviewHandler on the background thread; they
     * share numbers with EFFECT_REQUEST_CODE, but message codes and request codes never meet.
     */
    static int MSG_START = 256;
    static int MSG_PREPARE_PLAYER = 257;
    static int MSG_RELEASE_PLAYER = 258;
    static int MSG_IDLE = 259;
    static int MSG_STOP_PLAYER = 260;

    /**
     * Holds this same instance so anonymous listeners and PreviewHandler can reach the activity
     * through a plain field.
     */
    Activity selfActivity;
    ConfirmDialog abandonDialog;
    public PublishPingBackParams pingbackParams;
    TextureView previewTexture;
    Surface previewSurface;
    RelativeLayout previewLayout;
    LinearLayout editArea;
    LinearLayout filterPanel; // 滤镜面板 -- 包含placehold，滤镜列表
    View panelPlaceholder; // 滤镜面板 -- 点击区域
    LinearLayout filterPanelLayout; // 滤镜面板-滚动区域
    HorizontalScrollView filterScrollView; // 滤镜面板-滚动视图
    TextView nextButton;
    ImageView backButton;
    RelativeLayout musicArea;
    CircleImageView musicImage;
    ImageView musicDefaultIcon;
    TextView musicNameText;
    RelativeLayout stickerEditButton;
    TextView transferEditButton;
    TransferDialog transferDialog;
    /**
     * Read from the "short_video_rotate" extra as the last step of parseIntent3; initRollyPoly and
     * the surface listener only attach or enable RolyPolyManager when it is true.
     */
    boolean isRotated = false; //是否是rolypoly的
    /**
     * Trim window as {start, end}; preparePlayer plays end - start starting at start, and the pair
     * is forwarded unchanged to the sticker editor, effects editor and publish.
     */
    public long[] videoCutParams;
    MaterialInfo materialInfo;
    /**
     * In co-produce mode the second input path becomes a picture-in-picture video track instead of
     * a music track, and the music area is kept hidden.
     */
    boolean isCoProduce; // 是否合拍
    public SVAudioMaterialEntity inputMaterial;  // 输入素材
    String coverPath;  // 封面地址
    String videoTitle;
    String videoCurPosition;
    /**
     * Passed back to CameraLauncher on draft back-press and publish so the same work is reused.
     */
    String shortVideoId;  // 作品id(草稿的情况使用)

    /**
     * Reset to 0 by parseIntent3 in album mode.
     */
    public int albumIndex = 0;
    boolean fromLocalStation;
    GestureDetector gestureDetector;
    int videoWidth = 0;
    int videoHeight = 0;
    /**
     * Length of the second input source, clamped in parseIntent3 to the shorter of the two inputs.
     */
    int secondVideoDuration = 0;
    /**
     * Last value seen by onVideoProgress; starts at -1 so the first report can never count as a
     * wrap-around.
     */
    float lastProgress = -1.0f;

    // work with backgroundThread
    HandlerThread backgroundThread;
    /**
     * Created for each surface that becomes available; its messages run on backgroundThread's
     * looper, not the UI thread.
     */
    PreviewHandler backgroundHandler;

    // input
    ArrayList<String> videoPaths;
    /**
     * 记录视频的原始路径
     */
    ArrayList<String> originVideoPaths;
    /**
     * Index 0 of videoPaths; the main video fed to the engine and used as the publish URL.
     */
    String videoPath;
    /**
     * Second entry of videoPaths, or the first music track's path for drafts; when it is non-empty
     * syncMusicTrack keeps the existing music track list as it is.
     */
    String musicPath;
    /**
     * Clips of the album or photo slideshow, copied from VideoEffectShareData when key_is_video is
     * false.
     */
    public ArrayList<VideoMaterial> albumVideoList = new ArrayList<>(); // 相册视频集合
    /**
     * True when the main video has no audio track, and always true in album mode; publish sends it
     * as 1 or 0.
     */
    public boolean videoMuted; //是否是没有声音
    ArrayList<VideoMaterial> videoMaterialTracks = new ArrayList<>(); // 合拍-导入视频画中画视频轨道
    boolean isAlbumMode = false;
    /**
     * Working copy of albumVideoList that preparePlayer rebuilds before each setVideoList call.
     */
    ArrayList<VideoMaterial> albumTracks = new ArrayList<>();
    ArrayList<VideoMaterial> musicTracks = new ArrayList<>(); // 音频轨道列表
    ArrayList<VideoMaterial> overlayTracks = new ArrayList<>(); // OverLay轨道列表
    /**
     * Both effect lists are replaced by syncEffects; only finalEffects is handed to the engine in
     * preparePlayer.
     */
    ArrayList<EffectModel> specialEffects = new ArrayList<>();
    ArrayList<EffectModel> finalEffects = new ArrayList<>();
    /**
     * Replaced by syncEffects only when shared data holds a non-null time effect; otherwise this
     * empty instance goes to setTimeEffect.
     */
    TimeEffectInfo timeEffect = new TimeEffectInfo();
    /**
     * Switched to the jpv edit page in parseIntent3 when short_video_jp_info is present; every
     * pingback here uses this page name.
     */
    String pingbackPage = "smallvideo_camera_bianji"; //默认
    /**
     * Music state: name, cover, file path, start position, volumes and both durations;
     * preparePlayer, refreshAudioPlayback and publish all read it.
     */
    public MusicInfo musicInfo = new MusicInfo();
    /**
     * Raw hot-music list from fetchHotMusic; element 0 is the track auto-applied in album mode and
     * the full list seeds PhotoMusicFragment.
     */
    JSONArray hotMusics;
    /**
     * Computed once by updateMusicFlag and passed to the music fragment on every bind.
     */
    boolean hasMusicPlayback;
    /**
     * True only when not in album mode and musicInfo has no music path; isMusicEmpty reports it.
     */
    boolean isNoMusic = true;
    boolean fromLocal;
    boolean isDraft;

    // activity output
    String outputVideoPath;
    /**
     * Outgoing hashtag from the video_hash_tag extra, passed to publish.
     */
    String hashTag;
    String jpInfo;
    /**
     * Created lazily by showMusicFragment and kept for the activity's life; onTabClick and the
     * music-picker result assume it exists.
     */
    PhotoMusicFragment musicFragment; // 音乐选择界面
    TextView filterNameHint;
    /**
     * Shared by fling navigation, the filter panel, selectFilter and preparePlayer; it must stay
     * within 0..getFilterCount()-1 because each of them indexes the filter list with it.
     */
    int filterIndex = 0; // 当前使用的滤镜索引：0为无滤镜
    String emptyHint = "";

    boolean hasLoaded;

    boolean isMusicDirty = false;
    static JoinPoint.StaticPart onClickJoinPoint;

    static {
        // Builds the static join point once, when the class loads, so onClick can create its
        // per-call JoinPoint cheaply.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory(
                "SVVideoPreviewActivity.java", SVVideoPreviewActivity.class);
        // Describes onClick as an AspectJ method-execution join point: public, declared on this
        // class, taking one View parameter named v and returning void.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velreren.shortvideo.videocap.preview.SVVideoPreviewActivity", "android.view.View", "v", "", "void"), 959);
    }


    @Override
    public void onPreviewerStateChanged(EditEngine_Enum.PreviewerState previewerState) {

    }

    /**
     * Reports completion in two cases: a progress of exactly 1, or a drop after passing 0.8, which
     * means playback wrapped to the start. For example 0.95 followed by 0.02 logs completion,
     * while 0.5 followed by 0.4 does not.
     */
    @Override
    public void onVideoProgress(float v) {
        if (v != 1) {
            if (lastProgress > 0.8f && v < lastProgress) { //播放完毕
                CoreLog.debug(LOG_TAG, "onVideoPlay complete");
            }
        } else {
            CoreLog.debug(LOG_TAG, "onVideoPlay complete");
        }
        lastProgress = v;
    }

    @Override
    public void onPlayerCallback(PlayerCallback playerCallback) {

    }

    @Override
    public void onPlayerEvent(PlayerEvent playerEvent, int i) {

    }

    @Override
    public void onPlayStateChanged(boolean b) {

    }

    /**
     * The order of steps matters: parseIntent3 sets isAlbumMode, isCoProduce and isRotated, which
     * findViews and initRollyPoly read; findViews must run before any step that touches a view,
     * such as initAudio's music icon.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_new_video_preview_activity);
        selfActivity = this;
        SVDisplayUtils.setStatusBar(selfActivity, true);
        parseIntent3();
        findViews();
        initRollyPoly();
        updateMusicFlag();
        initAudio();
        refreshAudioParams();
        syncMusicTrack();
        initGestures();
        dispatchLoadStep(0);
        // Registers for ClipEventBus notifications; update() finishes the activity on any of them,
        // and onDestroy removes the registration.
        ClipEventBus.getInstance().addObserver(this);
        restoreFilter();
        enterFullScreen();
        loadFilters();
    }

    /**
     * Only drafts restore a filter, and only if FilterManager is already loaded; the saved filter
     * id is matched against the list, and selectFilter both sets filterIndex and applies the
     * filter to the engine. If no id matches, filterIndex keeps its value.
     */
    void restoreFilter() {
        if (isDraft) {  // restore
            if (FilterManager.getInstance().isReady()) {
                int filterId = VideoEffectShareData.getInstance().getFilterId();
                List<FilterModel> filters = FilterManager.getInstance().getFilterList();
                for (int i = 0; i < filters.size(); i++) {
                    if (filters.get(i).getId() == filterId) {
                        selectFilter(i);
                        break;
                    }
                }
            }
        }
    }

    void enterFullScreen() {
        SVDisplayUtils.setStatusBar(selfActivity, true);
    }

    /**
     * Attaches rotation tracking to the preview only when the device supports it, it is enabled
     * and the input was marked rotated; enabling with the video size happens later, once the
     * surface exists.
     */
    void initRollyPoly() {
        RolyPolyManager.INSTANCE.init(getApplication());
        if (RolyPolyManager.INSTANCE.isSupported()) {
            if (RolyPolyManager.INSTANCE.isEnabled() && isRotated) {
                RolyPolyManager.INSTANCE.attach(this, previewTexture);
            }
        }
    }

    /**
     * Step 0 starts the hot-music request and step 1 calls onIdle, which does nothing; any other
     * step is ignored.
     */
    void dispatchLoadStep(int step) {
        switch (step) {
            case 0: {
                fetchHotMusic();
                break;
            }
            case 1: {
                onIdle();
                break;
            }
            default: {
                break;
            }
        }
    }

    void onIdle() {
    }

    /**
     * Starts loading the filter list once; every filter path checks isReady and shows the
     * preparing toast or skips until loading has finished.
     */
    void loadFilters() {
        if (FilterManager.getInstance().isReady()) {
            return;
        }
        FilterManager.getInstance().init(selfActivity);
    }

    /**
     * A fling counts only when the horizontal speed exceeds the system minimum fling velocity and
     * the finger moved more than 30 dp along X. A left-to-right swipe selects the previous filter
     * and a right-to-left swipe the next, so on a 3x density screen the swipe must cover more than
     * 90 px.
     */
    void initGestures() {
        final int minFlingVelocity = ViewConfiguration.get(this).getScaledMinimumFlingVelocity();
        final int minDistance = SVDisplayUtils.dpToPx(this, 30.0f);
        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                CoreLog.info(LOG_TAG, "onDown");
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                CoreLog.info(LOG_TAG, "onfling");
                if (!FilterManager.getInstance().isReady()) {
                    SVToastUtils.showToast(selfActivity, R.string.sv_filter_preparing_tips);
                    return false;
                }
                if (Math.abs(velocityX) > minFlingVelocity && Math.abs(e1.getRawX() - e2.getRawX()) > minDistance) {
                    if (e1.getRawX() < e2.getRawX()) {
                        scrollToPreviousFilter();
                    } else if (e1.getRawX() > e2.getRawX()) {
                        scrollToNextFilter();
                    }
                }
                return false;
            }
        });
        previewTexture.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                CoreLog.info(LOG_TAG, "onTouch:");

                // The detector's result becomes the touch result, so the texture consumes each
                // touch whose onDown returned true.
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
    }

    /**
     * Steps forward with wrap-around: with 5 filters and filterIndex 4, the index becomes 5, which
     * exceeds 4, so it resets to 0 (no filter).
     */
    void scrollToNextFilter() {
        if (FilterManager.getInstance().isReady()) {
            CoreLog.info(LOG_TAG, "scrollToNextFilter");
            filterIndex += 1;
            if (filterIndex > FilterManager.getInstance().getFilterCount() - 1) {
                filterIndex = 0;
            }
            String filterName = FilterManager.getInstance().getFilterList().get(filterIndex).getFileName();
            selectFilter(filterIndex);
            PingbackSender.send(this, "20", pingbackPage, filterName, "tab_lvjing", fromLocalStation);
        }
    }

    /**
     * Steps back with wrap-around: from index 0 it goes to -1, which becomes getFilterCount()-1,
     * the last filter.
     */
    void scrollToPreviousFilter() {
        if (FilterManager.getInstance().isReady()) {
            CoreLog.info(LOG_TAG, "scrollToPreviousFilter");
            filterIndex -= 1;
            if (filterIndex < 0) {
                filterIndex = FilterManager.getInstance().getFilterCount() - 1;
            }
            String filterName = FilterManager.getInstance().getFilterList().get(filterIndex).getFileName();
            selectFilter(filterIndex);
            PingbackSender.send(this, "20", pingbackPage, filterName, "tab_lvjing", fromLocalStation);
        }
    }

    /**
     * Single place that applies a filter: it saves the id to shared data for other screens and
     * drafts, updates filterIndex, marks filter use in pingbackParams (index 0 counts as none),
     * shows the name and sets the engine filter. It does not refresh the filter panel's highlight.
     */
    void selectFilter(int index) {
        int filterId = FilterManager.getInstance().getFilterList().get(index).getId();
        VideoEffectShareData.getInstance().setFilterId(filterId);
        filterIndex = index;
        pingbackParams.setUsingFilter(index > 0);
        showFilterName(FilterManager.getInstance().getFilterList().get(index).getName());
        String assetPath = FilterManager.getInstance().getFilterPath(this, filterId);
        EditEngineManager.getInstance().setFilter(assetPath);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Reads every input extra and seeds shared data. Video mode takes the main clip's size and
     * duration from the engine and treats a second path as a co-produce track or as music; album
     * mode sums clip durations and uses a 9:16 screen-width frame. It may call finish() and return
     * early when the inputs cannot be loaded.
     */
    void parseIntent3() {
        CoreLog.debug(LOG_TAG, "parseIntent()");
        final Intent intent = this.getIntent();
        pingbackParams = (PublishPingBackParams) intent.getSerializableExtra("short_video_publish_pingback");
        fromLocalStation = intent.getBooleanExtra("key_from_local_station", false);
        isCoProduce = intent.getBooleanExtra("key_is_co_produce_on", false);
        isDraft = intent.getBooleanExtra("key_is_from_draft", false);
        fromLocal = getIntent().getBooleanExtra("from_local", false);
        coverPath = getIntent().getStringExtra("key_video_cover_path");
        videoTitle = getIntent().getStringExtra("video_title");
        videoCurPosition = getIntent().getStringExtra("video_cur_position");
        hashTag = getIntent().getStringExtra("video_hash_tag");
        jpInfo = getIntent().getStringExtra("short_video_jp_info");
        if (!TextUtils.isEmpty(jpInfo)) {
            pingbackPage = "jpv_video_edit";
        }
        // Drafts keep the shared effect data left from the earlier session; a fresh edit clears it
        // before anything is synced.
        if (!isDraft) {  // don't clear cache from draft
            VideoEffectShareData.getInstance().releaseData();
        }
        materialInfo = (MaterialInfo) intent.getSerializableExtra("material_info");
        shortVideoId = intent.getStringExtra("short_video_id");
        VideoEffectShareData.getInstance().syncMaterialInfo(materialInfo);
        // Defaults pingback params when the caller sent none, because later steps such as
        // selectFilter and setAlbumVideo write to it without null checks.
        if (pingbackParams == null) {
            pingbackParams = new PublishPingBackParams();
        }

        int videoDuration = 0;

        if (intent.getBooleanExtra("key_is_video", true)) {
            isAlbumMode = false;
            videoPaths = intent.getStringArrayListExtra("key_video_path");
            originVideoPaths = intent.getStringArrayListExtra("key_origin_video_path");
            if ((videoPaths != null && videoPaths.size() != 0)) {
                videoPath = videoPaths.get(0);
                EditEngine_Struct.MediaInfo mediaInfo = NLEGlobal.GetMediaInfo(videoPath);
                if (mediaInfo == null) {
                    ToastUtils.defaultToast(getBaseContext(), "加载视频失败");
                    finish();
                    return;
                }
                EditEngine_Struct.VideoInfo videoInfo = mediaInfo.Video_Info;
                videoDuration = videoInfo.Duration;
                videoWidth = videoInfo.Width;
                videoHeight = videoInfo.Height;

                // A second path is optional; musicPath stays null when only one path is given.
                musicPath = videoPaths.size() > 1 ? videoPaths.get(1) : null;

                if (!TextUtils.isEmpty(musicPath)) {
                    EditEngine_Struct.MediaInfo secondMediaInfo = NLEGlobal.GetMediaInfo(musicPath);
                    if (secondMediaInfo == null) {
                        ToastUtils.defaultToast(getBaseContext(), "加载视频失败");
                        finish();
                        return;
                    }
                    EditEngine_Struct.VideoInfo mediaInfoMusic = secondMediaInfo.Video_Info;
                    secondVideoDuration = mediaInfoMusic.Duration;
                    // Both sources are trimmed to the shorter one: main 10000 and second 8000 give
                    // videoDuration 8000 and secondVideoDuration 8000.
                    videoDuration = Math.min(videoDuration, secondVideoDuration);
                    secondVideoDuration = videoDuration;
                    int width = mediaInfoMusic.Width;
                    int height = mediaInfoMusic.Height;

                    VideoMaterial resourceTrack = new VideoMaterial();
                    resourceTrack.path = musicPath;
                    resourceTrack.startTime = 0;
                    resourceTrack.duration = secondVideoDuration;
                    resourceTrack.endTime = secondVideoDuration;
                    resourceTrack.width = width;
                    resourceTrack.height = height;
                    // In co-produce mode a draft throws away the new track and takes the saved
                    // video material list, so shared data wins over the intent.
                    if (isCoProduce) {
                        videoMaterialTracks.add(resourceTrack);
                        if (!isDraft) {
                            VideoEffectShareData.getInstance().syncVideoMaterialList(videoMaterialTracks);
                        } else {
                            videoMaterialTracks = VideoEffectShareData.getInstance().getVideoMaterialList();
                        }
                    } else {
                        // Outside co-produce the second source's audio becomes the only music
                        // track, spanning offsets 0 to the clamped duration; a draft leaves the
                        // shared list as it was.
                        musicTracks.clear();
                        if (!isDraft) {
                            VideoEffectShareData.getInstance().syncMusicEffectList(new ArrayList<VideoMaterial>());
                        }
                        VideoMaterial videoMaterial = new VideoMaterial();
                        videoMaterial.path = musicPath;
                        videoMaterial.startOffset = 0;
                        videoMaterial.endOffset = secondVideoDuration;
                        musicTracks.add(videoMaterial);
                        if (!isDraft) {  // keep data not overwrite
                            VideoEffectShareData.getInstance().syncMusicEffectList(musicTracks);
                        }
                    }
                }
                // For drafts the saved music tracks take precedence, and musicPath becomes the
                // first saved track's path.
                if (isDraft) {
                    musicTracks = VideoEffectShareData.getInstance().getMusicEffectList();
                    if (musicTracks != null && musicTracks.size() > 0) {
                        musicPath = musicTracks.get(0).path;
                    }
                }

                if (originVideoPaths.size() > 0) {
                    VideoEffectShareData.getInstance().syncOriginVideoList(originVideoPaths);
                }
            } else {
                finish();
                return;
            }

            // Muted means the main file has no audio track; publish reports this as 1 or 0.
            videoMuted = !SVBitmapUtils.hasAudioTrack(this, videoPath);

            videoCutParams = intent.getLongArrayExtra("video_cut_params");
            Bundle bundle = intent.getBundleExtra("publish_bundle");
            if (bundle != null) {
                Parcelable material = bundle.getParcelable("material_key");
                // When the publish bundle carries an audio material, musicInfo is rebuilt from it,
                // which is how recorded videos bring their chosen music in.
                if (material != null && material instanceof SVAudioMaterialEntity) {
                    musicInfo = new MusicInfo((((SVAudioMaterialEntity) material)));
                }
            }
            CoreLog.info(LOG_TAG, "parseIntent() musicInfo.name: " + musicInfo.name + " musicInfo.musicPath:"
                    + " " + musicInfo.musicPath);

            // input materials
            Bundle materials = intent.getBundleExtra("input_publish_bundle");
            // The input material is kept only to be serialized into the publish call with its id.
            if (materials != null) {
                Parcelable material = materials.getParcelable("input_material_key");
                if (material != null && material instanceof SVAudioMaterialEntity) {
                    inputMaterial = (SVAudioMaterialEntity) material;
                }
            }
        } else { // mixed or photo
            // Album mode is always silent for the source video and relies on music for sound.
            videoMuted = true;
            isAlbumMode = true;
            albumVideoList.clear();
            albumVideoList.addAll(VideoEffectShareData.getInstance().getAlbumVideoList());
            if (albumVideoList == null || albumVideoList.size() == 0) {
                finish();
                return;
            }

            if (!isDraft) { //应用默认时空穿梭效果
                // New album edits get the FlyinFromRight transition applied to the clip list;
                // drafts keep whatever transition they already have.
                EditEngineManager.playTransition(albumVideoList, "{\"type\":\"FlyinFromRight\"}");
            }

            for (VideoMaterial videoMaterial : albumVideoList) {
                videoDuration += videoMaterial.duration;
            }
            albumIndex = 0;
            videoWidth = SVDisplayUtils.getScreenWidth(this);
            // Integer 16:9 portrait height from the screen width, e.g. 1080 * 16 / 9 = 1920.
            videoHeight = videoWidth * 16 / 9;
        }

        // Drafts copy overlays and effects from shared data so the first preparePlayer shows them.
        if (isDraft) {
            syncOverlayTracks(); // restore cache data
            syncEffects(); // restore cache data
        }

        CoreLog.info(LOG_TAG, "parseIntent() mVideoPath ", videoPath + " mMusicPath ", musicInfo.musicPath);
        // Album mode never counts as no-music; with music present the shared music volume starts
        // at half.
        isNoMusic = !isAlbumMode && TextUtils.isEmpty(musicInfo.musicPath);
        if (!isNoMusic) {
            VideoEffectShareData.getInstance().setMusicVolume(0.5f);
        }
        // The total duration found above becomes the cap used by syncMusicTrack and the default
        // play length in preparePlayer.
        musicInfo.videoDuration = videoDuration;
        pingbackParams.setAlbumVideo(isAlbumMode);
        outputVideoPath = FileUtils.generateOutputPath(this, "video_pro_edit");
        CoreLog.info(LOG_TAG, "generate outputVideoPath ", outputVideoPath);
        isRotated = intent.getBooleanExtra("short_video_rotate", false);
    }

    /**
     * 滤镜面板,滤镜名称,音乐区域等进行读取
     */
    void findViews() {
        CoreLog.debug(LOG_TAG, "findView()");

        editArea = (LinearLayout) findViewById(R.id.edit_area);
        // 滤镜面板
        filterPanel = (LinearLayout) findViewById(R.id.panel_layout);
        panelPlaceholder = findViewById(R.id.panel_placeholder);
        filterPanelLayout = (LinearLayout) findViewById(R.id.filter_panel_layout);
        panelPlaceholder.setOnClickListener(this);

        filterScrollView = (HorizontalScrollView) findViewById(R.id.horizontal_view_panel);
        // The surface listener drives playback setup: on available it binds the surface, registers
        // for playback callbacks and starts the background handler; on destroyed it unbinds and
        // quits that thread.
        previewTexture = (TextureView) findViewById(R.id.sv_preview_player);
        previewTexture.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                CoreLog.info(LOG_TAG, "surfaceCreated:" + surface);
                bindSurface(surface);
                EditEngineManager.getInstance().setPlaybackCallback(((SVVideoPreviewActivity) selfActivity));
                initBackgroundHandler();
                if (isRotated) {
                    RolyPolyManager.INSTANCE.enable(true, true,
                            0.0f, new Point(videoWidth, videoHeight),
                            null);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                CoreLog.info(LOG_TAG, "surfaceDestroyed");
                bindSurface(null);
                quitBackgroundHandler();
                // Returning true lets TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        previewLayout = (RelativeLayout) findViewById(R.id.layout_preview);
        previewLayout.setOnClickListener(this);
        musicArea = (RelativeLayout) findViewById(R.id.music_area_photo);
        musicImage = (CircleImageView) findViewById(R.id.music_img_photo);
        musicDefaultIcon = (ImageView) findViewById(R.id.music_img_photo_default);
        musicNameText = (TextView) findViewById(R.id.music_name_photo);
        stickerEditButton = (RelativeLayout) findViewById(R.id.sticker_edit);
        filterNameHint = (TextView) findViewById(R.id.tvFilterNameHintVer);
        transferEditButton = (TextView) findViewById(R.id.transfer_edit);
        // Transitions are offered only for album clips; co-produce hides the music area because
        // its second source supplies the sound.
        transferEditButton.setVisibility(isAlbumMode ? View.VISIBLE : View.GONE);
        nextButton = (TextView) findViewById(R.id.sv_next_btn);
        SVDisplayUtils.setTouchAlpha(nextButton, 0.3f);
        backButton = (ImageView) findViewById(R.id.iv_back);
        musicArea.setOnClickListener(this);
        musicArea.setVisibility(isCoProduce ? View.GONE : View.VISIBLE);
        stickerEditButton.setOnClickListener(this);
        transferEditButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        findViewById(R.id.effect_edit).setOnClickListener(this);
        findViewById(R.id.filter_edit).setOnClickListener(this);
    }

    /**
     * Music is played back only for a video-mode edit with a music path; album mode is always
     * false here.
     */
    void updateMusicFlag() {
        hasMusicPlayback = !TextUtils.isEmpty(musicInfo.musicPath) && !isAlbumMode;
    }

    /**
     * 初始化音乐数据
     */
    void initAudio() {
        CoreLog.warn(LOG_TAG, "initAudioRelated() musicInfo.name: " + musicInfo.name + " musicInfo.picUrl: " + musicInfo.picUrl + "musicInfo==null: " + (musicInfo == null));
        // musicInfo is initialised at declaration and may be replaced in parseIntent3, so the icon
        // comes from whatever name and cover it holds.
        if (musicInfo != null) {
            updateMusicIcon(musicInfo.name, musicInfo.picUrl);
        }
    }

    /**
     * 初始化并且开始画面预处理
     */
    public void initBackgroundHandler() {
        CoreLog.debug(LOG_TAG, "initBackGroundHandler");
        backgroundThread = new HandlerThread(LOG_TAG);
        backgroundThread.start();
        backgroundHandler = new PreviewHandler(backgroundThread.getLooper());
        backgroundHandler.sendEmptyMessage(MSG_START);
    }

    /**
     * Quits the looper without waiting for queued messages; backgroundHandler keeps pointing at
     * the handler of the stopped thread.
     */
    public void quitBackgroundHandler() {
        CoreLog.debug(LOG_TAG, "quitBackGroundHandler");
        if (backgroundThread != null) {
            backgroundThread.quit();
            backgroundThread = null;
        }
    }

    /**
     * The engine is switched to the new Surface before the old one is released, so the engine is
     * never left pointing at a released Surface; null unbinds the engine.
     */
    private void bindSurface(SurfaceTexture surfaceTexture) {
        Surface oldSurface = previewSurface;
        previewSurface = surfaceTexture != null ? new Surface(surfaceTexture) : null;
        EditEngineManager.getInstance().setSurface(previewSurface);
        if (oldSurface != null) {
            oldSurface.release();
        }
    }

    /**
     * Showing inflates the filter items once, in filter-list order, so a child's index in
     * filterPanelLayout equals its filter index, which the item click handler relies on. Both
     * directions animate the panel and end in refreshFilterPanel to mark the current filter.
     */
    void togglePanel(boolean show) {
        if (!FilterManager.getInstance().isReady()) {
            SVToastUtils.showToast(selfActivity, R.string.sv_filter_preparing_tips);
            return;
        }
        if (filterPanel != null) {
            if (show) {
                // Despite its name, passing true hides the next button and edit area while the
                // panel is open; closing passes false to bring them back.
                setEditAreaVisible(true);
                if (filterPanelLayout.getChildCount() == 0) {
                    if (FilterManager.getInstance().isReady()) {
                        List<FilterModel> list = FilterManager.getInstance().getFilterList();
                        for (FilterModel filterModel : list) {
                            LinearLayout view = (LinearLayout) LayoutInflater.from(SVVideoPreviewActivity.this).inflate(R.layout
                                    .spectial_effect_item_time, filterPanelLayout, false);
                            ImageView imageView = (ImageView) view.findViewById(R.id.special_button);
                            ImageLoader.loadImage(selfActivity, filterModel.getCover().getUri(), imageView, null, false);
                            view.setOnClickListener(this);
                            TextView textView = (TextView) view.findViewById(R.id.name);
                            textView.setText(filterModel.getName());
                            filterPanelLayout.addView(view);
                        }
                    }
                }
            }
            Animation animIn;
            if (show) {
                animIn = AnimationUtils.loadAnimation(selfActivity, R.anim.anim_bottom_popup_in);
            } else {
                animIn = AnimationUtils.loadAnimation(selfActivity, R.anim.anim_bottom_popup_out);
            }
            filterPanel.startAnimation(animIn);
            filterPanel.setVisibility(show ? View.VISIBLE : View.GONE);
            if (!show) {
                setEditAreaVisible(false);
            }
            refreshFilterPanel();
        }
    }

    /**
     * Parses "hh:mm:ss" into seconds: "01:02:03" gives 3 + 2*60 + 1*3600 = 3723. It needs at least
     * three colon-separated integer parts, otherwise it throws.
     */
    int timeToSeconds(String time) {
        String[] components = time.split(":");
        return Integer.parseInt(components[2]) + Integer.parseInt(components[1]) * 60 + Integer.parseInt
                (components[0]) * 60 * 60;
    }

    /**
     * With no network it returns before showing the loading view. Otherwise every outcome ends in
     * refreshMusicSource on the UI thread: a failed request, a failed download, any parsing
     * exception such as a missing data object, or a downloaded file path on success.
     */
    void fetchHotMusic() {
        if (NetworkStatusHelper.getNetworkStatus(this) == NetworkStatusHelper.NetworkStatus.OFF) {
            return;
        }
        showLoading("加载中...");
        HotMusicApi.requestHotMusic(selfActivity, new IHttpCallback<JSONObject>() {
            @Override
            public void onErrorResponse(final HttpException e) {
                if (selfActivity != null) {
                    selfActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CoreLog.info(LOG_TAG, "download hot music err: " + e.toString());
                            refreshMusicSource("");
                        }
                    });
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                handleMusicsResponse(response);
            }

            public void handleMusicsResponse(JSONObject musicResponse) {
                CoreLog.warn(LOG_TAG, musicResponse);
                try {
                    String musics = musicResponse.optJSONObject("data").optString("musics");
                    hotMusics = new JSONArray(musics);
                    // Only the first hot track is downloaded; its local path becomes the
                    // album-mode default music.
                    if (musics.length() > 0) {
                        MaterialFetcher.download(selfActivity, hotMusics.optJSONObject(0).optString("musicUrl"), true, new DownloadCallback() {
                            @Override
                            public void onFail(final String s) {
                                selfActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CoreLog.info(LOG_TAG, "download hot music fail: " + s);
                                        refreshMusicSource("");
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(final String s) {
                                selfActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CoreLog.info(LOG_TAG, "download hot music: " + s);
                                        refreshMusicSource(s);
                                    }
                                });
                            }
                        });
                    }
                } catch (final Exception e) {
                    selfActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CoreLog.info(LOG_TAG, "download hot music exception: " + e.toString());
                            refreshMusicSource("");
                        }
                    });
                }
            }
        });
    }

    /**
     * Mirrors isNoMusic, which parseIntent3 computed once.
     */
    public boolean isMusicEmpty() {
        return isNoMusic;
    }

    /**
     * Always dismisses the loading view first. Drafts reload music from shared data and the
     * publish bundle; new album edits adopt the first hot track only when hot musics exist and the
     * download gave a path; a new video-mode edit only dismisses the loading view.
     */
    void refreshMusicSource(String musicPath) {
        dismissLoading();
        if (isDraft) { //区分草稿
            musicTracks = VideoEffectShareData.getInstance().getMusicEffectList();
            if (musicTracks != null && musicTracks.size() > 0) {
                this.musicPath = musicTracks.get(0).path;
            }
            Bundle bundle = getIntent().getBundleExtra("publish_bundle");
            if (bundle != null) {
                Parcelable material = bundle.getParcelable("material_key");
                if (material != null && material instanceof SVAudioMaterialEntity) {
                    musicInfo.digestSVAudioMaterialEntity((SVAudioMaterialEntity) material);
                }
            }
            if (musicInfo != null) {
                updateMusicIcon(musicInfo.name, musicInfo.picUrl);
            } else {
                musicNameText.setText("音乐");
                musicImage.setImageResource(R.drawable.sv_music_icon);
                musicImage.setVisibility(View.INVISIBLE);
                musicDefaultIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (isAlbumMode) {
                if (hotMusics != null && hotMusics.length() > 0 && !TextUtils.isEmpty(musicPath)) {
                    CoreLog.info(LOG_TAG, "dismissloadingandupdate(): musics: " + hotMusics);
                    // 最热音乐的第一首
                    updateMusicIcon(hotMusics.optJSONObject(0).optString("musicName"), hotMusics.optJSONObject(0)
                            .optString("picUrl"));
                    // Order matters: fillMusicInfo must set the path before refreshAudioParams
                    // reads its duration, and syncMusicTrack then records the track, followed by a
                    // restart from 0.
                    fillMusicInfo(hotMusics.optJSONObject(0), musicPath);
                    refreshAudioParams();
                    refreshAudioPlayback();
                    syncMusicTrack();
                    if (EditEngineManager.getInstance() != null) {
                        EditEngineManager.getInstance().seekTo(0);
                    }
                }
            }
        }
    }

    /**
     * Video volume is sent as its share of the combined volumes: video 0.5 and music 0.5 give 0.5
     * / 1.0 * 100 = 50. When both are 0 the division gives NaN, and casting NaN to int gives 0.
     */
    public void publish(String videoUrl, String coverUrl) {
        int videoVolumePercent = (int) (VideoEffectShareData.getInstance().getVideoVolume() / (VideoEffectShareData
                .getInstance().getVideoVolume() + VideoEffectShareData.getInstance().getMusicVolume()) * 100.0f);
        // The jp branch differs only in its final arguments: it passes jpInfo, while the normal
        // branch passes isRotated and false.
        if (!TextUtils.isEmpty(jpInfo)) {
            CameraLauncher.startPublish(this, videoUrl, coverUrl, getIntent().getBooleanExtra("from_local", false),
                    inputMaterial != null ? "" + inputMaterial.id : "",
                    inputMaterial != null ? "" + new Gson().toJson(inputMaterial) : "",
                    musicInfo.id == 0L ? "" : String.valueOf(musicInfo.id),
                    musicInfo != null ? "" + new Gson().toJson(musicInfo.parse2Entity()) : "",
                    videoCutParams, getIntent().getStringExtra("video_input_hash_tag"), hashTag, videoVolumePercent,
                    videoMuted ? 1 : 0, pingbackParams, musicInfo.videoDuration, videoWidth + "*" + videoHeight,
                    isCoProduce, shortVideoId, videoTitle, videoCurPosition, jpInfo);
            return;
        }
        CameraLauncher.startPublish(this, videoUrl, coverUrl, getIntent().getBooleanExtra("from_local", false),
                inputMaterial != null ? "" + inputMaterial.id : "",
                inputMaterial != null ? "" + new Gson().toJson(inputMaterial) : "",
                musicInfo.id == 0L ? "" : String.valueOf(musicInfo.id),
                musicInfo != null ? "" + new Gson().toJson(musicInfo.parse2Entity()) : "",
                videoCutParams, getIntent().getStringExtra("video_input_hash_tag"), hashTag, videoVolumePercent,
                videoMuted ? 1 : 0, pingbackParams, musicInfo.videoDuration, videoWidth + "*" + videoHeight,
                isCoProduce, shortVideoId, videoTitle, videoCurPosition, isRotated, false);
    }

    /**
     * Album mode sends no path because the album clips are kept in shared data; the result arrives
     * in onActivityResult under EFFECT_REQUEST_CODE.
     */
    void openSpecialEffectsEditor(String videoUrl, long[] cutParams) {
        Intent intent = new Intent().setClassName(this, "com.velreren.shortvideo.videocap.preview.SVVideoSpecialEffectsEditActivity");
        if (isAlbumMode) {
            intent.putExtra("key_is_video", false);
        } else {
            intent.putExtra("key_is_video", true);
            intent.putExtra("key_video_path", videoUrl);
            intent.putExtra("key_is_co_produce_on", isCoProduce);
            if (cutParams != null) {
                intent.putExtra("video_cut_params", cutParams);
            }
        }
        intent.putExtra("key_from_local_station", fromLocalStation);
        startActivityForResult(intent, EFFECT_REQUEST_CODE);
    }

    /**
     * optInt returns 0 when id is missing, which publish then sends as an empty music id; the
     * duration is read from the downloaded file's audio info.
     */
    void fillMusicInfo(JSONObject music, String musicFilePath) {
        musicInfo.id = music.optInt("id");
        musicInfo.name = music.optString("musicName");
        musicInfo.picUrl = music.optString("picUrl");
        musicInfo.musicPath = musicFilePath;
        musicInfo.musicDuration = NLEGlobal.GetMediaInfo(musicFilePath).Audio_Info.Duration;
    }

    /**
     * New edits reset the music start to 0 and the video volume to half; drafts keep their saved
     * values. The duration is recomputed from the file each time and is 0 when there is no path.
     */
    void refreshAudioParams() {
        if (!isDraft) { // restore
            VideoEffectShareData.getInstance().setMusicStartPosition(0);
            VideoEffectShareData.getInstance().setVideoVolume(0.5f);
        }
        musicInfo.musicDuration = 0;
        if (!TextUtils.isEmpty(musicInfo.musicPath)) {
            musicInfo.musicDuration = NLEGlobal.GetMediaInfo(musicInfo.musicPath).Audio_Info.Duration;
        }
        CoreLog.info(LOG_TAG, "refreshAudioParams ", " mMusicDuration ", musicInfo.musicDuration);
    }

    /**
     * 设置预览Video长度
     */
    void preparePlayer() {
        CoreLog.info(LOG_TAG, "preparePlayer");
        int screenWidth;
        int screenHeight;

        albumTracks.clear();
        if (isAlbumMode) {
            screenWidth = SVDisplayUtils.getScreenWidth(this);
            screenHeight = SVDisplayUtils.getScreenHeight(this);
            albumTracks.addAll(albumVideoList);
            VideoEffectShareData.getInstance().syncAlbumVideoList(albumTracks);
        } else {
            screenWidth = SVDisplayUtils.getScreenWidth(this);
            // Video mode uses a 16:9 portrait frame from the screen width, capped at the screen
            // height: a 1080-wide, 1800-tall screen gives 1920, capped to 1800.
            screenHeight = screenWidth * 16 / 9;
            if (screenHeight > SVDisplayUtils.getScreenHeight(SVVideoPreviewActivity.this)) {
                screenHeight = SVDisplayUtils.getScreenHeight(this);
            }
        }
        EditEngineManager.getInstance().reset();
        EditEngine_Struct.MediaInfo mediaInfo = EditEngineManager.getInstance().getMediaInfo();
        mediaInfo.Video_Info.Width = screenWidth;
        mediaInfo.Video_Info.Height = screenHeight;

        // 竖屏视频裁剪填充，横屏视频和相册保持比例
        if (!isAlbumMode && videoWidth <= videoHeight) {
            mediaInfo.Video_Info.ScaleMode = EditEngine_Enum.PictureScaleMode.KeepRatioClipped;
        } else {
            mediaInfo.Video_Info.ScaleMode = EditEngine_Enum.PictureScaleMode.KeepRatio;
        }
        mediaInfo.Video_Info.FrameRate = 30.0f;
        EditEngineManager.getInstance().setMediaInfo(mediaInfo);

        if (isAlbumMode) {
            EditEngineManager.getInstance().setVideoList(albumTracks);
        } else {
            // With a trim of {2000, 7000} the clip plays from 2000 to 7000; without one it plays
            // from 0 for musicInfo.videoDuration. Both ends are cast to int for the engine.
            long _videoDuration = videoCutParams == null ? musicInfo.videoDuration : videoCutParams[1] -
                    videoCutParams[0];
            long videoStartTime = videoCutParams == null ? 0 : videoCutParams[0];
            long videoEndTime = videoStartTime + _videoDuration;
            if (isCoProduce) {
                EditEngineManager.getInstance().setVideoWithMusic(videoPath, videoMaterialTracks.get(0).path,
                        (int) videoStartTime, (int) videoEndTime);
            } else {
                EditEngineManager.getInstance().setVideo(videoPath, (int) videoStartTime, (int) videoEndTime, (int)
                        (musicInfo.videoVolume * 100));
            }
        }
        EditEngineManager.getInstance().setTimeEffect(timeEffect);
        EditEngineManager.getInstance().setOverlayTracks(overlayTracks, screenWidth, screenHeight);
        EditEngineManager.getInstance().setEffects(finalEffects);

        // filterIndex defaults to 0 when no filter was chosen; the filter is applied only once
        // FilterManager is loaded.
        if (FilterManager.getInstance().isReady()) {  // 设置滤镜
            int filterId = FilterManager.getInstance().getFilterList().get(filterIndex).getId();
            String assetPath = FilterManager.getInstance().getFilterPath(this, filterId);
            EditEngineManager.getInstance().setFilter(assetPath);
        }
        EditEngineManager.getInstance().setVoiceChange(VideoEffectShareData.getInstance().getVoiceChange());
        refreshAudioPlayback();
    }

    /**
     * Stops any current music first so a replaced track never overlaps the old one; playback
     * length is the remaining part after the start position, and shared volume 0.5 becomes 50.
     */
    void refreshAudioPlayback() {
        CoreLog.debug(LOG_TAG, "refreshAudioPlayback");
        EditEngineManager.getInstance().stopMusic();
        if (TextUtils.isEmpty(musicInfo.musicPath)) {
            CoreLog.debug(LOG_TAG, "has not music, will release player if needed");
        } else {
            EditEngineManager.getInstance().playMusic(musicInfo.musicPath,
                musicInfo.position,
                musicInfo.musicDuration - musicInfo.position,
                (int) (VideoEffectShareData.getInstance().getMusicVolume() * 100));
        }
    }

    /**
     * Album mode sends no path, as with the effects editor; the sticker result comes back under
     * STICKER_REQUEST_CODE.
     */
    void goToStickerEdit2(String videoUrl) {
        CoreLog.debug(LOG_TAG, "goToStickerEdit()");
        //重新初始化
        PublishStatusTracker.getInstance().init(getApplication());
        final Intent intent = new Intent().setClassName(SVVideoPreviewActivity.this, "com.velreren.shortvideo.videocap.preview.SVVideoStickerActivity");
        if (isAlbumMode) {
            intent.putExtra("key_is_video", false);
        } else {
            intent.putExtra("key_is_video", true);
            intent.putExtra("key_video_path", videoUrl);
            if (videoCutParams != null) {
                intent.putExtra("video_cut_params", videoCutParams);
            }
        }
        intent.putExtra("key_from_local_station", fromLocalStation);
        startActivityForResult(intent, STICKER_REQUEST_CODE);
    }

    /**
     * true hides the next button and edit area and false shows them, the opposite of
     * setBottomBarVisible.
     */
    void setEditAreaVisible(boolean visible) {
        int visibilityValue = visible ? View.GONE : View.VISIBLE;

        nextButton.setVisibility(visibilityValue);
        editArea.setVisibility(visibilityValue);
    }

    @Override
    public void onResume() {
        CoreLog.info(LOG_TAG, "onResume()");
        SVDisplayUtils.setStatusBar(this, true);
        super.onResume();
        previewTexture.setVisibility(View.VISIBLE);
        // The timeline is built before the surface is bound in both branches. A ready player
        // without a surface is only paused; a ready one with a surface is rebuilt and played;
        // otherwise the timeline is built and prepare() is called.
        if (EditEngineManager.getInstance().isPlayerReady()) {
            if (!EditEngineManager.getInstance().hasSurface()) {
                EditEngineManager.getInstance().pause();
            } else {
                preparePlayer();
                EditEngineManager.getInstance().play();
                SurfaceTexture surfaceTexture = previewTexture.getSurfaceTexture();
                if (surfaceTexture != null) {
                    bindSurface(surfaceTexture);
                }
            }
        } else {
            preparePlayer();
            EditEngineManager.getInstance().prepare();
            SurfaceTexture surfaceTexture = previewTexture.getSurfaceTexture();
            if (surfaceTexture != null) {
                bindSurface(surfaceTexture);
            }
        }
        if (musicNameText != null && musicNameText.getVisibility() == View.VISIBLE) {
            // Selecting the TextView lets a marquee-styled music name scroll.
            musicNameText.setSelected(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        PingbackSender.send(this, "22", pingbackPage, null, null, CameraLauncher.fromType, fromLocalStation);
        PingbackSender.send(this, "21", pingbackPage, null, "choosemusic_block");
    }

    @Override
    public void onStop() {
        super.onStop();
        // The preview is hidden while stopped and shown again in onResume.
        previewTexture.setVisibility(View.GONE);
    }

    public void onTabClick(View view) {
        musicFragment.onTabClick(view);
    }

    /**
     * The name stays fully visible for 1000 ms, then fades out over 500 ms; since fillAfter is
     * false the alpha would snap back, so onAnimationEnd makes the view invisible.
     */
    void showFilterName(String filterName) {
        filterNameHint.setVisibility(View.VISIBLE);
        filterNameHint.clearAnimation();
        filterNameHint.setText(filterName);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(1500);
        animationSet.setFillAfter(false);
        animationSet.setRepeatMode(Animation.REVERSE);
        animationSet.setRepeatCount(0);
        AlphaAnimation fadeOutAnim = new AlphaAnimation(1, 0);
        fadeOutAnim.setDuration(500);
        fadeOutAnim.setStartOffset(1000);
        animationSet.addAnimation(fadeOutAnim);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                filterNameHint.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        filterNameHint.startAnimation(animationSet);
    }

    /**
     * 刷新滤镜面板选中状态并滚动到当前滤镜
     */
    void refreshFilterPanel() {
        if (filterPanelLayout.getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < filterPanelLayout.getChildCount(); i++) {
            filterPanelLayout.getChildAt(i).findViewById(R.id.selected_mask).setVisibility(i == filterIndex ? View
                    .VISIBLE : View.INVISIBLE);
            int color = ContextCompat.getColor(this, i == filterIndex ? R.color.button_red : R.color.white);
            ((TextView) filterPanelLayout.getChildAt(i).findViewById(R.id.name)).setTextColor(color);
        }
        // Item width is read now, before the posted scroll runs, and assumes all items are the
        // same width.
        final int itemWidth = filterPanelLayout.getChildAt(0).getWidth();
        filterScrollView.post(new Runnable() {
            @Override
            public void run() {
                filterScrollView.scrollTo(itemWidth * filterIndex, 0);
                filterScrollView.invalidate();
            }
        });
        filterPanelLayout.invalidate();
    }

    /**
     * Co-produce mode never shows the music area, so it is left out here.
     */
    void setBottomBarVisible(boolean visible) {
        nextButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        editArea.setVisibility(visible ? View.VISIBLE : View.GONE);
        backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!isCoProduce) {
            musicArea.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        /**
         * 注意:onActivityResult在onResume之前调用,在onRestart之后被调用
         */
        if (resultCode == RESULT_OK) {
            // Sticker and effect results only update the local copies of shared data; the engine
            // picks them up in the next preparePlayer, which onResume calls.
            if (requestCode == STICKER_REQUEST_CODE || requestCode == EFFECT_REQUEST_CODE) {
                syncOverlayTracks();
                syncEffects();
            } else if (requestCode == 100 && intent != null) {

                Bundle extras = intent.getExtras();
                if (extras != null) {
                    SVAudioMaterialEntity audioMaterialEntity = SVAudioMaterialEntity.parseAudioMaterialEntity(extras);
                    musicInfo.digestSVAudioMaterialEntity(audioMaterialEntity);
                    musicInfo.musicPath = extras.getString("localFilePath");
                    musicFragment.applyMusic(musicInfo.id, musicInfo.name, musicInfo.picUrl, musicInfo.musicPath);
                } else {
                    musicInfo.digestSVAudioMaterialEntity(null);
                    musicFragment.applyMusic(0L, "", "", "");
                }
                musicFragment.updateState(false, true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        CoreLog.info(LOG_TAG, "onBackPressed is draft:" + isDraft + ".isAlbum:" + isAlbumMode + ".isLocal:"
                + fromLocal);
        // A GONE music area means showMusicFragment hid the bottom bar, so the fragment handles
        // back; the null check matters in co-produce mode, where the area is always GONE and the
        // fragment is never created.
        if (musicArea.getVisibility() == View.GONE && musicFragment != null) {
            musicFragment.handleBackPress();
        } else if (filterPanel.getVisibility() == View.VISIBLE) {
            togglePanel(false);
        } else if (isDraft) {
            // Album and local drafts ask before discarding; other drafts hand the original clips,
            // material and metadata back to CameraLauncher and then close.
            if (isAlbumMode || fromLocal) {
                showAbandonDialog();
            } else {
                CameraLauncher.startPublish(SVVideoPreviewActivity.this, VideoEffectShareData.getInstance()
                                .getOriginVideoList(), isCoProduce, isDraft, materialInfo,
                        shortVideoId, musicInfo.parse2Entity(), hashTag, coverPath, videoTitle, videoCurPosition);
                finish();
            }
        } else {
            exit2();
        }
    }

    public void onMusicSelected(String musicLocalPath) {
    }

    /**
     * An empty name becomes the default label; an empty cover shows the built-in icon without
     * touching picUrl, otherwise the URL is stored and loaded into the round image.
     */
    public void updateMusicIcon(String musicName, String musicIcon) {
        CoreLog.info(LOG_TAG, "setMusicIcon: " + musicName + " " + musicIcon);
        musicInfo.name = TextUtils.isEmpty(musicName)?"音乐":musicName;
        if (TextUtils.isEmpty(musicIcon)) {
            musicImage.setImageResource(R.drawable.sv_music_icon);
            musicImage.setVisibility(View.INVISIBLE);
            musicDefaultIcon.setVisibility(View.VISIBLE);
        } else {
            musicInfo.picUrl = musicIcon;
            musicDefaultIcon.setVisibility(View.INVISIBLE);
            musicImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(selfActivity, musicInfo.picUrl, musicImage, null, false);
        }
    }

    @Override
    public void onDestroy() {
        CoreLog.debug(LOG_TAG, "onDestroy()");
        ClipEventBus.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    /**
     * The engine is fully released on every pause, and its callback cleared so no progress reaches
     * a paused activity; onResume rebuilds the timeline. Closing the abandon dialog here stops it
     * from outliving the window.
     */
    @Override
    public void onPause() {
        CoreLog.debug(LOG_TAG, "onPause()");
        super.onPause();
        EditEngineManager.getInstance().stop();
        EditEngineManager.getInstance().setPlaybackCallback(null);
        EditEngineManager.getInstance().release();
        if (abandonDialog != null && abandonDialog.isShowing()) {
            abandonDialog.dismiss();
            abandonDialog = null;
        }
    }

    void stopPlayback() {
        // The null checks let stop and pause be called safely from the background handler.
        if (EditEngineManager.getInstance() != null) {
            EditEngineManager.getInstance().stop();
        }
    }

    void pausePlayback() {
        if (EditEngineManager.getInstance() != null) {
            EditEngineManager.getInstance().pause();
        }
    }

    /**
     * Runs on backgroundThread's looper. MSG_START finishes the activity if materials are not
     * ready, otherwise queues MSG_PREPARE_PLAYER. MSG_PREPARE_PLAYER builds the timeline on the UI
     * thread and turns on autoplay. MSG_RELEASE_PLAYER stops playback, and MSG_STOP_PLAYER only logs.
     */
    private class PreviewHandler extends Handler {
        /**
         * Holds the enclosing activity that every handled message acts on.
         */
        SVVideoPreviewActivity activity;

        public PreviewHandler(Looper looper) {
            super(looper);
            this.activity = SVVideoPreviewActivity.this;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_START) {
                // This resource check runs on the background thread; when it fails the activity
                // finishes and the player is never prepared.
                boolean isSDKOk = MaterialFetcher.checkCaptureResources(activity.selfActivity.getApplicationContext());
                if (!isSDKOk) {
                    activity.finish();
                    return;
                }
                sendEmptyMessage(MSG_PREPARE_PLAYER);
            } else if (msg.what == MSG_RELEASE_PLAYER) {
                activity.stopPlayback();
            } else if (msg.what == MSG_PREPARE_PLAYER) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.preparePlayer();
                        EditEngineManager.getInstance().setAutoPlay(true);
                    }
                });
            } else if (msg.what == MSG_STOP_PLAYER) {
                activity.notifyStopPlayer();
            }
        }
    }

    void notifyStopPlayer() {
        CoreLog.info(LOG_TAG, "stopPlayer");
    }

    /**
     * The fragment is created once, from the hot-music JSON or "" when none arrived, but is bound
     * again with current music state each time; the first show adds it to the container and later
     * ones only show it. The bottom bar is hidden while it is open.
     */
    public void showMusicFragment() {
        CoreLog.info(LOG_TAG, "show photo music fragment");
        if (musicFragment == null) {
            musicFragment = PhotoMusicFragment.newInstance(hotMusics == null ? "" : hotMusics.toString(), fromLocalStation);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.bottom_in, R.anim.bottom_out);
        musicFragment.bind(musicInfo, isDraft, hasMusicPlayback, VideoEffectShareData.getInstance().getVoiceChange());
        if (!musicFragment.isAdded()) {
            transaction.add(R.id.photo_music, musicFragment);
        } else {
            transaction.show(musicFragment);
        }
        transaction.commit();
        setBottomBarVisible(false);
        PingbackSender.send(this, "21", pingbackPage, "", "xuanzemusic");
    }

    /**
     * Makes the controls visible first, then fades the edit area in over 250 ms.
     */
    public void fadeInEditArea() {
        nextButton.setVisibility(View.VISIBLE);
        editArea.setVisibility(View.VISIBLE);

        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(250);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        editArea.startAnimation(animation);
    }

    void exit2() {
        CoreLog.info(LOG_TAG, "exit()");
        finish();
    }

    /**
     * Any ClipEventBus notification closes this screen after clearing TransDataCache; the argument
     * is not checked.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof ClipEventBus) {
            TransDataCache.getInstance().clear();
            finish();
        }
    }

    /**
     * Hides the fragment only when it is attached and visible, but always restores the bottom bar.
     */
    public void hideMusicFragment() {
        if (musicFragment != null) {
            if (musicFragment.isAdded() && musicFragment.isVisible()) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.bottom_in, R.anim.bottom_out);
                transaction.hide(musicFragment);
                transaction.commit();
            }
        }
        setBottomBarVisible(true);
    }

    /**
     * The dialog is created once. Each transition choice releases the engine, applies the new
     * transition to the album clips and queues MSG_START so the background handler rebuilds and
     * replays the preview. The dismiss listener brings back the bottom bar that handleClick hid.
     */
    public void showTransferDialog() {
        if (transferDialog == null) {
            transferDialog = new TransferDialog(this);
            transferDialog.setCallback(new TransferDialog.TransferDialogCallback() {
                @Override
                public void onFlyInFromRight() {
                    EditEngineManager.getInstance().release();
                    EditEngineManager.playTransition(albumVideoList, "{\"type\":\"FlyinFromRight\"}");
                    backgroundHandler.sendEmptyMessage(MSG_START);
                    PingbackSender.send(SVVideoPreviewActivity.this, "20", pingbackPage, "zhuanchang_01", "zhuanchang_block", fromLocalStation);
                }

                @Override
                public void onFlyInFromBottom() {
                    EditEngineManager.getInstance().release();
                    EditEngineManager.playTransition(albumVideoList, "{\"type\":\"FlyinFromBottom\"}");
                    backgroundHandler.sendEmptyMessage(MSG_START);
                    PingbackSender.send(SVVideoPreviewActivity.this, "20", pingbackPage, "zhuanchang_02", "zhuanchang_block", fromLocalStation);
                }

                @Override
                public void onZoomOut() {
                    EditEngineManager.getInstance().release();
                    EditEngineManager.playTransition(albumVideoList, "{\"type\":\"ZoomOut\"}");
                    backgroundHandler.sendEmptyMessage(MSG_START);
                    PingbackSender.send(SVVideoPreviewActivity.this, "20", pingbackPage, "zhuanchang_03", "zhuanchang_block", fromLocalStation);
                }
            });
        }
        transferDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                setBottomBarVisible(true);
            }
        });
        transferDialog.show();
    }

    /**
     * Copies into this activity's own list, so later changes to the shared list do not reach
     * preparePlayer until the next sync.
     */
    void syncOverlayTracks() { //采用拷贝的方式进行拷贝数据
        overlayTracks.clear();
        overlayTracks.addAll(VideoEffectShareData.getInstance().getOverLayTrackList());
    }

    /**
     * Both effect lists are replaced wholesale from shared data; the time effect changes only when
     * shared data has one.
     */
    void syncEffects() {
        specialEffects.clear();
        specialEffects.addAll(VideoEffectShareData.getInstance().getmSpecicalEffectList());
        finalEffects.clear();
        finalEffects.addAll(VideoEffectShareData.getInstance().getmFinalEffectList());

        if (VideoEffectShareData.getInstance().getmTimeEffectInfo() != null) {
            timeEffect = VideoEffectShareData.getInstance().getmTimeEffectInfo();
        }
    }

    /**
     * Skips when a second input or draft track already set musicPath, because those tracks are
     * already in shared data. Otherwise it replaces the music track list with one track: position
     * 1000, music 30000 and video 15000 give endOffset 1000 + 15000 = 16000.
     */
    void syncMusicTrack() {
        if (!TextUtils.isEmpty(musicPath)) {
            return;
        }
        if (TextUtils.isEmpty(musicInfo.musicPath)) {
            musicTracks.clear();
            VideoEffectShareData.getInstance().syncMusicEffectList(new ArrayList<VideoMaterial>());
        } else {
            musicTracks.clear();
            VideoEffectShareData.getInstance().syncMusicEffectList(new ArrayList<VideoMaterial>());
            VideoMaterial videoMaterial = new VideoMaterial();
            videoMaterial.path = musicInfo.musicPath;
            videoMaterial.startOffset = musicInfo.position;
            long duration = musicInfo.musicDuration <= musicInfo.videoDuration ?
                    musicInfo.musicDuration : musicInfo.videoDuration;
            videoMaterial.endOffset = musicInfo.position + duration;
            musicTracks.add(videoMaterial);
            VideoEffectShareData.getInstance().syncMusicEffectList(musicTracks);
        }
    }

    /**
     * Cancel only sends a pingback; confirm sends one and finishes the activity.
     */
    void showAbandonDialog() {
        final String dialogText = getResources().getString(R.string.sv_confirm_abandon_edit);
        final String firstOptionText = getResources().getString(R.string.sv_think_over);
        final String secondOptionText = getResources().getString(R.string.sv_confirm_abandon);
        abandonDialog = new ConfirmDialog(selfActivity)
                .setMessage(dialogText).setCancelText(firstOptionText)
                .setConfirmText(secondOptionText)
                .setCallback(new ConfirmDialog.ConfirmDialogCallback() {
                    @Override
                    public void onCancel() {
                        PingbackSender.send(selfActivity, "20", pingbackPage, "zaixiangxiang", "");
                    }

                    @Override
                    public void onConfirm() {
                        PingbackSender.send(selfActivity, "20", pingbackPage, "fangqi", "");
                        selfActivity.finish();
                    }
                });
        // The window is shown with FLAG_NOT_FOCUSABLE and the flag is cleared just after show(),
        // so the dialog does not take window focus at the moment it appears while the status bar
        // style is applied; afterwards it behaves as a normal focusable dialog.
        abandonDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        SVDisplayUtils.setStatusBar(abandonDialog, true);
        abandonDialog.show();
        abandonDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void onClick(View view) {
        // 通过点击切面统计后再执行 handleClick
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        // The click is wrapped with its arguments and join point and handed to
        // PingbackAspect.aroundClick.
        PingbackAspect aspect = PingbackAspect.getInstance();
        Object[] closureArgs = {this, view, joinPoint};
        aspect.aroundClick(new OnClickClosure(closureArgs).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static, so it receives the activity explicitly; afterClick always runs in finally, even when
     * a branch throws. The branches dispatch on the clicked view's id.
     */
    static void handleClick(final SVVideoPreviewActivity activity, View v, JoinPoint joinPoint) {
        try {
            if (v.getId() == R.id.iv_back) {
                // Local and album drafts confirm before discarding; other drafts go through
                // onBackPressed, which checks the music fragment and filter panel before returning
                // to publish.
                if (activity.isDraft) {
                    if (!activity.isAlbumMode && !activity.fromLocal) {
                        activity.onBackPressed();
                    } else {
                        activity.showAbandonDialog();
                    }
                } else {
                    activity.exit2();
                }
            } else if (v.getId() == R.id.filter_edit) {
                if (!FilterManager.getInstance().isReady()) {
                    SVToastUtils.showToast(activity, activity.getString(R.string.sv_filter_preparing_tips));
                } else {
                    activity.togglePanel(true);
                }
            } else if (v.getId() == R.id.sv_next_btn) {
                // Pingback flags come from shared data, not local copies: music if any track
                // exists, a time effect if the shared one is non-null, and voice change if its
                // string is non-empty.
                activity.pingbackParams.setUsingMusic(VideoEffectShareData.getInstance().getMusicEffectList().size() > 0);
                activity.pingbackParams.setUsingTextSticker(VideoEffectShareData.getInstance().getOverLayTrackList().size() > 0);
                activity.pingbackParams.setUsingSpecialEffect(VideoEffectShareData.getInstance().getmFinalEffectList().size() > 0);
                activity.pingbackParams.setUsingTimeEffect(VideoEffectShareData.getInstance().getmTimeEffectInfo() != null);
                activity.pingbackParams.setUsingChangeVoice(!TextUtils.isEmpty(VideoEffectShareData.getInstance().getVoiceChange()));
                // Playback is moved to 0 and stopped before frame 0 is requested for the cover.
                EditEngineManager.getInstance().seekTo(0);
                EditEngineManager.getInstance().stop();

                // 创建封面
                activity.coverPath = activity.getCacheDir().getAbsolutePath()
                        + "/short_video_publish_cover" + System.currentTimeMillis() + ".jpg";
                // The cover path is timestamped in the cache directory, so each tap writes a new
                // file; publishing happens only inside this callback.
                EditEngineManager.getInstance().getFramePicture(0, false, -1, new INLEFrameGetterListener() {
                    SVVideoPreviewActivity previewActivity = activity;
                    @Override
                    public void OnGotFramePicture(EditEngine_Struct.VideoFramePicture videoFramePicture) {
                        CoreLog.info(LOG_TAG, "OnGotFramePicture cover path:" + previewActivity.coverPath);
                        // Only RGB32 frames are turned into a cover; for any other frame nothing
                        // is saved and publish is not called.
                        if ((videoFramePicture != null) && (videoFramePicture.Video_Type == EditEngine_Enum.VideoPictureType.VideoPictureType_RGB32)) {
                            CoreLog.info(LOG_TAG, "OnGotFramePicture type:" + videoFramePicture.Video_Type);
                            Bitmap bitmap = Bitmap.createBitmap(videoFramePicture.Width, videoFramePicture.Height, Bitmap.Config.ARGB_8888);
                            // The buffer covers LineSize[0] * Height bytes, e.g. a 720x1280 frame
                            // with a 2880-byte row stride gives 3,686,400 bytes, exactly the
                            // ARGB_8888 bitmap's size.
                            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(videoFramePicture.Data[0], 0, videoFramePicture.LineSize[0] * videoFramePicture.Height));
                            if (bitmap != null) {
                                FileUtils.saveBitmap(bitmap, previewActivity.coverPath);
                            }
                            previewActivity.publish(previewActivity.videoPath, previewActivity.coverPath);
                        }
                    }
                });

                if (!TextUtils.isEmpty(activity.jpInfo)) {
                    PingbackSender.send(activity, "20", "jpv_video_edit",
                            "jpv_edit_next", "jpv_common", "");
                } else {
                    PingbackSender.send(activity, "20", activity.pingbackPage, "nextstep", null,
                                activity.fromLocalStation);
                }
            } else if (v.getId() == R.id.sticker_edit) {
                // The stop message only logs; the editor launch that follows leads to onPause,
                // which stops and releases the engine.
                activity.backgroundHandler.sendEmptyMessage(MSG_STOP_PLAYER);
                activity.goToStickerEdit2(activity.videoPath);
                PingbackSender.send(activity, "20", activity.pingbackPage, "edittext", null,
                            activity.fromLocalStation);
            } else if (v.getId() == R.id.effect_edit) {
                activity.backgroundHandler.sendEmptyMessage(MSG_STOP_PLAYER);
                activity.openSpecialEffectsEditor(activity.videoPath, activity.videoCutParams);
                PingbackSender.send(activity, "20", activity.pingbackPage, "edittexiao", null,
                            activity.fromLocalStation);
            } else if (v.getId() == R.id.transfer_edit) {
                activity.showTransferDialog();
                // The bottom bar is hidden while the transition dialog is open; its dismiss
                // listener restores it.
                activity.setBottomBarVisible(false);
                PingbackSender.send(activity, "20", activity.pingbackPage, "zhuanchang", null,
                            activity.fromLocalStation);
            } else if (v.getId() == R.id.music_area_photo) {
                PingbackSender.send(activity, "20", activity.pingbackPage, "choosemusic_click",
                        "choosemusice_block");
                activity.showMusicFragment();
            } else if (v.getId() == R.id.panel_placeholder) {
                // Tapping the area above the filter list closes the panel.
                activity.togglePanel(false);
            } else if (v.getId() == R.id.ll_special_effect_item) { //选中某一项
                // The tapped item's position in filterPanelLayout is its filter index, because
                // togglePanel inflated the items in list order.
                final int index = ((LinearLayout) v.getParent()).indexOfChild(v);
                int filterId = FilterManager.getInstance().getFilterList().get(index).getId();
                // This path repeats selectFilter's work inline: it clears the old item's mark,
                // applies and saves the new filter, shows its name and marks the new item, but
                // leaves pingbackParams as it is.
                activity.filterPanelLayout.getChildAt(activity.filterIndex).findViewById(R.id.selected_mask).setVisibility(View.INVISIBLE);
                ((TextView) activity.filterPanelLayout.getChildAt(activity.filterIndex).findViewById(R.id.name)).setTextColor(ContextCompat.getColor(activity, R.color.white));
                activity.filterIndex = index;
                String assetPath = FilterManager.getInstance().getFilterPath(activity, filterId);
                EditEngineManager.getInstance().setFilter(assetPath);
                VideoEffectShareData.getInstance().setFilterId(filterId);
                activity.showFilterName(FilterManager.getInstance().getFilterList().get(index).getName());
                activity.filterPanelLayout.getChildAt(activity.filterIndex).findViewById(R.id.selected_mask).setVisibility(View.VISIBLE);
                ((TextView) activity.filterPanelLayout.getChildAt(activity.filterIndex).findViewById(R.id.name)).setTextColor(ContextCompat.getColor(activity, R.color.button_red));
            }
        } finally {
            PingbackAspect.getInstance().afterClick(joinPoint);
        }
    }
}
