/*
 * Lets the user pick a cover image for an edited short video, either as a frame from the video or
 * as a picture from the device. Intent extras and the shared VideoEffectShareData singleton decide
 * between a single clipped video and a list of album videos, and supply the time effect, overlays
 * and effects. Once the preview surface exists, the shared edit engine is configured with these,
 * and a strip of COVER_COUNT thumbnails is filled. The thumbnails come from album files, or from
 * frames the engine extracts on a background job. Position callbacks from the panel seek the
 * preview, and an edit request or a picker result finishes the activity with the chosen cover path
 * and position.
 */
package com.velreren.shortvideo.videocap.publish;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.nle_editengine.editengine.EditEngine_Enum;
import com.iqiyi.nle_editengine.editengine.EditEngine_Struct;
import com.iqiyi.nle_editengine.editengine.INLEFrameGetterListener;
import com.iqiyi.nle_editengine.editengine.NLEGlobal;
import com.iqiyi.paopao.middlecommon.components.photoselector.entity.PictureSelectionConfig;
import com.iqiyi.paopao.middlecommon.components.photoselector.ui.activity.ImageSelectActivity;
import com.velreren.baselib.utils.ui.UIUtils;
import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.entity.EffectModel;
import com.velreren.shortvideo.videocap.entity.TimeEffectInfo;
import com.velreren.shortvideo.videocap.ui.BaseVideoActivity;
import com.velreren.shortvideo.videocap.ui.view.SVVideoCoverPanel;
import com.velreren.shortvideo.videocap.utils.SVBitmapUtils;
import com.velreren.shortvideo.videocap.utils.SVDisplayUtils;
import com.velreren.shortvideo.videocap.utils.EditEngineController;
import com.velreren.shortvideo.videocap.utils.EditEngineManager;
import com.velreren.shortvideo.videocap.utils.FileUtils;
import com.velreren.shortvideo.videocap.utils.PlayerListener;
import com.velreren.shortvideo.videocap.utils.VideoEffectShareData;
import com.velreren.shortvideo.videocap.utils.VideoMaterial;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.teldetix.datareact.DataEvent;
import org.teldetix.datareact.DataObserver;
import org.teldetix.datareact.DataReact;
import org.teldetix.datareact.DataReactLifecycleRegistry;
import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecore.jobquequ.JobManagerUtils;

public class SVCoverSelectActivity extends BaseVideoActivity implements LifecycleOwner, View.OnClickListener, SVVideoCoverPanel.EditListener, PlayerListener, EditEngineController.PlaybackCallback {

    static String TAG = "SVCoverSelectActivity";

    /**
     * Number of thumbnails in the strip; it is also the divisor for their width and for spacing
     * the sampled frame times.
     */
    static int COVER_COUNT = 6;

    SurfaceView surfaceView;

    TextView localUploadView;

    SVVideoCoverPanel coverPanel;

    /**
     * Set by readIntentData when the extra "isAlbumVideo" is true; it selects the album branch
     * when loading covers, when configuring the engine and when the preview becomes ready.
     */
    boolean albumMode;

    /**
     * The engine is paused only on the first seek; later seeks just move and refresh the paused
     * preview.
     */
    boolean seekStarted = false;

    String videoPath;

    int videoWidth;

    int videoHeight;

    /**
     * Cut bounds of the clip. When no end is passed, readIntentData sets them to 0 and the total
     * duration, so their difference is the span that panel positions in [0,1] are scaled over.
     */
    long cutStartPos;

    long cutEndPos;

    public ArrayList<VideoMaterial> albumVideos = new ArrayList<>();

    /**
     * Holds the album videos handed to the engine as its video list.
     */
    ArrayList<VideoMaterial> previewList = new ArrayList<>();

    ArrayList<VideoMaterial> overlayTracks  = new ArrayList<>();

    ArrayList<EffectModel> finalEffects = new ArrayList<>();

