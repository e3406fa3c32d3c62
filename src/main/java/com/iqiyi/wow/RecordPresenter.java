/*
 * Coordinates one recording screen: the camera recorder, the background music player, the progress
 * bar, the shutter button, an optional video previewer and the draft repository. Shutter taps and
 * long presses call updateRecordingState. It either starts a new segment in a fresh cache file or,
 * while recording, finishes it by pausing music, stopping the recorder, cutting the progress bar
 * and appending a RecordLoadingInfo. Recorder callbacks are posted to a main-looper Handler, whose
 * start message starts the bar, music, preview and button animation and whose end message updates
 * the button and adds the file to the draft. recordInfos is the same list object the progress view
 * draws, so adding or removing segments here changes the bar's separators and recorded time.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.news.videougc.common.bean.CutMusicInfo;
import com.iqiyi.news.videougc.common.bean.DraftModel;
import com.iqiyi.news.videougc.common.bean.RecordLoadingInfo;
import com.iqiyi.news.videougc.common.bean.UGCExtraInfo;
import com.iqiyi.news.videougc.common.bean.VideoUGCStartInfo;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.android.widgets.FastVideoView;

import venus.MusicEntity;

public class RecordPresenter implements CameraRecorder.RecordListener {

    static final String TAG = "aes";
    /*
    相机引擎
     */
    protected CameraRecorder control;
    /*
    背景音乐
     */
    protected MusicEntity music;
    protected AudioPlayer musicController;
    /*
    进度条控制view
     */
    protected ShutterButtonController progressController;
    /**
     * Shared by reference with progressView, whose drawing and duration math see every change made
     * here.
     */
    protected List<RecordLoadingInfo> recordInfos = new ArrayList<>();
    protected Context context;
    protected RecordLoadingView progressView;
    /*
    视频预览界面
     */
    protected VideoPreviewer previewer;
    /**
     * 草稿箱
     */
    protected DraftModel draft;
    /**
     * 草稿箱
     */
    protected DraftRepository draftManager;
    protected VideoUGCStartInfo startInfo;
    /**
     * Set on the first started segment or when a draft is loaded, so tryStartRecording creates a
     * draft at most once.
     */
    protected volatile boolean started = false;
    @Nullable
    protected GestureSurfaceView session;
    /**
     * Path of the file most recently handed to the recorder; empty until the first start.
     */
    protected String lastFilePath = "";
    protected OnReadyCallback readyCallback;
    protected RecordControlCallback stateCallback;
    /**
     * 控制状态回调
     */
    public interface RecordControlCallback {
        void onRecordStateChanged(boolean record);
        void onRecordLimit();
    }

    Handler handler;

    public interface OnReadyCallback {
        void onReady();
    }

    public RecordPresenter(Context context, CameraRecorder session, RecordLoadingView progressView,
            LottieAnimationView lottieBtn, IndexSelectorView smoothScroller,
            @Nullable GestureSurfaceView sessionView, VideoUGCStartInfo info, MusicEntity music, DraftModel model) {
        this.context = context;
        this.control = session;
        this.control.setRecordListener(this);
        this.startInfo = info;
        this.music = music;
        this.draft = model;
        this.session = sessionView;
        this.progressView = progressView;
        // Without start info the bar spans 90000 ms with a 5000 ms minimum; start info whose
        // durations are invalid leaves the view's own defaults in place.
        this.progressView.setDurations(info == null ? 90000 : info.maxDuration, info == null ? 5000 : info.minDuration);
        this.progressView.setList(recordInfos);
        musicController = new AudioPlayer();
        progressController = new ShutterButtonController(context, lottieBtn, smoothScroller,
                sessionView);
        progressController.setListener(new ShutterButtonController.ShutterListener() {
            @Override
            public void onSingleTap() {
                updateRecordingState();
            }

            @Override
            public void onLongPress(boolean isZooming) {
                updateRecordingState();
            }
        });
        initDraftManager(context);
        initHandler();
    }

    @Override
    public void onRecordStart() {
        // The start message is sent only when the recorder reports it has started.
        if (handler != null && control != null && control.isStarted()) {
            // 拍摄开始
            handler.sendEmptyMessage(201);
        }

    }

    public void setSpeedLevel(int level) {
        if (musicController != null && progressView != null) {
            musicController.setSpeedLevel(level);
            progressView.setSpeedLevel(level);
        }
    }

    protected void initDraftManager(Context context) {
        draftManager = new DraftRepository(context);
    }

    public void setCutMusic(CutMusicInfo info) {
        if (musicController != null) {
            musicController.setCutMusicInfo(info);
        }
        if (draft != null) {
            draft.cutMusicInfo = info;
        }
    }

    public void initPreviewer(GestureSurfaceView session, FastVideoView videoView, String file, long duration) {
        if (progressView != null) {
            // The preview's duration becomes the bar's full length with a 1 ms minimum; a duration
            // of 1 or less is rejected by setDurations and the old lengths stay.
            progressView.setDurations(duration, 1);
        }
        previewer = new VideoPreviewer(context, session, videoView, file);
    }

    public void setProgressLoadingCallback(RecordLoadingView.LoadingCallback callback) {
        if (progressView != null) {
            progressView.setOnLoadingCallBack(callback);
        }
    }

    public void setLoadingCallback(OnReadyCallback callback) {
        this.readyCallback = callback;
    }

    public void setStateCallback(RecordControlCallback callback) {
        this.stateCallback = callback;
    }

    public void setRecordInfos(List<RecordLoadingInfo> infos, @Nullable UGCExtraInfo extraInfo) {
        if (infos == null) {
            return;
        }
        recordInfos = infos;
        if (progressView != null) {
            progressView.setList(recordInfos);
            // Bar and music resume at the last segment's end, or at 0 for an empty list;
            // commitCurrentValue makes that the next animation's start and marks the bar finished
            // if it is full.
            progressView.setCurrentValue(getLastRecordInfo() != null ? getLastRecordInfo().endValue : 0);
            progressView.commitCurrentValue();
            progressView.invalidate();
        }
        if (musicController != null) {
            musicController.seekTo(getLastRecordInfo() != null ? getLastRecordInfo().musicValue : 0);
        }
        if (extraInfo != null && progressController != null) {
            // Single-click drafts put the shutter controller in mode 0, all others in mode 1.
            progressController.setMode(extraInfo.isSingleClick ? 0 : 1);
        }
    }


    public void setMusic(MusicEntity music) {
        this.music = music;
        if (musicController != null) {
            // music must not be null, since its file path is read directly.
            musicController.setMusic(music.musicFilePath, false);
        }
        if (draft != null && draftManager != null) {
            draft.bgMusicEntity = music;
            draftManager.updateDraftState(draft, 1);
        }
    }

    protected void updateDraftFile(boolean include, String lastFilePath) {
        // Nothing is written for a finished draft or one without a path list.
        if (draft == null
                || draftManager == null
                || draft.imagePaths == null
                || draft.isFinished) {
            return;
        }
        if (include) {
            // The contains check keeps a path from being listed twice.
            if (!draft.imagePaths.contains(lastFilePath)) {
                draft.imagePaths.add(lastFilePath);
            }
        } else {
            draft.imagePaths.remove(lastFilePath);
        }
        draftManager.updateDraftState(draft, 1);
    }


    public boolean removeRecordInfo(RecordLoadingInfo info) {
        if (control == null || progressView == null || musicController == null
                || recordInfos == null) {
            // Returns true in every case, including missing dependencies or a segment that was not
            // in the list.
            return true ;
        }
        // After removal, music, progress and previewer all rewind to the segment now last.
        // The removed segment's own file path is then dropped from the draft.
        if (recordInfos.remove(info)) {
            musicController.applyLoadingInfo(getLastRecordInfo());
            progressView.seekToInfo(getLastRecordInfo());
            if (previewer != null) {
                previewer.seekToSegment(getLastRecordInfo());
            }
            updateDraftFile(false, info.filePath);
        }
        return true;
    }

    public boolean tryStartRecording(boolean isForceReset) {
        if (control != null && progressView != null && musicController != null) {
            if (!progressView.isFinished()) {
                // The cache file is numbered by the current segment count, so with two finished
                // segments the new file gets index 2.
                lastFilePath = CacheFileHelper.createCacheFilePath(recordInfos.size());
                control.startRecording(lastFilePath,
                        SpeedRatios.getInverseSpeedRatio(musicController.getSpeedLevel()));
                // The draft is created after the recorder was asked to start, so with no finished
                // segment getLastFilePath already returns the new file.
                if (!started) {
                    started = true;
                    createDraft();
                }
                return true;
            } else {
                /*
                如果进度条已经结束了，则不允许在启动新的拍摄。
                 */
                long duration;
                // Limit shown is start info's maxDuration when positive, else the configured
                // maximum shot time, else 15000 ms; integer division shows 90000 as 90 s and 15500
                // as 15 s.
                if ((startInfo != null) && (startInfo.maxDuration > 0)) {
                    duration = startInfo.maxDuration;
                } else {
                    duration = UGCConfig.getMaxShotTime();
                }
                if (duration <= 0) {
                    duration = 15000;
                }
                if (context != null) {
                    Toast.makeText(context, "最多可拍摄" + duration / 1000 + "s", Toast.LENGTH_SHORT).show();
                }
                if (stateCallback != null) {
                    stateCallback.onRecordStateChanged(false);
                }
            }
        }
        // Reached when the bar is full or a dependency is missing; true is returned only when
        // recording was asked to start.
        return false;
    }

    public void updateRecordingState() {
        // Presses are ignored while the recorder is stopping.
        if (isPaused() || control == null) {
            return;
        }
        // Idle starts a segment and recording ends it; any other recorder state does nothing.
        if (control.isIdle()) {
            tryStartRecording(getLastRecordInfo() == null);
        } else if (control.isRecording()) {
            finishSegment();
        }
    }

    @Override
    public void onRecordEnd() {
        if (handler != null) {
            // 拍摄结束
            handler.sendEmptyMessage(200);
        }
    }

    void initHandler() {
        // The main looper runs these messages on the UI thread whichever thread calls
        // onRecordStart or onRecordEnd.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // 拍摄结束
                    case 200:
                        if (readyCallback != null) {
                            readyCallback.onReady();
                            // Cleared after its first use, so the ready callback fires only on the
                            // first end message.
                            readyCallback = null;
                        }
                        if (progressController != null) {
                            progressController.startRecordingAnimation();
                        }
                        if (stateCallback != null) {
                            stateCallback.onRecordLimit();
                        }
                        // Adds the last segment's file to the draft, or lastFilePath if no segment
                        // has been added yet.
                        updateDraftFile(true, getLastFilePath());
                        break;
                    // 拍摄开始
                    case 201:
                        if (progressView != null) {
                            // getLastRecordInfo() == null is true only before any segment is
                            // finished, so each component is told whether this is the first
                            // segment.
                            progressView.startAnimation(getLastRecordInfo() == null);
                        }
                        if (previewer != null) {
                            previewer.togglePlay(getLastRecordInfo() == null);
                        }
                        if (musicController != null) {
                            musicController.play(getLastRecordInfo() == null);
                        }
                        if (progressController != null) {
                            progressController.startAnimation(getLastRecordInfo() == null);
                        }
                        if (stateCallback != null) {
                            stateCallback.onRecordStateChanged(true);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    public void updateProgressView() {
        if (progressController != null) {
            progressController.reset();
        }
    }

    public boolean hasDraft() {
        if (draftManager != null && startInfo != null) {
            DraftModel loaded = draftManager.getLatestDraft(startInfo.draftKey);
            // True only when the latest draft for this key has at least one segment.
            return loaded != null && loaded.recordLoadingInfos != null
                    && loaded.recordLoadingInfos.size() > 0;
        }
        return false;
    }

    /**
     * 加载草稿
     */
    public void loadDraft() {
        if (draftManager != null && startInfo != null) {
            DraftModel loaded = draftManager.getLatestDraft(startInfo.draftKey);
            if (loaded != null) {
                draft = loaded;
                // The loaded draft replaces the current one; started is set so the next start
                // creates no new draft, and its segments become the shared list.
                music = draft.bgMusicEntity;
                started = true;
                setRecordInfos(draft.recordLoadingInfos, draft.ugcExtraInfo);
            }
        }
    }

    public boolean isPaused() {
        return control.isStopping();
    }

    public void deleteLastSegment() {
        if (progressView != null && getLastRecordInfo() != null) {
            removeRecordInfo(getLastRecordInfo());
        }
    }

    @Nullable
    public RecordLoadingInfo getLastRecordInfo() {
        // Null for an empty or null list.
        return (recordInfos != null && recordInfos.size() > 0) ? recordInfos.get(
                recordInfos.size() - 1) : null;
    }

    public String getLastFilePath() {
        return getLastRecordInfo() != null ? getLastRecordInfo().filePath : lastFilePath;
    }

    public AudioPlayer getMusicController() {
        return musicController;
    }

    public void release() {
        if (musicController != null) {
            musicController.reset();
        }
        if (draft != null) {
            /*
            重置一下dubbing
             */
            draft.dubbingMusicEntity = null;
        }
        music = null;
    }

    public DraftModel getDraft() {
        return draft;
    }

    public MusicEntity getMusic() {
        return music;
    }

    public boolean isEmpty() {
        // A null list counts as not empty.
        return recordInfos != null && recordInfos.size() == 0;
    }


    /**
     * 完成一个片段。
     */
    public void finishSegment() {
        if (control == null || progressView == null
                || musicController == null) {
            return;
        }
        // Each stop step is guarded on its own, so a failure while pausing music still lets the
        // recorder stop and the segment be stored.
        try {
            musicController.pause();
        } catch (Throwable e) {
            // 忽略暂停音乐的异常，继续停止拍摄
        }
        try {
            control.stopRecording();
        } catch (Throwable e) {
            // 忽略停止拍摄的异常
        }
        // recordCut must run before the segment is built: it stops the bar, fixes currentValue as
        // the segment's end and sets the duration read below.
        progressView.recordCut();
        // Both branches store the music position, file path, bar position, speed level and segment
        // duration; with a previewer the video position is stored too.
        if (previewer == null) {
            recordInfos.add(new RecordLoadingInfo(musicController.getCurrentPosition(), lastFilePath, progressView.getCurrentValue(), 0, musicController.getSpeedLevel(), progressView.getOnCutPlayDuration()));
        } else {
            recordInfos.add(new RecordLoadingInfo(musicController.getCurrentPosition(), lastFilePath, progressView.getCurrentValue(), 0, musicController.getSpeedLevel(), progressView.getOnCutPlayDuration(), previewer.getPosition()));
        }
        // Reported after the add, so the empty-list callback sees the new segment.
        progressView.refreshState();
        if (previewer != null){
            previewer.pause();
        }
    }


    protected void createDraft() {
        // An existing draft that already lists files is kept.
        if (draft != null && draft.imagePaths != null && draft.imagePaths.size() > 0) {
            return;
        }
        if (draftManager != null && startInfo != null) {
            // The single-click flag is false when there is no shutter controller.
            UGCExtraInfo ugcExtraInfo = new UGCExtraInfo(startInfo.minDuration, startInfo.maxDuration, progressController != null && progressController.isSingleMode());
            draft = draftManager.createRecordDraft(startInfo.draftKey, getLastFilePath(), music, recordInfos, ugcExtraInfo);
            draft.cutMusicInfo = musicController != null ? musicController.getCutMusicInfo() : null;
        }
    }

    public void deleteDraft() {
        if (draftManager != null && startInfo != null) {
            draftManager.deleteUnsavedDrafts(startInfo.draftKey);
        }
    }

    public void commitDraft() {
        if (draftManager != null && startInfo != null && draft != null) {
            draftManager.deleteUnsavedDraft(startInfo.draftKey, draft.draftTitle);
        }

    }

    public void deleteDraftFile() {
        if (draftManager != null && startInfo != null && draft != null) {
            draftManager.clearDraftFiles(startInfo.draftKey, draft.draftTitle);
        }
    }

    public void clearAll() {
        // Files are deleted first; then the shared list is emptied and the bar reset, which
        // reports the list as empty.
        deleteDraftFile();
        if (recordInfos != null) {
            recordInfos.clear();
        }
        if (progressView != null) {
            progressView.reset();
        }
    }

    public ArrayList<String> getFilePaths() {
        ArrayList<String> files = new ArrayList<>();
        // Paths follow segment order; the result is empty when progressView or the list is null.
        if (progressView != null && recordInfos != null) {
            for (RecordLoadingInfo info :
                    recordInfos) {
                files.add(info.filePath);
            }
        }
        return files;
    }

    public void destroy() {
        // Dropping every queued message keeps a pending start or end message from reaching the
        // players after they are released; handler is always set by the constructor.
        handler.removeCallbacksAndMessages(null);
        if (progressController != null) {
            progressController.onDetach();
        }
        if (progressView != null) {
            progressView.cancelAnimator();
        }
        if (musicController != null) {
            musicController.release();
        }
    }

    public void pauseProgress() {
        if (progressController != null) {
            progressController.onPause();
        }
    }

    public void resumeProgress() {
        if (progressController != null) {
            progressController.restoreZoom();
        }
    }
}
