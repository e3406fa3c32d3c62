/*
 * Hosts the video edit screen. parseArguments, run in onCreate, turns the fragment arguments into
 * a draft, a music entity, an output path and a VideoEditData; onCreateView then wires the player
 * and views. Each bottom control has its own listener class that reads and writes this fragment's
 * package-private fields, so these fields are the state the listeners share. NextClickListener
 * starts the export; OnOutputFinish saves the draft, and goToPublish checks the output's length
 * and opens the upload activity. onActivityResult applies music from the picker, and onPause,
 * onResume and PlaybackSeekHandler keep playback in step with the cover picker.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.libraries.utils.ScreenUtils;
import com.iqiyi.news.videorecord.bean.FilterBean;
import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videougc.common.bean.DraftModel;
import com.iqiyi.news.videougc.common.bean.LocalVideoEditInfo;
import com.iqiyi.news.videougc.common.bean.RecordLoadingInfo;
import com.iqiyi.news.videougc.view.VideoPlayViewGPU;
import com.iqiyi.spkit.SettingSPKit;
import com.iqiyi.video.mediaplayer.IOutputFinishListener;
import com.iqiyi.videougc.edit.sdk.model.MediaModel;
import com.iqiyi.videougc.edit.sdk.model.VideoEditData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import venus.MusicEntity;
import venus.VideoExtraDataTransferBean;
import com.iqiyi.news.videougc.activity.VideoRecordActivity;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class VideoEditFragment extends BaseStatusBarFragment implements IOutputFinishListener, SwitchListener, ViewClickListener, DimensionsProvider, OutputListener
{
    /**
     * Read from the arguments in parseArguments; its state is written back through draftSaver
     * after export and after music changes.
     */
    DraftModel draftModel;
    LoadingDialog loadingDialog;
    MusicEntity musicEntity;
    DraftRepository draftSaver;
    VideoPlayViewGPU player;
    /**
     * When false, the original track plays at volume 0 in applyVolume and getDimensions and its
     * volume bar is disabled; parseArguments clears it when a background track loads and
     * editSource is not 1.
     */
    boolean originalAudioEnabled = true;
    View rootView, bottomButtonsLayout, backLayout, backgroundView;
    ImageView backIcon, filterIcon, musicIcon, volumeIcon, coverIcon;
    SimpleDraweeView musicCover;
    TextView backText, nextButton;
    CoverChooseController coverChooseController;
    /**
     * Starts empty and is replaced only by a non-null list from FilterController, so the filter
     * dialog gets an empty list rather than null if loading fails.
     */
    List<FilterBean> filterList = new ArrayList<>();
    LinearLayout musicCutLayout;
    MusicProgressController musicCutView;    // 裁剪音乐
    ViewGroup coverLayout;
    VideoExtraDataTransferBean extraData;
    VideoSeekBarView volumeBar;    // 音量设置
    /**
     * Stays empty until parseArguments builds it; NextClickListener exports to it,
     * ensureOutputDirectory creates its parent and goToPublish checks the length of the file
     * there.
     */
    String videoPath = "";    // 视频的输出路径
    VideoEditData editData;
    /**
     * Values with their own handling are 1 (music from extraData, the rotated local video, export
     * via fromMediaInfo) and 2 (dubbing music, and the rotated video when recordState is 1); any
     * other value uses the draft's background music and its cover or images.
     */
    int editSource = 0;    // 来源
    /**
     * PlaybackSeekHandler uses this as the delay in milliseconds between seek retries; the retry
     * cap there is the literal 50.
     */
    static int SEEK_RETRY_LIMIT = 50;
    /**
     * Counts retries while PlaybackSeekHandler waits for playback to start; it is reset to 0 when
     * the seek finally happens.
     */
    int seekRetryCount = 0;
    /**
     * Created lazily in onResume; onDestroy removes every message still queued on it.
     */
    Handler seekHandler;

    // 视频保存的回调接口
    @Override
    public void OnOutputFinish()
    {
        // Export callback registered by NextClickListener. It stores videoPath in
        // draftModel.bgMusicPath, unregisters itself from the player, saves the draft state and
        // then hands off to the UI thread.
        if (draftModel != null)
        {
            draftModel.bgMusicPath = videoPath;
        }
        if (player != null)
        {
            // 输出完成后，解绑回调
            player.unregisterVideoExportListener(this);
        }
        if (draftSaver != null)
        {
            draftSaver.updateDraftState(draftModel,2);
        }
        try
        {
            // 切换到UI线程执行
            Activity activity = getActivity();
            // A detached fragment has no activity, and then neither the loading dialog is
            // dismissed nor goToPublish run.
            if (activity != null)
            {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        dismissLoading();    // 隐藏掉“正在编译”的弹窗tips
                        // 进入发布页面
                        goToPublish();
                    }
                });
            }
        }
        catch (Throwable t)
        {
        }
    }

    /**
     * Returns null for a null entity; otherwise it returns a map of six entity fields keyed by
     * their field names, with null values copied as they are.
     */
    Map<String, String> buildMusicInfoMap(MusicEntity musicEntity)
    {
        Map<String, String> musicInfo = null;
        if (musicEntity != null)
        {
            musicInfo = new HashMap<>();
            musicInfo.put("materialId",musicEntity.materialId);
            musicInfo.put("lengthTime",musicEntity.lengthTime);
            musicInfo.put("author",musicEntity.author);
            musicInfo.put("songName",musicEntity.songName);
            musicInfo.put("musicImageUrl",musicEntity.musicImageUrl);
            musicInfo.put("musicFile",musicEntity.musicFile);
        }
        return musicInfo;
    }

    void showNoDataToast()
    {
        Toast.makeText(getActivity(), getResources().getString(R.string.vc_edit_page_no_data), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onProgress(double progress)
    {

    }
    /**
     * Pushes the volumes to the player and forces the original track to 0 when
     * originalAudioEnabled is false; for example, (70, 40) plays as (0, 40) with original audio
     * off. With updateProgressFlag set, it also enables both bars and moves their thumbs to the
     * given values, so the original bar shows 70 even while muted.
     */
    void applyVolume(int originVolume, int bgmVolume, boolean updateProgressFlag)
    {
        if (this.player != null)
        {
            // 是否启用了原音，开启原音则设置声音，关闭原音则原音音量为0
            if (this.originalAudioEnabled)
            {
                this.player.setVolume(originVolume, bgmVolume);
            }
            else
            {
                this.player.setVolume(0, bgmVolume);
            }
        }
        if (updateProgressFlag && this.volumeBar != null)
        {
            this.volumeBar.setOriginVolumeBarEnable(true);
            this.volumeBar.setBGMVolumeBarEnable(true);
            this.volumeBar.setProgresses(originVolume,bgmVolume);
        }
    }

    @Override
    public void onFrame(final Bitmap b)
    {

    }

    @Override
    public void onViewClick(View v) {
        if (volumeBar != null)
        {
            volumeBar.getVisibility();
        }
    }

    /**
     * Enables the original bar only when originalAudioEnabled is true, and the music bar only when
     * editData.overlayList has at least one entry. A bar is reset to 90 when updateProgressFlag is
     * true or the bar was disabled before, so a bar the user has already set keeps its value on
     * later calls with false. volumeBar must be non-null.
     */
    void updateVolumeBars(boolean updateProgressFlag)
    {
        if (this.originalAudioEnabled)
        {
            if (updateProgressFlag || !this.volumeBar.isOriginEnabled())
            {
                this.volumeBar.setOriginProgress(90);    // 默认原音音量为90
            }
            this.volumeBar.setOriginVolumeBarEnable(true);
        }
        else
        {
            this.volumeBar.setOriginVolumeBarEnable(false);
        }
        if (this.editData != null && this.editData.overlayList != null && this.editData.overlayList.size() > 0)    // overlayList为配乐
        {
            if (updateProgressFlag || !this.volumeBar.isBgmEnabled())
            {
                this.volumeBar.setBGMProgress(90);
            }
            this.volumeBar.setBGMVolumeBarEnable(true);
        }
        else
        {
            this.volumeBar.setBGMVolumeBarEnable(false);
        }
    }

    /**
     * Accepts media whose duration is at least 3000 - 100 = 2900 in mvModel's units, so 2950
     * passes and 2800 fails; a path that yields no model or no mvModel fails.
     */
    boolean isDurationValid(String path)
    {
        MediaModel model = MediaUtils.createMediaModel(path);
        if (model != null && model.mvModel != null && model.mvModel.getDuration() >= (3000 - 100))
        {
            return true;
        }
        return false;
    }

    void exitEditPage()
    {
        showNoDataToast();
        // The fragment must be attached, because finish is called on getActivity() without a null
        // check.
        Activity activity = this.getActivity();
        activity.finish();
    }

    /**
     * Toggles only musicCutLayout, the cut-music control: alpha 1.0 and enabled, or alpha 0.3 and
     * disabled.
     */
    void setNextEnabled(boolean enabled)
    {
        if (enabled)
        {
            this.musicCutLayout.setAlpha(1.0f);
            this.musicCutLayout.setEnabled(true);
        }
        else
        {
            this.musicCutLayout.setAlpha(0.3f);
            this.musicCutLayout.setEnabled(false);
        }
    }

    /**
     * Fills draftModel, videoPath, editSource, extraData, musicEntity and editData from the
     * fragment arguments. It runs in onCreate, before onCreateView, because initViews and
     * updateVolumeBars read these fields. With no arguments every field keeps its default and
     * editData stays null.
     */
    void parseArguments()
    {
        Bundle args = this.getArguments();
        if (args == null) return;
        this.draftModel = (DraftModel) args.getParcelable("key_draft_model");    // 获得编辑信息
        if (draftModel == null)    // 草稿为空直接结束当前页面
        {
            exitEditPage();
            return;
        }
        this.videoPath = UgcPathUtils.buildOutputPath(getActivity(), draftModel.draftTitle, false);    // 视频输出地址
        List<RecordLoadingInfo> recordInfos = draftModel.recordLoadingInfos;
        editSource = args.getInt("key_edit_source", 0);
        extraData = (VideoExtraDataTransferBean) args.getSerializable("key_video_ugc_extra_data_transfer_bean");
        MusicEntity musicEntity = null;
        // Music by source: 1 takes extraData's entity, 2 takes the draft's dubbing entity when
        // there is one, and everything else, including 2 without a dubbing entity, takes the
        // draft's background entity.
        if (editSource == 1)
        {
            musicEntity = extraData != null ? extraData.musicEntity : null;
        }
        else if (editSource == 2 && draftModel.dubbingMusicEntity != null)
        {
            musicEntity = draftModel.dubbingMusicEntity;
        }
        else
        {
            musicEntity = draftModel.bgMusicEntity;
        }
        this.musicEntity = musicEntity;
        final ArrayList<MediaModel> mediaList = new ArrayList<>();
        // editSource 1, or 2 with recordState 1, uses only the rotated local video. Otherwise the
        // draft's cover file is used if it exists, or else each existing image path becomes a
        // media model.
        if (this.editSource == 1
                || (this.editSource == 2
                && this.draftModel.recordState == 1)
                )
        {
            LocalVideoEditInfo localVideoEditInfo = this.draftModel.localVideoEditInfo;
            if (localVideoEditInfo != null && FileUtil.pathExists(localVideoEditInfo.rotatedVideoPath))    // 旋转后的视频
            {
                MediaModel model = MediaUtils.createMediaModel(localVideoEditInfo.rotatedVideoPath);    // 创建视频model类
                if (model != null)
                {
                    mediaList.add(model);    // 添加到媒体列表中
                }
                else
                {
                    this.exitEditPage();
                }
            }
            else
            {
                this.exitEditPage();
            }
        }
        else
        {
            String coverPath = draftModel.coverPath;
            if (FileUtil.pathExists(coverPath))
            {
                MediaModel model = MediaUtils.createMediaModel(coverPath);
                if (model != null)
                {
                    mediaList.add(model);
                }
            }
            else    // 添加图片列表
            {
                List<String> imageList = draftModel.imagePaths;
                if (imageList != null && imageList.size() > 0)
                {
                    for (int i = 0; i < imageList.size(); i++)
                    {
                        // Missing image files and images that yield no model are skipped, so
                        // mediaList may hold fewer entries than imagePaths.
                        String imagePath = imageList.get(i);
                        if (FileUtil.pathExists(imagePath))
                        {
                            MediaModel model = MediaUtils.createMediaModel(imagePath);
                            if (model != null)
                            {
                                mediaList.add(model);
                            }
                        }
                    }

                }
            }
        }

        if (mediaList.isEmpty())    // 没有使用的媒体，结束本页
        {
            exitEditPage();
        }
        final ArrayList<MediaModel> audioList = new ArrayList<MediaModel>();
        // A track that loads mutes the original audio unless editSource is 1; a music entity whose
        // file is missing adds no audio and leaves originalAudioEnabled true.
        if (this.musicEntity != null && FileUtil.pathExists(musicEntity.musicFilePath))
        {
            MediaModel model = MediaUtils.createAudioMediaModel(musicEntity.musicFilePath);
            if (model != null)
            {
                audioList.add(model);
                if (this.editSource != 1)
                {
                    originalAudioEnabled = false;
                }
            }
        }
        int isJumpToEditMode = args.getInt("key_video_ugc_record_jump_to_edit_mode",0);    // 跳转到编辑页的模式
        ArrayList<MediaModel> cooperationList = null;
        String cooperationPath = args.getString("key_video_ugc_mode_cooperation_path");    // 选中的合拍视频的本地路径
        // A cooperation path gives a one-entry list starting at time 0; if no usable model can be
        // made, the list is empty but not null.
        if (!TextUtils.isEmpty(cooperationPath))
        {
            cooperationList = new ArrayList<>();
            MediaModel model = MediaUtils.createMediaModel(cooperationPath);
            if (model != null && model.mvModel != null)
            {
                model.mvModel.setPath(cooperationPath);
                model.mvModel.setStartTime(0);
                cooperationList.add(model);    // 添加合拍视频
            }
        }
        // The output size defaults to the screen width and getFullscreenHeight; mode 1 forces 720
        // x 1280, and the mode value is also passed on as inputType.
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = getFullscreenHeight();
        if (isJumpToEditMode == 1)    // 模式1时固定为720*1280
        {
            screenWidth = 720;
            screenHeight = 1280;
        }
        // 3 * 1024 * 1024 = 3145728.
        int bitrate = 3 * 1024 * 1024;
        int fps = 25;
        int inputType = isJumpToEditMode;
        this.editData = new VideoEditData(mediaList, cooperationList, audioList, screenWidth, screenHeight, bitrate, fps, inputType
                , VideoEditData.buildMediaModel(mediaList,audioList,draftModel.cutMusicInfo));
        // 确认是否是横向视频
        if (mediaList.size() > 0)
        {
            MediaModel model = mediaList.get(0);
            if (model != null)
            {
                boolean isLandscape = false;
                if (model.mvModel != null)
                {
                    // Landscape means width greater than height, so a square frame, or a model
                    // without mvModel, keeps the default speed.
                    isLandscape = model.mvModel.getWidth() > model.mvModel.getHeight();
                }
                if (isLandscape)
                {
                    this.editData.speed = 0;    // 横屏视频
                }
            }
        }
    }

    void setBottomButtonsVisible(boolean visible)
    {
        // bottomButtonsLayout is looked up on the first call and cached, so rootView must already
        // be inflated.
        if (this.bottomButtonsLayout == null)
        {
            this.bottomButtonsLayout = this.rootView.findViewById(R.id.btn_ll);
        }
        // Every caller passes true as a panel (or a seek) takes the bar's place and false as it ends.
        if (visible)
        {
            // true fades the bottom buttons and backLayout out; false fades them back in.
            ViewUtils.fadeOut(this.bottomButtonsLayout);
            ViewUtils.fadeOut(backLayout);
        }
        else
        {
            ViewUtils.fadeIn(this.bottomButtonsLayout);
            ViewUtils.fadeIn(backLayout);
        }
    }

    /**
     * Creates extraData if it is absent and copies musicEntity into it, null included. goToPublish
     * and the back listener call this before reading extraData, so extraData is non-null
     * afterwards.
     */
    void syncMusicEntity()
    {
        if (this.extraData == null)
        {
            this.extraData = new VideoExtraDataTransferBean();
        }
        this.extraData.musicEntity = musicEntity;
    }

    @Override
    public void onEnabledChanged(boolean enabled)
    {
        // Called through SwitchListener: enabled fades the background view out, disabled goes
        // through showBackground.
        if (enabled)
        {
            this.hideBackground();    // 隐藏背景View
        }
        else
        {
            this.showBackground();
        }
    }
    /**
     * Binds the views and click listeners on rootView. It relies on parseArguments having run,
     * since it reads draftModel, musicEntity and, through updateVolumeBars, editData.
     */
    void initViews()
    {
        this.backLayout = this.rootView.findViewById(R.id.vc_fragment_edit_back_ll);
        this.backLayout.setOnClickListener(new BackClickListener(this));
        this.backIcon = (ImageView) this.rootView.findViewById(R.id.vc_fragment_edit_back);
        this.backText = (TextView) this.rootView.findViewById(R.id.vc_fragment_edit_back_text);
        if (this.draftModel != null && this.draftModel.isFinished)
        {
            this.backText.setVisibility(View.VISIBLE);
        }
        else
        {
            this.backText.setVisibility(View.GONE);
        }
        this.filterIcon = (ImageView) this.rootView.findViewById(R.id.btn_filter_choose_icon);
        this.filterIcon.setOnClickListener(new FilterClickListener(this));
        this.musicIcon = (ImageView) this.rootView.findViewById(R.id.btn_music_choose_icon);
        this.musicCover = (SimpleDraweeView) rootView.findViewById(R.id.btn_music_cover);
        this.musicIcon.setOnClickListener(new MusicClickListener(this));
        if (this.musicEntity != null && this.musicEntity.musicImageUrl != null)
        {
            this.musicCover.setVisibility(View.VISIBLE);
            this.musicCover.setImageURI(this.musicEntity.musicImageUrl);
        }
        this.nextButton = (TextView) this.rootView.findViewById(R.id.btn_next);
        this.nextButton.setOnClickListener(new NextClickListener(this));

        this.volumeBar = (VideoSeekBarView) this.rootView.findViewById(R.id.volume_seek_bar);
        ViewGroup.LayoutParams volumeBarLayoutParams = this.volumeBar.getLayoutParams();
        // The bottom-alignment rule is added only when the bar's parent uses RelativeLayout
        // params; other layout params are left as they are.
        if (volumeBarLayoutParams instanceof RelativeLayout.LayoutParams)
        {
            RelativeLayout.LayoutParams volumeBarRelativeLayoutParams = (RelativeLayout.LayoutParams) volumeBarLayoutParams;
            volumeBarRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            this.volumeBar.setLayoutParams(volumeBarRelativeLayoutParams);
        }

        // Dragging applies the volumes live without moving the bar's own thumbs, because the flag
        // is false.
        this.volumeBar.setOnVolumeChangeListener(new VideoSeekBarView.OnVolumeChangeListener() {
            @Override
            public void onVolumeChanged(int originVolume, int BGMVolume) {
                // 拖动滚动条中的游标时，调用的接口。此时游标的position为originVolume和BGMVolume
                applyVolume(originVolume, BGMVolume, false);
            }
        });
        this.volumeBar.setOnBtnClickListener(new VideoSeekBarView.OnBtnClickListener() {
            // 点击确定按钮时调用的接口
            @Override
            public void onConfirmClick(int originVolume, int BGMVolume) {
                if (volumeBar != null)
                {
                    volumeBar.setVisibility(View.GONE);
                }
                setBottomButtonsVisible(false);
                applyVolume(originVolume, BGMVolume, false);
            }

            @Override
            public void onCancelClick(int originVolume, int BGMVolume) {
                // Cancel hides the bar without re-applying volumes, so the player keeps whatever
                // the last drag set.
                if (volumeBar != null)
                {
                    volumeBar.setVisibility(View.GONE);
                }
                setBottomButtonsVisible(false);
            }
        });
        this.volumeIcon = (ImageView) this.rootView.findViewById(R.id.btn_volume_change_icon);
        this.volumeIcon.setOnClickListener(new VolumeClickListener(this));
        this.musicCutLayout = (LinearLayout) this.rootView.findViewById(R.id.btn_music_cut_icon_ll);
        this.musicCutLayout.setOnClickListener(new CutMusicClickListener(this));
        // With no music, the cut-music control starts dimmed and disabled.
        if (this.musicEntity == null)
        {
            this.setNextEnabled(false);
        }
        // true resets each bar that gets enabled to 90.
        this.updateVolumeBars(true);    // 使用默认音量初始化
        TouchScaleUtil.addScaleTouchEffect(filterIcon);
        TouchScaleUtil.addScaleTouchEffect(musicIcon);
        TouchScaleUtil.addScaleTouchEffect(this.volumeIcon);
		
        // 选择封面的UI相关
        this.coverIcon = (ImageView) this.rootView.findViewById(R.id.btn_choose_cover_icon);
        TouchScaleUtil.addScaleTouchEffect(this.coverIcon);
        this.coverLayout = (ViewGroup) this.rootView.findViewById(R.id.btn_choose_cover_ll);
        this.coverLayout.setOnClickListener(new CoverClickListener(this));
    }

    @Override
    public void onSeekingChanged(boolean seeking)
    {
        // Seeking hides the bottom bar and its end restores it; handleBackPressed reuses this with
        // false after closing the volume bar.
        setBottomButtonsVisible(seeking);
    }

    void loadFilters()
    {
        // A null result keeps the current list, which starts empty.
        List<FilterBean> filterList = FilterController.loadFilters(this.getActivity());
        if (filterList != null)
        {
            this.filterList = filterList;
        }
    }

    /**
     * Returns true when an open panel takes the back press, checked in this order: the music-cut
     * panel (which gets playPreview), the visible volume bar, then the cover picker. Returns false
     * when none of the three is open.
     */
    public boolean handleBackPressed()
    {
        if (this.musicCutView != null && this.musicCutView.isShowing())
        {
            this.musicCutView.playPreview();
            return true;
        }
        else if (this.volumeBar != null && this.volumeBar.getVisibility() == View.VISIBLE)
        {
            this.volumeBar.setVisibility(View.GONE);// 点击系统返回时隐藏音量控制
            onSeekingChanged(false);
            return true;
        }
        else if (this.coverChooseController != null && coverChooseController.isCoverVisible())
        {
            this.coverChooseController.showCoverPicker(false);    // 关闭封面选择界面
            return true;
        }
        return false;
    }

    /**
     * Runs on the UI thread after export and does nothing while detached. An output shorter than
     * isDurationValid allows restarts preview playback, only if the fragment is resumed, and shows
     * a toast instead of publishing.
     */
    void goToPublish()
    {

        if (this.getActivity() == null || !this.isAdded())
        {
            return;
        }
        // videoPath是编译后视频的输出路径
        if (!this.isDurationValid(this.videoPath))
        {
            if (this.isResumed())
            {
                // 重新播放
                this.player.start(this.editData);
            }
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    Toast.makeText(getActivity(), getResources().getString(R.string.vc_click_next_step_too_short_toast), Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        Intent intent = new Intent(getActivity(),UserVideoUploadActivity.class);
        if (this.draftModel != null)
        {
            intent.putExtra("INTENT_DRAFT_ID", this.draftModel.draftTitle);
        }
        intent.putExtra("INTENT_VIDEO_PATH",this.videoPath);    // 编译后的视频的输出路径
        // This guarantees extraData is non-null before musicInfo is assigned on it below.
        this.syncMusicEntity();
        final Map<String,String> musicInfo = this.buildMusicInfoMap(this.extraData == null ? null : this.extraData.musicEntity);
        this.extraData.musicInfo = musicInfo;
        intent.putExtra("INTENT_EXTRA_DATA",this.extraData);
        // The cover path is passed only after one has been chosen in the cover picker.
        if (coverChooseController != null && !TextUtils.isEmpty(coverChooseController.getCoverPath()))    // 封面路径
        {
            intent.putExtra("INTENT_COVER_PATH", coverChooseController.getCoverPath());
        }
        BaseActivity.putSourceExtras(intent, getRpage(), "bottom", "next");
        intent.setAction("com.iqiyi.wow.user.video.upload");
        startActivity(intent);
    }

    /**
     * Uses the cached height when it is at least the screen height; otherwise it rereads
     * INT_UGC_FULLSCREEN_HEIGHT, default -1, into the cache. For example, with a screen height of
     * 1920 and the setting absent, the cache becomes -1 and 1920 is returned; a stored 2000 is
     * cached and returned.
     */
    int getFullscreenHeight()
    {
        if (StateHolder.cachedValue < ViewUtils.getScreenHeight())
        {
            StateHolder.cachedValue = SettingSPKit.getInstance().getInt("INT_UGC_FULLSCREEN_HEIGHT", -1);
            if (StateHolder.cachedValue < ViewUtils.getScreenHeight())
            {
                return ViewUtils.getScreenHeight();
            }
        }
        return StateHolder.cachedValue;
    }

    /**
     * Creates the dialog once; it is made non-cancelable so back cannot close it during export,
     * and a call while it is already showing does nothing.
     */
    void showLoading()
    {
        if (loadingDialog == null)
        {
            loadingDialog = new LoadingDialog(getContext());
        }
        if (!loadingDialog.isShowing())
        {
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    void dismissLoading()
    {
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            try
            {
                loadingDialog.dismiss();
            }
            catch (Throwable t)
            {

            }
        }
    }

    /**
     * Returns false for a missing editData, a null or empty videoList, or any entry whose mvModel
     * path does not exist; one bad entry fails the whole list.
     */
    boolean allMediaValid()
    {
        if (this.editData == null
                || this.editData.videoList == null
                || this.editData.videoList.size() < 1)
        {
            return false;
        }
        for (MediaModel model : this.editData.videoList)
        {
            boolean valid = false;
            if (model != null && model.mvModel != null)
            {
                String path = model.mvModel.getPath();
                if (FileUtil.pathExists(path))
                {
                    valid = true;
                }
            }
            if (!valid) return false;
        }
        return true;
    }

    /**
     * Returns true when videoPath already exists or its parent directory exists; otherwise it
     * returns the result of mkdirs on that parent.
     */
    boolean ensureOutputDirectory()
    {
        File videoPathFile = new File(videoPath);
        if (videoPathFile.exists())    // 如果输出的视频地址已经有了，就无需处理了
        {
            return true;
        }
        String parentDir = videoPathFile.getParent();
        // 验证输出的地址的父目录是否存在，如果存在，无需创建
        File uposFile = new File(parentDir);
        if (!uposFile.exists())    // 如果不存在，则需要创建
        {
            return uposFile.mkdirs();    // 创建多层目录
        }
        return true;
    }

    /**
     * Returns {original, music} volumes. The original is 0 when originalAudioEnabled is false, and
     * 90 is returned for either value when volumeBar is null. For example, original off with the
     * music bar at 60 gives {0, 60}.
     */
    @Override
    public int[] getDimensions() {
        if (this.originalAudioEnabled)
        {
            return new int[] {
                volumeBar != null ? volumeBar.getOriginVolume() : 90,
                volumeBar != null ? volumeBar.getBGMVolume() : 90
            };
        }
        else
        {
            return new int[] {
                0, volumeBar != null ? volumeBar.getBGMVolume() : 90
            };
        }
    }

    @Override
    protected boolean noStatusBar()
    {
        return true;
    }

    /**
     * backgroundView is looked up on first use by hideBackground or showBackground.
     */
    View findBackgroundView()
    {
        if (this.backgroundView == null)
        {
            this.backgroundView = this.rootView.findViewById(R.id.vc_fragment_edit_bg);
        }
        return this.backgroundView;
    }

    void hideBackground()
    {
        ViewUtils.fadeOut(findBackgroundView());
    }

    void showBackground()
    {
        findBackgroundView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 400, the one MusicClickListener uses, is handled here. Result 101
        // removes the background music; any other result tries to apply the picked track.
        if (requestCode == 400)
        {
            if (resultCode == 101)
            {
                // remove background music
                this.musicEntity = null;
                ViewUtils.fadeOut(this.musicCover);
                if (this.editData != null && this.editData.overlayList != null)
                {
                    this.editData.overlayList.clear();    // 清除全局配乐/背景音乐
                }
                if (draftModel != null)
                {
                    draftModel.dubbingMusicEntity = null;    // 清除背景音乐信息
                    // draftSaver is created in onCreateView, so this path relies on the view
                    // having been created.
                    draftSaver.updateDraftState(draftModel, 2);
                }
                if (musicCutView != null)
                {
                    // The cut panel is reset against the draft whose dubbing entity was just
                    // cleared.
                    musicCutView.resetMusicStart(draftModel);    // 音乐信息变了，音乐裁剪信息也要变
                }
                if (this.musicEntity != null)
                {
                    this.setNextEnabled(true);
                }
                else
                {
                    this.setNextEnabled(false);
                }
            }
            else
            {
                MusicEntity musicEntity = null;
                if (data != null)
                {
                    musicEntity = data.getParcelableExtra("musicEntity");
                }
                // No extra, a missing file or no audio model leaves the current music and overlay
                // untouched.
                if (musicEntity != null && FileUtil.pathExists(musicEntity.musicFilePath))
                {
                    MediaModel model = MediaUtils.createAudioMediaModel(musicEntity.musicFilePath);
                    if (model == null)
                    {
                        return;
                    }
                    // Called before the overlay is replaced; with the flag true it also re-enables
                    // both bars and sets their thumbs to the values just read from them.
                    applyVolume(volumeBar.getOriginVolume(), volumeBar.getBGMVolume(), true);
                    if (this.editData.overlayList == null)    // overlay:覆盖
                    {
                        this.editData.overlayList = new ArrayList<>();
                    }
                    // Clearing before adding keeps overlayList at one entry, so the new track
                    // replaces any earlier one.
                    this.editData.overlayList.clear();
                    this.editData.overlayList.add(model);
                    this.draftModel.dubbingMusicEntity = musicEntity;
                    this.musicEntity = musicEntity;
                    this.draftSaver.updateDraftState(draftModel, 2);

                    musicCover.setVisibility(View.VISIBLE);
                    musicCover.setImageURI(musicEntity.musicImageUrl);
                    if (musicCutView != null)
                    {
                        // 重新载入最新的音乐信息
                        musicCutView.resetMusicStart(draftModel);
                    }
                }
                else
                {
                    return;
                }
                if (this.musicEntity != null)
                {
                    this.setNextEnabled(true);
                }
                else
                {
                    this.setNextEnabled(false);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Arguments are parsed here, before onCreateView, so the views and player can be set up
        // from editData and the draft.
        this.parseArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView and player must be set before initViews and the listener classes, which reach
        // them through this fragment.
        this.rootView = inflater.inflate(R.layout.vc_fragment_video_edit, container, false);
        this.player = (VideoPlayViewGPU) rootView.findViewById(R.id.videoedit_player_view);    // 视频视图
        this.player.registerEditEngineCallback(this);
        this.player.setVideoEditViewListener(this);
        this.draftSaver = new DraftRepository(this.getContext());
        // Saves the draft state as soon as the view is built, using the draftModel read in
        // onCreate.
        draftSaver.updateDraftState(draftModel, 2);
        this.loadFilters();    // 加载预设的滤镜
        this.initViews();
        return rootView;
    }

    @Override
    public void onDestroy()
    {
        // Detaches this fragment from the player callbacks, releases the cut and cover panels, and
        // drops pending seek messages so PlaybackSeekHandler does not touch the player after
        // destruction.
        super.onDestroy();
        // 解除播放器的回调
        if (this.player != null)
        {
            this.player.unregisterEditEngineCallback(this);
            this.player.unregisterVideoExportListener(this);
        }
        // 取消裁剪的回调接口，释放资源
        if (this.musicCutView != null)
        {
            this.musicCutView.release();
            this.musicCutView.setListener(null);
        }

        // 封面选择的onDestroy
        if (this.coverChooseController != null)
        {
            this.coverChooseController.release();
        }
        if (this.seekHandler != null)
        {
            this.seekHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public Map<String, String> onGetPingbackParams()
    {
        // Adds circleid from the community entity when extraData carries one; otherwise the base
        // class supplies the params.
        if (this.extraData != null && this.extraData.communityEntity != null)
        {
            return PingbackParamsBuilder.create()
                    .put("circleid", String.valueOf(this.extraData.communityEntity.communityId))
                    .build();
        }
        return super.onGetPingbackParams();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.player != null)
        {
            // The cover picker's time is stored before stop(), while the player still reports a
            // position.
            if (this.coverChooseController != null && this.coverChooseController.isCoverVisible())
            {
                this.coverChooseController.setCurrentTime(this.player.getCurrentPlayTime());
            }
            this.player.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.player != null)
        {
            // An export in progress is resumed rather than restarted. With the cover picker open,
            // playback restarts and a what=1 message carrying the clamped time goes to
            // PlaybackSeekHandler, which waits for playback before seeking.
            if (this.player.isExporting())
            {
                this.player.resume();    // 恢复导出
            }
            else if (this.coverChooseController != null && this.coverChooseController.isCoverVisible())
            {
                this.player.start(this.editData);
                if (seekHandler == null)
                {
                    seekHandler = new PlaybackSeekHandler(Looper.getMainLooper());
                }
                Message message = Message.obtain();
                message.what = 1;
                message.obj = this.coverChooseController.getClampedTime();
                seekHandler.sendMessage(message);
            }
            else
            {
                this.player.start(this.editData);
            }
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * Polls every SEEK_RETRY_LIMIT (50) ms until the player reports playing, then pauses and seeks
     * to the Long in message.obj, or to 0 for any other obj. After 50 retries, about 50 x 50 =
     * 2500 ms, it pauses and seeks anyway. It reads player, seekRetryCount and seekHandler from
     * the enclosing fragment.
     */
    class PlaybackSeekHandler extends Handler
    {
        public PlaybackSeekHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message message)
        {
            if (message.what == 1 && player != null)
            {
                if (player.isPlaying() || seekRetryCount >= 50)    // 开始播放或重试次数用尽时，暂停并跳转
                {
                    seekRetryCount = 0;
                    player.pause();
                    if (message.obj instanceof Long)
                    {
                        player.seekToTime((long) message.obj);
                    }
                    else
                    {
                        player.seekToTime(0);
                    }
                }
                else
                {
                    seekRetryCount++;
                    Message retryMessage = Message.obtain();
                    retryMessage.what = 1;
                    retryMessage.obj = message.obj;
                    // A fresh message is posted because the one being handled is recycled after
                    // handleMessage returns.
                    seekHandler.sendMessageDelayed(retryMessage, SEEK_RETRY_LIMIT);
                }
            }
        }
    }

    /**
     * Handles the back control and is routed like the other editor listeners, through a join point
     * and a closure handed to ViewClickAspect.
     */
    static class BackClickListener implements View.OnClickListener
    {
        private static JoinPoint.StaticPart clickJoinPoint = null;
        final VideoEditFragment fragment;

        BackClickListener(VideoEditFragment fragment) {
            this.fragment = fragment;
        }

        static {
            initJoinPoint();
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            ViewClickAspect aspect = ViewClickAspect.getInstance();
            Object[] args = {this, v, joinPoint};
            aspect.aroundDebouncedOnClick(new EditBackClickClosure(args).linkClosureAndJoinPoint(69648));
        }

        private static void initJoinPoint()
        {
            Factory factory = new Factory("VideoEditFragment.java", BackClickListener.class);
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.fragment.VideoEditFragment$1", "android.view.View", "v", "", "void"), 328);
        }

        static final void onClickAdvice(BackClickListener listener, View v, JoinPoint jp) {
            try
            {
                // Unless editSource is 1, back reopens the recorder with the draft and the synced
                // extraData before finishing; with editSource 1 or no draft it only finishes.
                if (listener.fragment.draftModel != null && listener.fragment.editSource != 1)
                {
                    listener.fragment.syncMusicEntity();
                    VideoRecordActivity.start(listener.fragment.getActivity(),
                            listener.fragment.draftModel.draftDescription,
                            listener.fragment.extraData,
                            2,
                            listener.fragment.draftModel,
                            listener.fragment.getS2(),
                            listener.fragment.getS3(),
                            listener.fragment.getS4()
                            );
                }
                // The activity is finished in every case, after the optional recorder start, and
                // the pingback is sent after that.
                listener.fragment.getActivity().finish();    // 关闭整个编辑页面
                PingbackSender.sendClickPingback(listener.fragment.getCe(), listener.fragment.getRpage(), "left_top_button", "return");    // 统计
            }
            finally
            {
                ViewClickAspect.getInstance().onClick(jp);
            }
        }
    }
}