    TimeEffectInfo timeEffectInfo = new TimeEffectInfo();

    ArrayList<Bitmap> coverBitmaps = new ArrayList<>();

    public String coverPath;

    /**
     * Running count stored in each frame message's arg1; the handler in loadCoverFrames does not
     * read it.
     */
    int frameCounter;

    int videoDuration = 0;

    /**
     * Fraction of the cut span where the cover sits; it is set to -1 when the cover comes from the
     * local picker.
     */
    float coverPosition = 0f;

    /**
     * Lifecycle owner passed to DataReact.observe and returned from getLifecycle.
     */
    DataReactLifecycleRegistry lifecycleRegistry = new DataReactLifecycleRegistry(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the views are set up because it fills coverPosition, albumMode and the cut
        // bounds that the panel and the cover loading use below.
        readIntentData();
        setContentView(R.layout.sv_video_cover_select_layout);
        surfaceView = (SurfaceView) findViewById(R.id.v_player);

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                CoreLog.debug(TAG, "surfaceCreated:" + holder.getSurface());

                // The engine is configured only once it has a surface to draw on, and again each
                // time the surface is recreated.
                EditEngineManager.getInstance().setSurface(holder.getSurface());
                configureEditEngine();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                CoreLog.debug(TAG, "surfaceDestroyed");

                // Detaches the surface so the engine no longer holds the destroyed one.
                EditEngineManager.getInstance().setSurface((Object) null);
            }
        });

        localUploadView = (TextView) findViewById(R.id.tv_local_upload);
        localUploadView.setOnClickListener(this);

        coverPanel = (SVVideoCoverPanel) findViewById(R.id.video_cover_panel);
        coverPanel.setSelectPosition(coverPosition);
        coverPanel.setEditListener(this);

        // Registers for picker results before the picker can be opened from localUploadView.
        observeLocalCover();

        // Album thumbnails are files on disk, so they load at once. A single video's frames come
        // from the engine, so loading waits for the Prepared state in onPreviewerStateChanged.
        if (albumMode) {
            loadCoverFrames();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Listeners are cleared before stopping so engine callbacks no longer reach this paused
        // activity; surfaceCreated reattaches them through configureEditEngine.
        EditEngineManager.getInstance().setPlayerListener((PlayerListener) null);
        EditEngineManager.getInstance().setPlaybackCallback(null);
        EditEngineManager.getInstance().stop();
        EditEngineManager.getInstance().releasePreview();
    }

    @Override
    public void onResume() {
        super.onResume();

        coverPanel.showPanel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_local_upload) {
            openLocalPicker();
        }
    }

    public void openLocalPicker() {

        Intent intent = new Intent(this, ImageSelectActivity.class);
        // sourceId is this activity's toString(), the same key observeLocalCover registers with,
        // so the picker's result comes back to this instance. Only the first returned path is
        // used.
        PictureSelectionConfig selectionConfig = PictureSelectionConfig.getCleanInstance();
        selectionConfig.selectionMode = 1;
        selectionConfig.selectionMedias = null;
        selectionConfig.showSelectedImage = false;
        selectionConfig.maxSelectNum = 9;
        selectionConfig.supportGif = false;
        selectionConfig.sourceId = toString();
        selectionConfig.supportWebp = false;
        selectionConfig.showCamera = false;


        intent.putExtra("config", selectionConfig);
        startActivity(intent);
    }

    @Override
    public void onPlayerCallback(PlayerCallback callback) {

    }

    @Override
    public void onPlayerEvent(PlayerEvent event, int param) {

    }

    @Override
    public void onPreviewerStateChanged(EditEngine_Enum.PreviewerState state) {

        switch (state) {
            case PreviewerState_Complete:
            case PreviewerState_Playing:
                break;
            // Prepared can arrive after each engine configuration, so frames may be loaded again;
            // loadCoverFrames clears the old covers first.
            case PreviewerState_Prepared:
                CoreLog.debug(TAG, "PreviewerState_Prepared");

                if (!albumMode) {
                    loadCoverFrames();
                }
                break;
            case PreviewerState_Stop:
                break;
        }
    }

    @Override
    public void onVideoProgress(float progress) {
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
    }

    public void onCoverPathChanged(String coverPath) {

    }

    @Override
    public void onPositionChanged(float position) {
        // position is a fraction of the cut span: for a span of 10000 and position 0.25, the
        // preview seeks to 2500.
        coverPosition = position;

        long seekPts = (long) ((cutEndPos - cutStartPos) * position);
        CoreLog.debug(TAG, "mVideoCutStartPos:" + cutStartPos + ",mVideoCutEndPos:" + cutEndPos + ",seekTime:" + seekPts);

        if (!seekStarted) {
            seekStarted = true;
            EditEngineManager.getInstance().pause();
        }
        EditEngineManager.getInstance().seekTo((int) seekPts);
        EditEngineManager.getInstance().updatePreview();
    }

    @Override
    public void onCoverEditStateChanged(boolean isEdit) {

    }

    void loadCoverFrames() {
        // Clearing both the bitmaps and the panel keeps a repeated load from appending a second
        // set of covers.
        coverBitmaps.clear();
        coverPanel.clearCovers();

        // Splits the screen width, minus a 50dp margin, evenly over COVER_COUNT. On a 1080 px
        // screen at density 3 that is (1080 - 150) / 6 = 155 px per cover.
        int coverWidth = (SVDisplayUtils.getScreenWidth(this) - UIUtils.dip2px(50.0f)) / COVER_COUNT;
        int coverHeight = UIUtils.dip2px(80.0f);

        if (albumMode) {
            int albumCount = albumVideos.size();

            if (albumCount == 0) {
                finish();
            }

            List<String> albumCoverList = new ArrayList<>();//相册封面集合

            // Each video's thumbnail is repeated COVER_COUNT times so that the list length is a
            // multiple of COVER_COUNT.
            for (int i = 0; i < albumCount; i++) {
                for (int j = 0; j < COVER_COUNT; j++) {
                    albumCoverList.add(albumVideos.get(i).thumbnailPath);
                }
            }

            // The step equals the album count, so the picks spread evenly across the videos. With
            // 3 videos the list has 18 entries, and indices 0, 3, 6, 9, 12, 15 give videos 0, 0,
            // 1, 1, 2, 2. With one video, all six covers are its thumbnail.
            for (int i = 0; i < albumCoverList.size(); i += albumCoverList.size() / COVER_COUNT) {
                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                decodeOptions.outWidth = coverWidth;
                decodeOptions.outHeight = coverHeight;
                // The decoded file is scaled to coverWidth by coverHeight before being added.
                Bitmap bitmap = SVBitmapUtils.scaleBitmap(BitmapFactory.decodeFile(albumCoverList.get(i), decodeOptions), coverWidth, coverHeight);
                coverBitmaps.add(bitmap);
            }
            coverPanel.addCovers(coverBitmaps);
        } else {
            // Frame callbacks are requested from a background job; this handler is bound to the
            // main looper and adds each delivered bitmap to the panel there.
            Handler previewHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    // If the panel has already been collected, the frame is dropped.
                    SVVideoCoverPanel panel = panelRef.get();

                    if (panel != null) {
                        panel.addCover((Bitmap)msg.obj);
                    }
                }

                // weak reference so pending frames don't keep the panel alive
                private Reference<SVVideoCoverPanel> panelRef = new WeakReference<>(coverPanel);

            };

            // Frame requests are issued from a job named "frameGenerateJob" instead of the calling
            // thread.
            JobManagerUtils.postRunnable(new Runnable() {
                @Override
                public void run() {

                    frameCounter = 0;

                    for(int i = 0; i < COVER_COUNT; i ++) {
                        // Samples start at the cut start and step by a sixth of the span. A span
                        // of 12000 gives 0, 2000, 4000, 6000, 8000 and 10000, so the last cover is
                        // one step before the end.
                        long seekTime = (long) (((float) (cutEndPos - cutStartPos) * (float) i / (float) COVER_COUNT));
                        CoreLog.debug(TAG, "getFramePiture COVER_NUM:" + COVER_COUNT);
                        EditEngineManager.getInstance().getFramePicture((int) seekTime, true, -1, new INLEFrameGetterListener() {
                            @Override
                            public void OnGotFramePicture(EditEngine_Struct.VideoFramePicture picture) {
                                // Only RGB32 frames are converted; null pictures and other types
                                // are skipped, which leaves fewer covers in the strip.
                                if (picture != null && picture.Video_Type == EditEngine_Enum.VideoPictureType.VideoPictureType_RGB32 ) {
                                    CoreLog.debug(TAG, "OnGotFramePicture Pts:" + picture.Pts);

                                    Bitmap bitmap = Bitmap.createBitmap(picture.Width, picture.Height, Bitmap.Config.ARGB_8888);
                                    // Copies LineSize[0] * Height bytes of the first plane, which
                                    // is the row stride times the row count, into the ARGB_8888
                                    // bitmap.
                                    bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(picture.Data[0], 0, picture.LineSize[0] * picture.Height));

                                    Bitmap serviceBmp = SVBitmapUtils.scaleBitmap(bitmap, coverWidth, coverHeight);

                                    Message msg = new Message();
                                    // Covers reach the panel in the order the callbacks arrive.
                                    msg.arg1 = frameCounter++;
                                    msg.obj = serviceBmp;

                                    previewHandler.sendMessage(msg);

                                }
                            }
                        });
                    }
                }
            }, "frameGenerateJob");
        }
    }

    @Override
    public void onEditRequested(final float position) {
        // The extra "video_cut_position" carries the raw request position, including -1 for a
        // local cover.
        Intent intent = new Intent();
        intent.putExtra("video_cut_position", position);

        //选择视频中封面
        if (position >= 0.0f) {
            // Performs the same seek as onPositionChanged, so the preview shows the chosen frame
            // before it is captured.
            long seekPts = (long) ((cutEndPos - cutStartPos) * position);
            if (!seekStarted) {
                seekStarted = true;

                EditEngineManager.getInstance().pause();
            }
            EditEngineManager.getInstance().seekTo((int) seekPts);
            EditEngineManager.getInstance().updatePreview();

            EditEngineManager.getInstance().getFramePicture((int) seekPts, false, -1, new INLEFrameGetterListener() {
                         @Override
                         public void OnGotFramePicture(EditEngine_Struct.VideoFramePicture picture) {
                             // The millisecond timestamp gives each capture a new file in the
                             // cache directory. The path is set before the type check, so
                             // coverPath changes even when no image gets saved.
                             coverPath = getCacheDir().getAbsolutePath() + "/short_video_publish_cover" + System.currentTimeMillis() + ".jpg";
                             CoreLog.debug(TAG, "OnGotFramePicture cover path:" +  coverPath);

                             if (picture != null && picture.Video_Type == EditEngine_Enum.VideoPictureType.VideoPictureType_RGB32) {
                                 CoreLog.debug(TAG, "OnGotFramePicture type:" +  picture.Video_Type);

                                 Bitmap bitmap = Bitmap.createBitmap(picture.Width, picture.Height, Bitmap.Config.ARGB_8888);
                                 bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(picture.Data[0], 0, picture.LineSize[0] * picture.Height));

                                 if(bitmap != null) {
                                     FileUtils.saveBitmap(bitmap, coverPath);
                                 }
                             } else {
                                 // A null or non-RGB32 frame ends here with no result set, and the
                                 // activity stays open.
                                 return;
                             }

                             // The result is set and the activity finishes from a posted job after
                             // saveBitmap, so the coverPath in the result names the written file.
                             JobManagerUtils.postRunnable(new Runnable() {
                                 @Override
                                 public void run() {
                                     intent.putExtra("type", "cover");
                                     intent.putExtra("coverPath", coverPath);
                                     // The position is sent as a string, not a float extra.
                                     intent.putExtra("coverPosition", String.valueOf(coverPosition));
                                     setResult(Activity.RESULT_OK, intent);
                                     finish();
                                     overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                 }
                             }, "SVCoverSelectActivity");
                         }
                     }
            );

        } else {
            //选择本地封面
            CoreLog.debug(TAG, "select local cover:" +  coverPath);

            // Local covers arrive here from observeLocalCover, with coverPath already set to the
            // picked file and coverPosition set to -1.
            intent.putExtra("type", "cover");
            intent.putExtra("coverPath", coverPath);
            intent.putExtra("coverPosition", String.valueOf(coverPosition));
            setResult(Activity.RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    public DataReactLifecycleRegistry getLifecycleRegistry() {
        return lifecycleRegistry;
    }

    void readIntentData() {
        Intent intent = getIntent();

        // Keeps the default TimeEffectInfo when the shared one is null.
        if (VideoEffectShareData.getInstance().getmTimeEffectInfo() != null) {
            timeEffectInfo = VideoEffectShareData.getInstance().getmTimeEffectInfo();
        }

        // The lists are cleared before copying, so a repeated read does not duplicate entries.
        overlayTracks.clear();
        finalEffects.clear();
        overlayTracks.addAll(VideoEffectShareData.getInstance().getOverLayTrackList());
        finalEffects.addAll(VideoEffectShareData.getInstance().getmFinalEffectList());
        coverPosition = intent.getFloatExtra("coverPosition", 0f);
        // A negative saved position, such as the -1 stored for a local cover, starts the slider at
        // the beginning.
        if (coverPosition < 0)
            coverPosition = 0f;

        boolean isAlbumVideo = intent.getBooleanExtra("isAlbumVideo", false);

        if (!isAlbumVideo) {
            videoPath = intent.getStringExtra("key_video_path");
            if (TextUtils.isEmpty(videoPath)) {
                finish();
            }

            cutStartPos = intent.getLongExtra("videoCutStart", 0L);
            cutEndPos = intent.getLongExtra("videoCutEnd", 0L);

            // Width, height and duration come from the file's media info. If the shared material
            // list has an entry, the first material's duration replaces the file duration.
            EditEngine_Struct.MediaInfo mediaInfo = NLEGlobal.GetMediaInfo(videoPath);
            EditEngine_Struct.VideoInfo videoInfo = mediaInfo.Video_Info;
            videoDuration = videoInfo.Duration;
            videoWidth = videoInfo.Width;
            videoHeight = videoInfo.Height;

            ArrayList<VideoMaterial> videoMaterials = VideoEffectShareData.getInstance().getVideoMaterialList();
            if (VideoEffectShareData.getInstance().getVideoMaterialList().size() > 0) {
                videoDuration = videoMaterials.get(0).duration;
            }
        } else {
            albumMode = true;

            albumVideos.clear();
            albumVideos.addAll(VideoEffectShareData.getInstance().getAlbumVideoList());

            if(albumVideos == null || albumVideos.size() == 0) {
                finish();
            }

            // The album duration is the sum of each video's duration (for example, 3000 + 5000 =
            // 8000), and the preview size is the screen size.
            videoDuration = 0;
            for (VideoMaterial videoMaterial : albumVideos) {
                videoDuration += videoMaterial.duration;
            }

            videoWidth = SVDisplayUtils.getScreenWidth(this);
            videoHeight = SVDisplayUtils.getScreenHeight(this);
        }

        // An end of 0 means no cut was given, and album mode never reads the cut extras. In that
        // case the span becomes the whole duration, so 8000 in the example above gives bounds 0
        // and 8000.
        if (cutEndPos == 0L) {
            cutStartPos = 0L;
            cutEndPos = videoDuration;
        }
    }

    void configureEditEngine() {

        int configVideoWidth = SVDisplayUtils.getScreenWidth(this);
        // Fits the preview to the screen width, keeping the video's aspect ratio, and caps it at
        // the screen height. A 720x1280 video on a 1080-wide screen gives 1080 / 720 * 1280 =
        // 1920.
        int configVideoHeight = (int) (configVideoWidth / (float) videoWidth * videoHeight);
        if (configVideoHeight > SVDisplayUtils.getScreenHeight(this)) {
            configVideoHeight = SVDisplayUtils.getScreenHeight(this);
        }

        // Reset is called first, so the listeners and settings that follow are applied to a
        // freshly reset engine.
        EditEngineManager.getInstance().reset();

        EditEngineManager.getInstance().setPlayerListener((PlayerListener) this);
        EditEngineManager.getInstance().setPlaybackCallback(this);

        EditEngine_Struct.MediaInfo mediaInfo = EditEngineManager.getInstance().getMediaInfo();
        mediaInfo.Video_Info.Width = configVideoWidth;
        mediaInfo.Video_Info.Height = configVideoHeight;
        // Album previews and landscape videos use KeepRatio; portrait and square videos use
        // KeepRatioClipped.
        if (albumMode || videoWidth > videoHeight) {
            mediaInfo.Video_Info.ScaleMode = EditEngine_Enum.PictureScaleMode.KeepRatio;
        } else {
            mediaInfo.Video_Info.ScaleMode = EditEngine_Enum.PictureScaleMode.KeepRatioClipped;
        }
        mediaInfo.Video_Info.FrameRate = 30.0f;
        EditEngineManager.getInstance().setMediaInfo(mediaInfo);

        previewList.clear();
        if (albumMode) {
            previewList.addAll(albumVideos);
            EditEngineManager.getInstance().setVideoList((List) previewList);
        } else {

            // When a shared material exists, its clipInfo is passed along with the cut bounds.
            if (VideoEffectShareData.getInstance().getVideoMaterialList().size() > 0) {
                EditEngineManager.getInstance().setVideo(videoPath,
                        VideoEffectShareData.getInstance().getVideoMaterialList().get(0).clipInfo,
                        (int)cutStartPos, (int)cutEndPos);
            } else {
                EditEngineManager.getInstance().setVideo(videoPath, (int) cutStartPos, (int) cutEndPos);
            }
        }

        // The time effect, overlays (sized to the preview) and effects are applied before looping
        // is enabled and the preview is refreshed.
        EditEngineManager.getInstance().setTimeEffect(timeEffectInfo);

        EditEngineManager.getInstance().setOverlayTracks(overlayTracks, configVideoWidth, configVideoHeight);

        EditEngineManager.getInstance().setEffects(finalEffects);

        EditEngineManager.getInstance().setLooping(true);

        EditEngineManager.getInstance().updatePreview();
    }

    void observeLocalCover() {
        // receives the picture chosen in the local image picker
        DataReact.observe("pp_common_2", toString(), this, new DataObserver() {

            public void onDataChanged(@Nullable DataEvent arg) {
                // The event data is cloned and only its first path is kept. Setting the position
                // to -1 makes onEditRequested take the local-cover branch.
                ArrayList<String> clonePhotoList = (ArrayList<String>) ((ArrayList<String>) arg.getData()).clone();
                coverPosition = -1f;
                coverPath = clonePhotoList.get(0);
                onEditRequested(-1f);
            }

            @Override
            public void onChanged(@Nullable Object o) {
                onDataChanged((DataEvent) o);
            }
        }, false);
    }

    @Override
    public Lifecycle getLifecycle() {
        // Lets DataReact tie the observer in observeLocalCover to this activity's
        // DataReactLifecycleRegistry.
        return getLifecycleRegistry();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Marks the result as canceled and finishes the activity.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
