/*
 * Camera recording screen for short user videos. It reads start arguments, binds views, builds a
 * CameraRecorder and a RecordPresenter, and switches the controls between an idle layout and a
 * recording or panel-open layout. Presenter callbacks and button clicks share state through fields
 * such as music, cutMusicInfo, canUpload and canNext. Choosing music, setting its cut start
 * (through the three music click listeners), deleting the last clip and picking a local video all
 * run through onBtnClick, the panel methods and onActivityResult. On next, saveAndContinue posts
 * the draft to a background handler that merges the video clips. The UI thread then either warns
 * that the result is too short or opens the editor.
 */
package com.iqiyi.news.videougc.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.news.videorecord.bean.FilterBean;
import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videougc.common.bean.BeautyAdvanceConfigEntity;
import com.iqiyi.news.videougc.common.bean.BeautyBaseConfigEntity;
import com.iqiyi.news.videougc.common.bean.CutMusicInfo;
import com.iqiyi.news.videougc.common.bean.DraftModel;
import com.iqiyi.news.videougc.common.bean.MediaInfo;
import com.iqiyi.news.videougc.common.bean.VideoUGCStartInfo;
import com.iqiyi.spkit.SettingSPKit;
import com.iqiyi.video.mediaplayer.MvModel;
import com.iqiyi.video.ppq.camcorder.VideoJoiner;
import com.iqiyi.videougc.edit.sdk.model.MediaModel;
import com.iqiyi.wow.BaseActivity;
import com.iqiyi.wow.BackgroundLooperHolder;
import com.iqiyi.wow.BaseOperateDialogFragment;
import com.iqiyi.wow.CameraRecorder;
import com.iqiyi.wow.CacheFileHelper;
import com.iqiyi.wow.DeprecatedPingbackHelper;
import com.iqiyi.wow.SelectDialogFragment;
import com.iqiyi.wow.DraweeStyleUtil;
import com.iqiyi.wow.EditorNavigator;
import com.iqiyi.wow.FileUtil;
import com.iqiyi.wow.FilterController;
import com.iqiyi.wow.FilterOperateDialogFragment;
import com.iqiyi.wow.GestureSurfaceView;
import com.iqiyi.wow.IndexSelectorView;
import com.iqiyi.wow.ListUtils;
import com.iqiyi.wow.LoadingDialog;
import com.iqiyi.wow.MusicActivity;
import com.iqiyi.wow.MusicNoteTimelineView;
import com.iqiyi.wow.PermissionHelper;
import com.iqiyi.wow.PingbackParamsBuilder;
import com.iqiyi.wow.PingbackSender;
import com.iqiyi.wow.QuitDialogFragment;
import com.iqiyi.wow.RecordBeautyDialogFragment;
import com.iqiyi.wow.RecordLoadingView;
import com.iqiyi.wow.RecordPresenter;
import com.iqiyi.wow.RecorderCallback;
import com.iqiyi.wow.SpeedControlView;
import com.iqiyi.wow.StateHolder;
import com.iqiyi.wow.StorageDialogHelper;
import com.iqiyi.wow.TouchScaleUtil;
import com.iqiyi.wow.UGCConfig;
import com.iqiyi.wow.UgcPathUtils;
import com.iqiyi.wow.UgcPreferences;
import com.iqiyi.wow.AudioPlayer;
import com.iqiyi.wow.ViewUtils;
import com.iqiyi.wow.MediaUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.iqiyi.wow.LevelLogger;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.teldetix.android.widgets.FastVideoView;

import venus.ImageItemEntity;
import venus.MusicEntity;
import venus.VideoExtraDataTransferBean;

public class VideoRecordActivity extends BaseActivity {
    static final String TAG = "VideoRecordActivity";
    /**
     * The what code of the only message the background handler acts on. saveAndContinue sends it
     * with the draft in its data bundle.
     */
    static final int MSG_DRAFT_SAVE = 0x1;
    /**
     * Request code for the local video picker; onActivityResult passes the first returned item to
     * onImagePicked.
     */
    static final int REQUEST_SELECT_VIDEO = 0x11;
    static final int REQUEST_RESERVED = 0x12;

    /**
     * Private preferences file holding the last camera facing, written by saveCameraFacing and
     * read by getCameraFacing with a default of 0.
     */
    static final String CAMERA_PREFS_NAME = "KEY_CAMERA_SHARED_PREFERENCES";
    static final String SWITCH_FRONT_KEY = "KEY_CAMERA_SWITCH_IS_FRONT";


    GestureSurfaceView cameraView;
    RecordPresenter recordController;
    CameraRecorder cameraController;
    LottieAnimationView recordButton;
    TextView countdownText;

    ImageView switchCameraButton;
    ImageView flashButton;
    ImageView cancelButton;
    ImageView uploadButton;
    ImageView filterButton;
    ImageView countDownButton;
    ImageView beautyButton;
    ImageView musicButton;

    SimpleDraweeView filterThumbnail;
    SimpleDraweeView musicCover;

    TextView nextStepText;
    TextView uploadText;
    TextView musicText;
    TextView filterText;
    TextView beautyText;
    View musicContainer;
    View uploadContainer;
    View filterContainer;
    View rightMenu;

    SharedPreferences cameraPrefs;
    IndexSelectorView touchMoveView;
    SpeedControlView speedControlView;

    final String uploadAction = "com.iqiyi.wow.user.local.video.upload";
    final String selectVideoAction = "com.iqiyi.wow.action.single.select.video.wow";

    final String videoItemKey = "INTENT_VIDEO_ITEM";
    /**
     * True while no clip is recorded. onListEmptyChanged sets it, and updateMusicUi and onBtnClick
     * use it to offer upload and music choice instead of next and delete-last-clip.
     */
    boolean canUpload = true;
    /**
     * Set by onThresholdChanged once the recorded length reaches the presenter's threshold. A
     * next_step tap saves only while it is true and shows a toast otherwise.
     */
    boolean canNext = false;
    boolean useTestVideo = false;
    String testVideoPath;

    /**
     * 2 resumes the draft passed in (resumeDraft) and skips the slide-in animation in start. 0
     * makes checkUnfinishedDraft look for a leftover draft.
     */
    int recordSource = 0;

    VideoUGCStartInfo startInfo;
    FilterController filterController;
    /**
     * Current background music. It is null when none is chosen or after the picker returns result
     * 101.
     */
    MusicEntity music;
    VideoExtraDataTransferBean extraData;
    DraftModel draftModel;
    LoadingDialog loadingDialog;

    ImageView cutMusicButton;
    TextView cutMusicText;
    // 剪切音乐起始点
    CutMusicInfo cutMusicInfo = new CutMusicInfo(0, 0, 0);
    MusicNoteTimelineView musicNoteView;
    View musicProgressContainer;
    RecordLoadingView loadingView;
    TextView saveMusicButton;
    TextView musicStartPositionText;
    TextView musicProgressTitle;

    // 新设置音乐后，下次打开剪切栏时不恢复起始点
    boolean musicPositionPending = false;


    BroadcastReceiver closeReceiver;
    LocalBroadcastManager localBroadcastManager;


    /**
     * Local broadcast receiver that finishes this screen on the close-record action. It is
     * registered in onCreate and unregistered in onDestroy.
     */
    class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.iqiyi.wow.action.close.video.record".equals(intent.getAction())) {
                VideoRecordActivity.this.finish();
            }
        }
    }

    void registerCloseReceiver() {
        closeReceiver = new CloseReceiver();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.iqiyi.wow.action.close.video.record");
        localBroadcastManager.registerReceiver(closeReceiver, intentFilter);
    }

    void unregisterCloseReceiver() {
        // Both fields stay null if registerCloseReceiver never ran, and unregistering is then
        // skipped.
        if (localBroadcastManager != null && closeReceiver != null) {
            localBroadcastManager.unregisterReceiver(closeReceiver);
        }
    }

    /**
     * Builds the launch intent. UGCConfig parses the start info, and all extras go into one nested
     * bundle that readStartArguments and handleStartIntent read back under the same keys. Nothing
     * starts when the activity is null, or, for a FragmentActivity, when the storage check reports
     * too little space.
     */
    public static void start(Activity activity, String startInfo, VideoExtraDataTransferBean extraData, int recordSource, DraftModel draft, String rpage, String block, String rseat) {
        if (activity == null)
            return;

        if ((activity instanceof FragmentActivity) && StorageDialogHelper.checkStorageInsufficient((FragmentActivity) activity, 30L)) {
            return;
        }

        VideoUGCStartInfo startInfo1 = UGCConfig.createStartInfo(startInfo);
        Intent intent = new Intent(activity, VideoRecordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_video_ugc_start_info", startInfo1);
        bundle.putSerializable("key_video_ugc_extra_data_transfer_bean", extraData);
        bundle.putInt("key_record_source", recordSource);
        bundle.putParcelable("key_draft_model", draft);
        intent.putExtra("key_video_ugc_start_bundle", bundle);
        putSourceExtras(intent, rpage, block, rseat);
        activity.startActivity(intent);
        // Resumed drafts (source 2) open without the bottom slide-in animation.
        if (recordSource != 2) {
            activity.overridePendingTransition(R.anim.vc_record_bottom_in, 0);
        }
    }

    public boolean isSwipeEnabled() {
        return true;
    }

    // 在后台线程合并片段后进入编辑
    Handler handler = new Handler(BackgroundLooperHolder.getLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only MSG_DRAFT_SAVE is handled, with the draft saveAndContinue put in the bundle.
            // This runs on the background looper, so the heavy merge stays off the UI thread.
            if (msg.what == MSG_DRAFT_SAVE) {
                Bundle bundle = msg.getData();
                final DraftModel draft = bundle.getParcelable("key_draft_model");
                if (draft != null) {
                    try {
                        mergeClips(draft);
                    } catch (Exception e) {

                    }
                    // Runs whether merging succeeded, returned early or threw; onDraftSaved then
                    // judges the resulting coverPath.
                    onDraftSaved(draft);
                }
            }
            return true;
        }
    });

    /**
     * Pauses the background music and stops the timeline animation without hiding anything. Each
     * step is skipped when its object does not exist yet, so onDestroy and onStop can call this
     * before the panel was ever opened.
     */
    void resetMusicProgress() {
        if (recordController != null && recordController.getMusicController() != null) {
            recordController.getMusicController().pause();
        }
        if (musicNoteView != null) {
            musicNoteView.stopAnimation();
        }
    }

    /**
     * Reverses the layout the cut-music button sets up. It hides the panel and shows the camera
     * controls, record button and loading view again.
     */
    void hideMusicProgress() {
        ViewUtils.hide(musicProgressContainer);
        setControlsVisible(false);
        ViewUtils.show(recordButton);
        ViewUtils.show(loadingView);
    }

    /**
     * Copies the current music into extraData first so the editor receives it. The 0/1 argument
     * follows useTestVideo, alongside testVideoPath.
     */
    void openEditor(final DraftModel draft) {
        syncExtraData();
        EditorNavigator.startForResult(this, draft, extraData, useTestVideo ? 1 : 0, testVideoPath, 0, getRpage(), "bottom", "next");
    }

    /**
     * 混合视频片段
     *
     * @param draft
     */
    void mergeClips(DraftModel draft) {
        // Sets draft.coverPath to one playable video built from the draft's clips. Non-video paths
        // are skipped. A single video is used as it is. Several videos are joined into the
        // transcode path; for example, [a.mp4, b.jpg, c.mp4] joins a.mp4 and c.mp4. With no
        // videos, or a join that leaves no output file, coverPath keeps its previous value.
        if (draft == null || draft.imagePaths == null) {
            return;
        }
        if (draft.imagePaths.size() >= 1) {
            String path = UgcPathUtils.getTranscodePath(this);
            try {
                ArrayList<String> videoItems = new ArrayList<>();
                for (int i = 0; i < draft.imagePaths.size(); i += 1) {
                    String image = draft.imagePaths.get(i);
                    boolean isVideo = MediaUtils.isVideoFile(image);
                    if (isVideo) {
                        videoItems.add(image);
                    }
                }
                if (videoItems.size() > 0) {
                    if (videoItems.size() == 1) {
                        path = videoItems.get(0);
                    } else {
                        VideoJoiner videoJoiner = new VideoJoiner(videoItems, path);
                        videoJoiner.joinVideo();
                        File videoFile = new File(path);
                        if (!videoFile.exists()) {
                            return;
                        }
                    }
                    draft.coverPath = path;
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 草稿保存完成
     */
    protected void onDraftSaved(final DraftModel draft) {
        // Called on the background looper, so all UI work is posted to the UI thread. If coverPath
        // yields no MvModel or a duration under 3000 (say 2500), the too-short dialog appears:
        // continuing keeps the clips, and quitting clears them through the presenter. Otherwise
        // the loading dialog closes and the editor opens.
        final MvModel mvModel = MediaUtils.createMvModel(draft.coverPath);
        if (mvModel == null || mvModel.getDuration() < 3000) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    SelectDialogFragment.showSelectDialog(VideoRecordActivity.this, getString(R.string.vc_click_next_step_too_short_toast), getString(R.string.vc_continue_record), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, getString(R.string.vc_record_dialog_quit_record), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (recordController != null) {
                                recordController.clearAll();
                            }
                        }
                    });
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    openEditor(draft);
                }
            });
        }

    }

    /**
     * 当前美颜等级的高级配置
     */
    BeautyAdvanceConfigEntity getBeautyAdvanceConfig() {
        // Uses the stored entry at index currentLevel when the list is long enough, otherwise the
        // built-in config for that level. With currentLevel 2, a list of three entries gives entry
        // 2, while a list of two falls back to level2AdvanceConfig(2).
        BeautyBaseConfigEntity entity = getBeautyBaseConfig();

        if (entity.advanceConfigEntities.size() >= (entity.currentLevel + 1)) {
            int index = entity.currentLevel;
            return entity.advanceConfigEntities.get(index);
        } else {
            return BeautyBaseConfigEntity.level2AdvanceConfig(entity.currentLevel);
        }
    }


    /**
     * 美颜配置
     */
    BeautyBaseConfigEntity getBeautyBaseConfig() {
        // When no beauty config is saved, callers get the generated default instead of null.
        BeautyBaseConfigEntity entity = UgcPreferences.getInstance(this).getBeautyConfig();
        if (entity == null) {
            entity = BeautyBaseConfigEntity.genDefault();
        }

        return entity;
    }

    /**
     * 启动时读取上次录制内容
     */
    void resumeDraft() {
        // Only for source 2 with a draft that carries recording infos: the presenter reloads the
        // recorded segments and extra info. It runs after initRecorder, which creates the
        // presenter.
        if (recordController != null && recordSource == 2 && draftModel != null && draftModel.recordLoadingInfos != null) {
            recordController.setRecordInfos(draftModel.recordLoadingInfos, draftModel.ugcExtraInfo);
        }
    }

    /**
     * Adds a press-scale effect to each toolbar button, so bindViews must have bound them first.
     */
    protected void initIconStyles() {
        TouchScaleUtil.addScaleTouchEffect(switchCameraButton);
        TouchScaleUtil.addScaleTouchEffect(flashButton);
        TouchScaleUtil.addScaleTouchEffect(beautyButton);
        TouchScaleUtil.addScaleTouchEffect(uploadButton);
        TouchScaleUtil.addScaleTouchEffect(filterButton);
        TouchScaleUtil.addScaleTouchEffect(musicButton);
        TouchScaleUtil.addScaleTouchEffect(countDownButton);
        TouchScaleUtil.addScaleTouchEffect(nextStepText);
    }

    /**
     * Moves the music to pos, cast to int, and starts it playing. Nothing happens without a
     * presenter or music player.
     */
    void seekRecordTo(long pos) {
        if (recordController != null && recordController.getMusicController() != null) {
            AudioPlayer audioPlayer = recordController.getMusicController();
            audioPlayer.setMusicOffset((int) pos);
            audioPlayer.play(true, false);
        }
    }

    protected void initRecorder() {
        // Set before getCameraFacing below, which returns 0 while the preferences are null.
        cameraPrefs = getSharedPreferences(CAMERA_PREFS_NAME, Context.MODE_PRIVATE);

        String infoString = startInfo == null ? null : startInfo.recordConfig;
        int cat = startInfo == null ? 0 : startInfo.recordCategory;
        // The callbacks post their view changes through runOnUiThread. The filter and beauty
        // entries become visible only when the camera reports each effect ready, and hidden when
        // it reports not ready.
        cameraController = new CameraRecorder(this, cameraView, getCameraFacing(), infoString, cat, new RecorderCallback() {
            @Override
            public void onStFilterReady(final boolean isReady) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (filterText != null) {
                            filterText.setVisibility(isReady ? View.VISIBLE : View.GONE);
                        }
                        if (filterContainer != null) {
                            filterContainer.setVisibility(isReady ? View.VISIBLE : View.GONE);
                        }
                        if (beautyButton != null) {
                            BeautyBaseConfigEntity entity = getBeautyBaseConfig();
                            // Shows the highlighted icon when a non-zero beauty level is saved,
                            // and the plain one at level 0.
                            if (entity == null || entity.currentLevel == 0) {
                                beautyButton.setImageDrawable(getResources().getDrawable(R.drawable.vc_ic_beauty));
                            } else {
                                beautyButton.setImageDrawable(getResources().getDrawable(R.drawable.vc_ic_beauty_highlight));
                            }
                        }
                    }
                });
            }

            @Override
            public void onStEffectReady(final boolean isReady) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (beautyButton != null) {
                            beautyButton.setVisibility(isReady ? View.VISIBLE : View.GONE);
                        }

                        if (beautyText != null) {
                            beautyText.setVisibility(isReady ? View.VISIBLE : View.GONE);
                        }
                    }
                });
            }
        });

        // Applies the saved beauty level right after the camera controller is built.
        cameraController.applyBeautyConfig(getBeautyAdvanceConfig());

        // loadingView is looked up here rather than in bindViews. The presenter needs it, and the
        // cut-music panel hides and shows it.
        loadingView = (RecordLoadingView) findViewById(R.id.record_loading_view);
        recordController = new RecordPresenter(this, cameraController, loadingView, (LottieAnimationView) findViewById(R.id.lottie_btn), touchMoveView, cameraView, startInfo, music, draftModel);
        recordController.setProgressLoadingCallback(new RecordLoadingView.LoadingCallback() {
            @Override
            public void onLoadingFinished() {
                // When progress loading ends, the segment is finished and the controls return.
                // Once the presenter reports ready and is not paused, saveAndContinue runs, the
                // same path as a next tap.
                if (recordController != null) {
                    recordController.setLoadingCallback(new RecordPresenter.OnReadyCallback() {
                        @Override
                        public void onReady() {
                            if (!recordController.isPaused()) {
                                saveAndContinue();
                            }
                        }
                    });

                    recordController.finishSegment();
                    ViewUtils.show(recordButton);
                    setControlsVisible(false);
                }
            }

            @Override
            public void onThresholdChanged(boolean reached) {
                // For example, reached false dims next_step to alpha 0.3, and a tap then shows the
                // cannot-next toast.
                canNext = reached;
                if (nextStepText != null) {
                    nextStepText.setAlpha(reached ? 1.0f : 0.3f);
                }
            }

            @Override
            public void onListEmptyChanged(boolean empty) {
                // An empty clip list brings back upload and music selection. A non-empty one turns
                // the music button into delete-last-clip.
                canUpload = empty;
                updateMusicUi();
            }
        });
        recordController.setStateCallback(new RecordPresenter.RecordControlCallback() {
            @Override
            public void onRecordStateChanged(boolean isRecording) {
                // Once recording starts, the cut point is locked: the cut button is disabled when
                // music is set and hidden otherwise.
                if (isRecording) {
                    if (music != null) {
                        updateCutMusicState(false);
                    } else {
                        setCutMusicVisible(false);
                    }
                }
                setControlsVisible(isRecording);
                PingbackSender.sendClickPingback(getCe(), getRpage(), "bottom", "start_rec");
            }

            @Override
            public void onRecordLimit() {
                setControlsVisible(false);
                PingbackSender.sendClickPingback(getCe(), getRpage(), "bottom", "pause_rec");
            }
        });
        filterController = new FilterController(cameraController, this);
        filterController.setFilterNameView(countdownText);
        // Restores the filter saved by index, where 0 means none. An index past the list gives
        // null, which applyFilter ignores.
        if(UgcPreferences.getInstance(this).getRecordFilterIndex() != 0) {
            FilterBean filterBean = ListUtils.getOrNull(filterController.getFilters(), UgcPreferences.getInstance(this).getRecordFilterIndex());
            filterController.selectFilter(filterBean);
            applyFilter(filterBean);
        }
        // Applies music from the start arguments as not pending; with no music, setMusic returns
        // at once.
        setMusic(music, false);

        if (useTestVideo) {
            testVideoPath = "/sdcard/test.mp4";
            MediaInfo mediaInfo = MediaUtils.getMediaInfo(testVideoPath);
            if (mediaInfo != null && mediaInfo.duration > 0) {
                recordController.initPreviewer(cameraView, (FastVideoView) findViewById(R.id.video_view), testVideoPath, mediaInfo.duration);
            }
        }
    }

    /**
     * Chooses between two layouts based on canUpload. With no clips, it offers upload, music
     * choice and the music cover. With clips, it hides those, shows next_step, and turns the music
     * button into a cancel icon that deletes the last clip.
     */
    protected void updateMusicUi() {
        if (canUpload) {
            ViewUtils.show(touchMoveView);
            ViewUtils.show(uploadButton);
            ViewUtils.show(uploadText);
            ViewUtils.show(musicText);
            musicButton.setImageResource(R.drawable.vc_ic_choose_music);
            ViewUtils.hide(nextStepText);
            ViewUtils.show(musicCover);
        } else {
            ViewUtils.hide(touchMoveView);
            ViewUtils.hide(uploadButton);
            ViewUtils.hide(uploadText);
            ViewUtils.hide(musicText);
            musicButton.setImageResource(R.drawable.vc_ic_cancel);
            ViewUtils.show(nextStepText);
            ViewUtils.hide(musicCover);
        }
    }

    /**
     * 检测遗留草稿箱
     */
    protected void checkUnfinishedDraft() {
        // Only fresh starts (source 0) look for a leftover draft.
        if (recordSource != 0) {
            return;
        }
        // hasDraft is queried on an IO thread and delivered to the main thread after a 500 ms
        // delay, so the prompt comes after the screen is set up.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(recordController != null && recordController.hasDraft());
            }
        }).subscribeOn(Schedulers.io()).delay(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean hasDraft) {
                if (recordController != null && hasDraft) {
                    SelectDialogFragment.showSelectDialogCancelable(VideoRecordActivity.this, "你有未编辑完成的视频,是否继续?", "确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Loading restores the draft's music. It is treated as pending (cut
                            // disabled, cover hidden) when the draft already holds recorded clips.
                            recordController.loadDraft();
                            setMusic(recordController.getMusic(), recordController.getLastRecordInfo() != null);
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining deletes the leftover draft through the presenter.
                            recordController.deleteDraft();
                        }
                    }, false);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    protected void saveCameraFacing(int facing) {
        // Stores the facing so the next launch opens the same camera through getCameraFacing.
        cameraPrefs.edit().putInt(SWITCH_FRONT_KEY, facing).apply();
    }

    protected int getCameraFacing() {
        return cameraPrefs == null ? 0 : cameraPrefs.getInt(SWITCH_FRONT_KEY, 0);
    }

    /**
     * Reads the nested bundle that start writes. A missing intent or bundle leaves every field at
     * its default. Music comes only from extraData.musicEntity, and recordSource is 0 when the key
     * is absent.
     */
    void readStartArguments() {
        Intent intent = getIntent();
        if (intent == null) return;

        Bundle bundle = intent.getBundleExtra("key_video_ugc_start_bundle");
        if (bundle == null) {
            return;
        }
        startInfo = (VideoUGCStartInfo) bundle.getParcelable("key_video_ugc_start_info");
        Serializable serializable = bundle.getSerializable("key_video_ugc_extra_data_transfer_bean");
        if (serializable != null && serializable instanceof VideoExtraDataTransferBean) {
            extraData = (VideoExtraDataTransferBean) serializable;
        }
        if (extraData != null) {
            music = extraData.musicEntity;
        }
        recordSource = bundle.getInt("key_record_source");
        draftModel = bundle.getParcelable("key_draft_model");
    }

    /**
     * For an intent delivered to the running screen, only the community entity is taken over; the
     * current music and other extra data stay. A transfer bean without a community is ignored.
     */
    void handleStartIntent(Intent intent) {
        if (intent == null) return;

        Bundle bundle = intent.getBundleExtra("key_video_ugc_start_bundle");
        if (bundle == null) {
            return;
        }
        Serializable serializable = bundle.getSerializable("key_video_ugc_extra_data_transfer_bean");
        if (serializable != null && serializable instanceof VideoExtraDataTransferBean) {
            VideoExtraDataTransferBean transferBean = (VideoExtraDataTransferBean) serializable;
            if (transferBean != null && transferBean.communityEntity != null) {
                if (extraData == null) {
                    extraData = transferBean;
                } else {
                    extraData.communityEntity = transferBean.communityEntity;
                }
            }
        }
    }

    /**
     * Must run after setContentView and before initRecorder, which hands cameraView and
     * touchMoveView to the presenter. It also wires the gesture, speed and mode listeners and the
     * cut-music button.
     */
    void bindViews() {
        cameraView = (GestureSurfaceView) findViewById(R.id.camera_displayView);
        recordButton = (LottieAnimationView) findViewById(R.id.lottie_btn);
        countdownText = (TextView) findViewById(R.id.activity_video_record_tv_center_info);
        switchCameraButton = (ImageView) findViewById(R.id.switchCamera);
        flashButton = (ImageView) findViewById(R.id.flashLight);
        cancelButton = (ImageView) findViewById(R.id.btn_cancel);
        uploadButton = (ImageView) findViewById(R.id.img_upload);
        filterButton = (ImageView) findViewById(R.id.img_filter);
        countDownButton = (ImageView) findViewById(R.id.img_count_down);
        beautyButton = (ImageView) findViewById(R.id.img_beauty);
        musicButton = (ImageView) findViewById(R.id.img_music_icon);
        filterThumbnail = (SimpleDraweeView) findViewById(R.id.simple_filter);
        musicCover = (SimpleDraweeView) findViewById(R.id.simple_music_cover);
        nextStepText = (TextView) findViewById(R.id.next_step);

        uploadText = (TextView) findViewById(R.id.tv_upload);
        musicText = (TextView) findViewById(R.id.tv_music);
        filterText = (TextView) findViewById(R.id.tv_filter);
        beautyText = (TextView) findViewById(R.id.tv_beauty);

        musicContainer = findViewById(R.id.contain_music);
        uploadContainer = findViewById(R.id.contain_upload);
        filterContainer = findViewById(R.id.contain_filter);
        rightMenu = findViewById(R.id.contain_right_menu);

        touchMoveView = (IndexSelectorView) findViewById(R.id.vc_activity_video_record_touch_move);
        speedControlView = (SpeedControlView) findViewById(R.id.vc_speed_control_view);
        setSpeedControlVisible(true);

        cameraView.setOnGestureListener(new GestureSurfaceView.GestureListener() {
            @Override
            public void onScale2(boolean isScaleUp, float factor) {
                if (cameraView != null) {
                    // Pinch scaling sets the camera zoom directly from the gesture factor.
                    cameraView.setZoom(factor);
                }
            }

            @Override
            public boolean isScaleEnabled() {
                return true;
            }

            @Override
            public boolean isSwipeEnabled() {
                return false;
            }

            @Override
            public void onSwipeLeft() {
                if (filterController != null) {
                    filterController.nextFilter();
                }
            }

            @Override
            public void onSwipeRight() {
                if (filterController != null) {
                    filterController.prevFilter();
                }
            }
        });

        // Measures the full-screen height once. The layout listener stays until cameraView is at
        // least as tall as the screen, then stores that height in settings and StateHolder and
        // removes itself. It is not added when the cached value already reaches the screen height.
        if (StateHolder.cachedValue < ViewUtils.getScreenHeight()) {
            cameraView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int height = cameraView.getHeight();
                    if (height >= ViewUtils.getScreenHeight()) {
                        LevelLogger.log(TAG, "sp height in record save:" + height);
                        SettingSPKit.getInstance().putInt("INT_UGC_FULLSCREEN_HEIGHT", height);
                        StateHolder.cachedValue = height;
                        cameraView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }

        speedControlView.setOnSpeedLevelChangeListener(new SpeedControlView.SpeedLevelListener() {
            @Override
            public void onSpeedLevelChanged(int speedLevel) {
                // Maps levels 0 to 4 to pingback names. Any other level is sent as normal but is
                // still passed to the presenter.
                String s = "normal";
                switch (speedLevel) {
                    case 0:
                        s = "very_slow";
                        break;
                    case 1:
                        s = "slow";
                        break;
                    case 2:
                        s = "normal";
                        break;
                    case 3:
                        s = "fast";
                        break;
                    case 4:
                        s = "very_fast";
                        break;
                }
                PingbackSender.sendClickPingback(getCe(), getRpage(), "function_bar", s);
                if (recordController != null) {
                    recordController.setSpeedLevel(speedLevel);
                }
            }
        });

        touchMoveView.setOnSelectIndexListenerForPB(new IndexSelectorView.OnSelectIndexListener() {
            @Override
            public void onSelect(View view, int index) {
                HashMap<String, String> map = new HashMap<>();
                // The pingback position is 1-based: index 0 is sent as 1.
                map.put("position", String.valueOf(index + 1));
                DeprecatedPingbackHelper.sendPingbackWithParams("", "rec_video", "rec_video_main_area", "rec_video_mode", map);
            }
        });

        // The cut-music views are bound here because setMusic, called later in initRecorder,
        // updates them.
        initCutMusicButton();
    }

    /**
     * The speed control appears only when AudioPlayer reports Marshmallow or later. Hiding it for
     * recording uses makeInvisible rather than hide.
     */
    void setSpeedControlVisible(boolean visible) {
        if (visible) {
            if (!AudioPlayer.isMarshmallowOrLater()) {
                ViewUtils.hide(speedControlView);
            } else {
                ViewUtils.show(speedControlView);
            }
        } else {
            ViewUtils.makeInvisible(speedControlView);
        }

    }

    protected void onImagePicked(ImageItemEntity image) {

    }


    protected void applyFilter(FilterBean filterBean) {
        // A null filter leaves the UI unchanged. The no-filter choice shows the plain icon with
        // the default label. Any other filter replaces the icon with a circular thumbnail loaded
        // from its local file and shows its name, but only when both the label and thumbnail views
        // exist.
        if (filterBean == null) {
            return;
        }

        if (filterBean.isNoFilter) {
            ViewUtils.hide(filterThumbnail);
            ViewUtils.show(filterButton);
            if (filterText != null) {
                filterText.setText("滤镜");
            }
        } else {
            if (filterText != null && filterThumbnail != null) {
                ViewUtils.hide(filterButton);
                ViewUtils.show(filterThumbnail);
                filterText.setText(filterBean.filterName);
                // Reuses existing rounding params when present, so only the circle flag changes.
                RoundingParams roundingParams = filterThumbnail.getHierarchy().getRoundingParams();
                if (roundingParams == null) {
                    roundingParams = new RoundingParams();
                }
                roundingParams.setRoundAsCircle(true);
                filterThumbnail.getHierarchy().setRoundingParams(roundingParams);
                filterThumbnail.setImageURI(Uri.fromFile(new File(filterBean.filterThumbnail)));
            }
        }
    }

    /**
     * 弹出美颜框
     */
    public void showBeautyPanel(boolean isBySetting) {
        // Controls and the record button are hidden while the panel is open and restored on
        // dismissal, when the beauty icon is also refreshed from the saved level. The camera
        // controller is handed to the panel as its effect applier.
        BaseOperateDialogFragment beautyDialog = BaseOperateDialogFragment.show(this, new RecordBeautyDialogFragment(), "RecordOperateDialogFragment");

        Bundle args = new Bundle();
        args.putBoolean("KEY_IS_MOPI", isBySetting);
        beautyDialog.setArguments(args);
        // 设置美颜应用接口
        if (beautyDialog instanceof RecordBeautyDialogFragment) {
            ((RecordBeautyDialogFragment) beautyDialog).setEffectApplier(cameraController);
        }
        beautyDialog.setDismissCallback(new BaseOperateDialogFragment.DismissCallback() {
            @Override
            public void onDismissed() {
                setControlsVisible(false);
                ViewUtils.show(recordButton);

                BeautyBaseConfigEntity entity = getBeautyBaseConfig();

                if (beautyButton != null) {
                    if (entity != null && entity.currentLevel != 0) {
                        beautyButton.setImageDrawable(getResources().getDrawable(R.drawable.vc_ic_beauty_highlight));
                    } else {
                        beautyButton.setImageDrawable(getResources().getDrawable(R.drawable.vc_ic_beauty));
                    }
                }
            }
        });
        setControlsVisible(true);
        ViewUtils.hide(recordButton);
    }

    /**
     * 控制控件显隐
     *
     * @param isRecording
     */
    protected void setControlsVisible(boolean isRecording) {
        // The parameter means hide the controls, as while recording or while a panel is open.
        // Showing them again runs updateMusicUi, so upload and music-related views then follow
        // canUpload instead of all appearing.
        if (isRecording) {
            ViewUtils.hide(switchCameraButton);
            ViewUtils.hide(flashButton);
            ViewUtils.hide(cancelButton);
            ViewUtils.hide(nextStepText);
            ViewUtils.hide(rightMenu);
            ViewUtils.hide(touchMoveView);
            ViewUtils.hide(uploadContainer);
            ViewUtils.hide(musicContainer);
            setSpeedControlVisible(false);
            ViewUtils.hide(speedControlView);
        } else {
            ViewUtils.show(switchCameraButton);
            ViewUtils.show(flashButton);
            ViewUtils.show(cancelButton);
            ViewUtils.show(nextStepText);
            ViewUtils.show(rightMenu);
            ViewUtils.show(uploadContainer);
            ViewUtils.show(musicContainer);
            setSpeedControlVisible(true);
            updateMusicUi();
        }
    }

    protected void toggleFlash() {
        // Flash state 0 turns the flash on and 1 turns it off, updating the icon. Any other state
        // leaves both unchanged.
        if (cameraController.getFlashState() == 0) {
            cameraController.setFlash(true);
            flashButton.setImageResource(R.drawable.vc_ic_flash_open);
        } else if (cameraController.getFlashState() == 1) {
            cameraController.setFlash(false);
            flashButton.setImageResource(R.drawable.vc_ic_flash_close);
        }
    }


    @Override
    public String getRpage() {
        return "rec_video";
    }


    /**
     * Dispatches the toolbar and bottom buttons by view id. Most branches also send a click
     * pingback with their own block and seat names.
     */
    @Keep
    public void onBtnClick(View view) {
        int id = view.getId();
        if (id == R.id.switchCamera) {// 切换前后摄像头
            PingbackSender.sendClickPingback(getCe(), getRpage(), "function_bar", "change_camera");
            cameraController.switchCamera();
            // The icon is reset to flash-off after switching, and the new facing is saved for the
            // next launch.
            flashButton.setImageResource(R.drawable.vc_ic_flash_close);
            saveCameraFacing(cameraController.getCameraFacing());
        } else if (id == R.id.flashLight) {// 闪光灯
            toggleFlash();
            PingbackSender.sendClickPingback(getCe(), getRpage(), "function_bar", "blitzlicht");
        } else if (id == R.id.img_beauty) {// 美颜
            PingbackSender.sendClickPingback(getCe(), getRpage(), "function_bar", "beauty");
            showBeautyPanel(true);
        } else if (id == R.id.img_upload) {
            // Upload is allowed only before any clip is recorded.
            if (!canUpload) {
                return;
            }
            pickVideoFromAlbum();
            PingbackSender.sendClickPingback(getCe(), getRpage(), "bottom", "upload_local_video");
        } else if (id == R.id.img_filter || id == R.id.simple_filter) {
            PingbackSender.sendClickPingback(getCe(), getRpage(), "function_bar", "filter");
            BaseOperateDialogFragment dialog = BaseOperateDialogFragment.show(this, new FilterOperateDialogFragment(), "FilterOperateDialogFragment");
            if (dialog instanceof FilterOperateDialogFragment) {
                FilterOperateDialogFragment filterDialog = (FilterOperateDialogFragment) dialog;
                filterDialog.setFilters(filterController != null ? filterController.getFilters() : null);
                filterDialog.setRecording(true);
                filterDialog.setListener(new FilterOperateDialogFragment.FilterSelectListener() {
                    @Override
                    public void onFilterSelected(FilterBean filterBean) {
                        // A real filter is applied to the camera only when its file exists. The
                        // toolbar label and thumbnail update either way.
                        if (filterController != null && (filterBean.isNoFilter || (!filterBean.isNoFilter && FileUtil.pathExists(filterBean.filterPath)))) {
                            filterController.selectFilter(filterBean);
                        }
                        applyFilter(filterBean);
                    }

                    @Override
                    public void onDismissed() {

                    }
                });
                dialog.setDismissCallback(new BaseOperateDialogFragment.DismissCallback() {
                    @Override
                    public void onDismissed() {
                        setControlsVisible(false);
                        ViewUtils.show(recordButton);
                    }
                });
                setControlsVisible(true);
                ViewUtils.hide(recordButton);
            }

        } else if (id == R.id.next_step) {
            if (canNext) {
                if (recordController != null) {
                    PingbackSender.sendClickPingback(getCe(), getRpage(), "bottom", "next");
                    // While the presenter is paused, the tap saves nothing.
                    if (!recordController.isPaused()) {
                        saveAndContinue();
                    }
                }
            } else {
                Toast.makeText(this, getString(R.string.vc_can_not_next_toast), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.img_music_icon) {
            if (canUpload) {
                PingbackSender.sendClickPingback(getCe(), getRpage(), "bottom", "select_music");
                // Request code 400 is handled in onActivityResult. The boolean tells the picker
                // whether music is already set.
                MusicActivity.startMusicActivityForResult(this, 400, music != null, getRpage(), "bottom", "select_music", extraData);
            } else {
                PingbackSender.sendClickPingback(getCe(), getRpage(), "bottom", "delete_rec");
                SelectDialogFragment.showSelectDialog(this, "确认删除上一段视频?", "删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (recordController != null) {
                            // If no clips remain and music is set, the cut point becomes editable
                            // again and the cover is shown. Otherwise the cut button stays
                            // disabled and the cover hidden.
                            recordController.deleteLastSegment();
                            //如果为空
                            if (recordController.getLastRecordInfo() == null && music != null) {
                                updateCutMusicState(true);
                                ViewUtils.show(musicCover);
                            } else {
                                updateCutMusicState(false);
                                ViewUtils.hide(musicCover);
                            }
                        }
                    }
                }, "取消", null);
            }
        } else if (id == R.id.btn_cancel) {
            onCloseRequested();
            PingbackSender.sendClickPingback(getCe(), getRpage(), "left_top_button", "close");
        } else if (id == R.id.img_count_down) {
            PingbackSender.sendClickPingback(getCe(), getRpage(), "function_bar", "countdown");
            startCountdown();
        }
    }

    /**
     * Opens the local video picker through an implicit action, with duration limits from UGCConfig
     * and a size cap of 100 * 1024 * 1024 = 104857600 bytes. extraData is synced first so the
     * current music goes along.
     */
    protected void pickVideoFromAlbum() {
        Intent intent = new Intent();
        intent.setAction(selectVideoAction);
        syncExtraData();
        intent.putExtra("INTENT_MAX_VIDEO_DURATION", UGCConfig.getMaxUploadTime());
        intent.putExtra("INTENT_MIN_VIDEO_DURATION", UGCConfig.getMinUploadTime());
        intent.putExtra("INTENT_MAX_VIDEO_SIZE", 100 * 1024 * 1024L);
        intent.putExtra("INTENT_SHOW_CAMERA", false);
        intent.putExtra("INTENT_EXTRA_DATA", extraData);
        intent.putExtra("userId", startInfo == null ? "" : startInfo.userId);

        startActivityForResult(intent, REQUEST_SELECT_VIDEO);
    }

    /**
     * Creates extraData on demand and overwrites its music with the current one, including null
     * after the music was cleared.
     */
    void syncExtraData() {
        if (extraData == null) {
            extraData = new VideoExtraDataTransferBean();
        }
        extraData.musicEntity = music;
    }

    public void onCloseRequested() {
        // With a presenter and no recorded clips, the screen exits at once. Otherwise a quit
        // dialog offers re-recording, which clears all clips and stays, or quitting.
        if (recordController != null) {
            if (recordController.isEmpty()) {
                exitActivity();
                return;
            }
        }

        BaseOperateDialogFragment fragment = BaseOperateDialogFragment.show(this, new QuitDialogFragment(), QuitDialogFragment.TAG);
        if (fragment instanceof QuitDialogFragment) {
            ((QuitDialogFragment) fragment).setListener(new QuitDialogFragment.QuitDialogListener() {
                @Override
                public void onReRecord() {
                    if (recordController != null) {
                        recordController.clearAll();
                    }
                }

                @Override
                public void onQuit() {
                    exitActivity();
                }
            });
        }
    }

    protected void exitActivity() {
        // The presenter commits its draft before the screen finishes. The slide-out animation
        // mirrors the slide-in that start uses.
        if (recordController != null) {
            recordController.commitDraft();
        }
        finish();
        overridePendingTransition(0, R.anim.vc_record_bottom_out);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the camera is not idle. When it is idle, a press first closes an
        // open music panel and only then asks to close the screen.
        if (!cameraController.isIdle()) {
            return;
        }

        if (dismissMusicProgressIfShown()) {
            return;
        }

        onCloseRequested();
    }

    /**
     * Before Android M this returns true without checking. From M on, a denied camera or audio
     * permission shows a dialog whose buttons both finish the screen, one after opening app
     * settings, and the method returns false so onResume skips starting the preview.
     */
    boolean checkPermissions() {
        // Android M动态获取权限
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] deniedPermissions = PermissionHelper.getDeniedPermissions(this, new String[]
                    {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO});
            if (deniedPermissions != null && deniedPermissions.length > 0) {
                SelectDialogFragment.showSelectDialogCancelable(this, getString(R.string.vc_permission_request), "前往设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionHelper.openAppSettings(VideoRecordActivity.this);
                        finish();
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, false);
                result = false;
            }
        }
        return result;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 防止锁屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.vc_activity_video_record);
        registerCloseReceiver();
        CacheFileHelper.initCacheDir(this);
        // Order matters. The arguments are read first because initRecorder passes startInfo, music
        // and draftModel to the presenter. bindViews must come before initIconStyles and
        // initRecorder. resumeDraft needs the presenter that initRecorder creates.
        readStartArguments();
        bindViews();
        initIconStyles();
        initRecorder();
        checkUnfinishedDraft();
        resumeDraft();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        //若转到后台,则暂停录制
        if (cameraController.isRecording()) {
            if (recordController != null) {
                // Finishing the segment closes the clip being recorded, and the controls are
                // restored as after a normal stop.
                recordController.finishSegment();
            }
            ViewUtils.show(recordButton);
            setControlsVisible(false);
        }

        if (recordController != null) {
            // Progress is paused and the preview stopped here; onResume resumes both.
            recordController.pauseProgress();
        }

        if (cameraController.isReady()) {
            cameraController.pausePreview();
        }

        // An open cut panel stays on screen, but its music and animation pause until onResume
        // restarts them.
        if (musicProgressContainer != null && musicProgressContainer.getVisibility() == View.VISIBLE) {
            resetMusicProgress();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preview starts only with permissions granted and when the camera is not already
        // ready.
        if (checkPermissions()) {
            if (!cameraController.isReady()) {
                cameraController.startPreview();
            }
        }

        if (recordController != null) {
            recordController.resumeProgress();
        }

        // Restarts the open cut panel from the saved start: the music seeks there and the timeline
        // animates over maxShotTime.
        if (musicProgressContainer != null && musicProgressContainer.getVisibility() == View.VISIBLE && musicNoteView != null && cutMusicInfo != null) {
            seekRecordTo(cutMusicInfo.start);
            musicNoteView.setMusicStartPosition(cutMusicInfo.start);
            if (startInfo != null) {
                musicNoteView.startAnimation((int) startInfo.maxShotTime);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pending background messages are removed, so a queued draft save does not start after
        // destruction. The camera is released before the presenter is destroyed.
        super.onDestroy();
        unregisterCloseReceiver();
        cameraController.release();

        if (recordController != null) {
            recordController.destroy();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        resetMusicProgress();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleStartIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_VIDEO) {
            if (data != null) {
                // Only the first picked item is passed on.
                ArrayList<ImageItemEntity> imageItems = data.getParcelableArrayListExtra("extra_result_items");
                if (imageItems != null && !imageItems.isEmpty()) {
                    onImagePicked(imageItems.get(0));
                }
            }
        } else if (requestCode == 400) {
            MusicEntity selectedMusic = null;
            // Result 101 removes the music. The cut start is reset to 0, the presenter releases
            // its player, and the cover and cut button are hidden.
            if (resultCode == 101) {
                music = null;
                cutMusicInfo.start = 0;
                recordController.release();
                ViewUtils.hide(musicCover);
                setCutMusicVisible(false);
            } else {
                if (data != null) {
                    selectedMusic = data.getParcelableExtra("musicEntity");
                }
                // Other results take the returned music only when its file exists, resetting the
                // cut start to 0 before setMusic.
                if (selectedMusic != null && FileUtil.pathExists(selectedMusic.musicFilePath)) {
                    cutMusicInfo.start = 0;
                    setMusic(selectedMusic, false);
                }
            }
        }
    }

    /**
     * A null music is ignored, and the current music stays. isPending true, as for a restored
     * draft with clips, disables the cut button and hides the cover; false enables it and shows
     * the cover. musicPositionPending makes the next showMusicProgress keep the timeline's reset
     * position instead of restoring cutMusicInfo.start.
     */
    protected void setMusic(MusicEntity music, boolean isPending) {
        if (music == null) {
            return;
        }
        this.music = music;
        if (isPending) {
            updateCutMusicState(false);
            ViewUtils.hide(musicCover);
        } else {
            updateCutMusicState(true);
            ViewUtils.show(musicCover);
        }

        musicCover.setImageURI(music.musicImageUrl);
        DraweeStyleUtil.setCircleBorder(musicCover, Color.WHITE, 1);
        if (recordController != null) {
            recordController.setMusic(music);
        }
        musicPositionPending = true;
        if (musicNoteView != null) {
            musicNoteView.reset();
        }
    }

    void initCutMusicButton() {
        cutMusicText = (TextView) findViewById(R.id.tv_cut_music);
        cutMusicButton = (ImageView) findViewById(R.id.cut_music);
        cutMusicButton.setOnClickListener(new CutMusicClickListener(this));
    }

    /**
     * Shows the cut entry only when the music is at least as long as the shot limit. The limit is
     * startInfo.maxShotTime if positive, else UGCConfig's value, and a limit of 0 or less accepts
     * any music. For example, a limit of 15000 with music of 10000 hides it. isPending then
     * chooses between enabled at alpha 1.0 and disabled at alpha 0.3.
     */
    void updateCutMusicState(boolean isPending) {
        //是否超过时长
        boolean longEnough = false;
        if (music != null && !TextUtils.isEmpty(music.musicFilePath)) {
            MediaModel mediaModel = MediaUtils.createAudioMediaModel(music.musicFilePath);
            long targetShotTime = startInfo != null && startInfo.maxShotTime > 0 ? startInfo.maxShotTime : UGCConfig.getMaxShotTime();
            longEnough = targetShotTime <= 0 || (mediaModel != null && mediaModel.duration >= targetShotTime);
        }
        if (longEnough) {
            setCutMusicVisible(true);
            float alpha = isPending ? 1.0f : 0.3f;
            if (cutMusicButton != null) {
                cutMusicButton.setEnabled(isPending);
                cutMusicButton.setAlpha(alpha);
            }
            if (cutMusicText != null) {
                cutMusicText.setEnabled(isPending);
                cutMusicText.setAlpha(alpha);
            }
        } else {
            setCutMusicVisible(false);
        }
    }

    void setCutMusicVisible(boolean show) {
        if (show) {
            ViewUtils.show(cutMusicButton);
            ViewUtils.show(cutMusicText);
        } else {
            ViewUtils.hide(cutMusicButton);
            ViewUtils.hide(cutMusicText);
        }
    }

    /**
     * Opens the cut panel. Its views are looked up once and cached in fields, so the save and
     * cancel listeners are attached only on the first call.
     */
    void showMusicProgress() {
        if (musicProgressContainer == null) {
            musicProgressContainer = findViewById(R.id.vc_music_progress_wrapper_container);
            ViewUtils.hide(findViewById(R.id.vc_music_progress_wrapper_scroll_frame));
        }
        ViewUtils.show(musicProgressContainer);

        if (musicNoteView == null) {
            musicNoteView = (MusicNoteTimelineView) findViewById(R.id.vc_music_progress_wrapper_note_view);

            ViewGroup.LayoutParams layoutParams = musicNoteView.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            musicNoteView.setLayoutParams(layoutParams);
        }

        if (saveMusicButton == null) {
            saveMusicButton = (TextView) findViewById(R.id.vc_music_progress_wrapper_save);
            saveMusicButton.setOnClickListener(new SaveMusicClickListener(this));

            findViewById(R.id.vc_music_progress_wrapper_cancel).setOnClickListener(new CancelMusicClickListener(this));
        }

        if (musicStartPositionText == null) {
            musicStartPositionText = (TextView) findViewById(R.id.vc_music_start_position_view);
        }
        if (musicProgressTitle == null) {
            musicProgressTitle = (TextView) findViewById(R.id.vc_music_progress_wrapper_title);
            musicProgressTitle.setText(R.string.vc_drag_music_record_hint_text);
        }

        // The panel height is set to 150 dp, pinned to the parent's bottom, on every opening.
        ViewGroup.LayoutParams layoutParams = musicProgressContainer.getLayoutParams();
        layoutParams.height = SizeUtils.dp2px(150);
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        musicProgressContainer.setLayoutParams(layoutParams);

        // Without a readable audio model the panel still shows, but no timeline setup, drag limit
        // or playback happens.
        MediaModel mediaModel = MediaUtils.createAudioMediaModel(music.musicFilePath);
        if (mediaModel != null) {
            musicNoteView.setDuration(startInfo.maxShotTime, mediaModel.duration);

            // After new music, the stored start is skipped once and the flag cleared. Later
            // openings restore cutMusicInfo.start.
            if (!musicPositionPending) {
                musicNoteView.setMusicStartPosition(cutMusicInfo.start);
            } else {
                musicPositionPending = false;
            }

            musicNoteView.startAnimation((int) startInfo.maxShotTime);
            musicNoteView.setAnimationListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    // Each timeline loop restarts the music from position 0.
                    seekRecordTo(0);
                }
            });
            musicNoteView.setOnMusicNoteTouch(new MusicNoteTimelineView.MusicNoteListener() {
                @Override
                public void onDragStart() {

                }

                @Override
                public void onDragEnd(long startPosition, long endPosition, boolean isDuration) {
                    if (isDuration) {
                        seekRecordTo(endPosition);
                    }
                }

                @Override
                public void onDurationChanged(String duration) {

                }

                @Override
                public void onDragMove() {

                }
            });
            //最长90秒
            long duration = 90 * 1000;
            // A positive maxRecordTime from the draft replaces the 90-second limit. Music shorter
            // than the limit cannot be dragged; for example, 60000 ms of music against 90000 calls
            // setDisableMove(true).
            if (draftModel != null && draftModel.ugcExtraInfo != null && draftModel.ugcExtraInfo.maxRecordTime > 0) {
                duration = draftModel.ugcExtraInfo.maxRecordTime;
            }

            if (mediaModel.duration >= duration) {
                if (musicNoteView != null) {
                    musicNoteView.setDisableMove(false);
                }
            } else {
                if (musicNoteView != null) {
                    musicNoteView.setDisableMove(true);
                }
            }

            // Playback starts from the saved cut start, which is 0 right after new music is
            // picked.
            seekRecordTo(cutMusicInfo.start);
        }

        DeprecatedPingbackHelper.sendPingback("", "rec_video", "edit_music", "");
    }

    protected void startCountdown() {
        // A 3000 ms linear animation from 3 to 0 whose integer values are written into
        // countdownText.
        ObjectAnimator anim = new ObjectAnimator();
        anim.setIntValues(3, 0);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (countdownText != null) {
                    int i = (Integer) animation.getAnimatedValue();
                    countdownText.setText(i + "");
                }
            }
        });

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                // The start hides the controls and record button and enlarges the text to size
                // 120. The end clears the text, sets it back to 40 and shows the record button.
                setControlsVisible(true);
                ViewUtils.hide(recordButton);

                if (countdownText != null) {
                    countdownText.setAlpha(1.0f);
                    countdownText.setTextSize(120);
                }
                View tvLongPress = findViewById(R.id.vc_tv_long_press);
                if (tvLongPress != null) {
                    tvLongPress.setAlpha(0f);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (countdownText != null) {
                    countdownText.setAlpha(0f);
                    countdownText.setText("");
                    countdownText.setTextSize(40);
                }

                ViewUtils.show(recordButton);


                View tvLongPress = findViewById(R.id.vc_tv_long_press);
                if (tvLongPress != null) {
                    tvLongPress.setAlpha(1.0f);
                }

                if (recordController != null) {
                    recordController.updateProgressView();
                }
            }
        });

        anim.setDuration(3000);
        anim.start();

        if (countdownText != null) {
            // Fifteen evenly spaced keyframes over 3000 ms, about 214 ms apart, shrink the text to
            // 0 and back twice.
            ObjectAnimator sx = ObjectAnimator.ofFloat(countdownText, "scaleX", 1,
                    1, 1, 0, 0, 0, 1, 1, 1, 0, 0, 0, 1, 1, 1);
            sx.setDuration(3000);

            ObjectAnimator sy = ObjectAnimator.ofFloat(countdownText, "scaleY", 1,
                    1, 1, 0, 0, 0, 1, 1, 1, 0, 0, 0, 1, 1, 1);
            sy.setDuration(3000);

            sx.setInterpolator(new LinearInterpolator());
            sy.setInterpolator(new LinearInterpolator());
            sx.start();
            sy.start();
        }
    }

    @Override
    public Map<String, String> onGetPingbackParams() {
        // Adds the community id as circleid when a community was passed in; otherwise the base
        // parameters are used.
        if (extraData != null && extraData.communityEntity != null) {
            return PingbackParamsBuilder.create().put("circleid", String.valueOf(extraData.communityEntity.communityId)).build();
        }
        return super.onGetPingbackParams();
    }

    /**
     * Returns true only when the cut panel was visible and has now been closed with its music
     * paused. Unlike the save button, it does not store the start point.
     */
    boolean dismissMusicProgressIfShown() {
        //判断是否显示剪切音乐进度栏
        if (musicProgressContainer != null && musicProgressContainer.getVisibility() == View.VISIBLE) {
            musicProgressContainer.setVisibility(View.GONE);
            hideMusicProgress();
            //停止播放背景音乐
            resetMusicProgress();
            return true;
        }
        return false;
    }

    void saveAndContinue() {
        // Nothing is saved when storage is short or the presenter has no draft. Otherwise the
        // draft gets the current clip paths and music, the loading dialog covers the screen, and
        // the draft goes to the background handler, where mergeClips and onDraftSaved run and
        // later hide the loading.
        if (StorageDialogHelper.checkStorageInsufficient(this, 30L)) {
            return;
        }
        if (recordController != null && recordController.getDraft() != null) {
            DraftModel draftModel = recordController.getDraft();
            draftModel.imagePaths = recordController.getFilePaths();
            draftModel.bgMusicEntity = recordController.getMusic();

            showLoading();
            Message msg = Message.obtain();
            msg.what = MSG_DRAFT_SAVE;
            Bundle data = new Bundle();
            data.putParcelable("key_draft_model", draftModel);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            // The dialog is not cancelable, so it stays until onDraftSaved hides it.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Any error thrown by dismiss is swallowed.
            try {
                loadingDialog.dismiss();
            } catch (Throwable e) {

            }
        }
    }

}
