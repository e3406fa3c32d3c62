/*
 * Records touch-held scene effects and one selectable time effect against a single video or an
 * album of clips, and feeds them to the edit engine and the host screen. Setup reads the intent
 * and shared effect data, and refreshEditor must run before anything that reads timeEffectInfo,
 * since that field starts null. Each finished press is stored in effectModels in press order.
 * rebuildFinalEffects then turns that list into non-overlapping segments in finalEffects, with
 * newer presses winning. Choosing or leaving a rewind time effect mirrors every stored effect in
 * time. The engine reports progress back through the playback callbacks, and syncToShareData
 * writes the lists back to the shared store.
 */
package com.velreren.shortvideo.videocap.capture.presenter;

import android.arch.lifecycle.LifecycleObserver;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.iqiyi.nle_editengine.editengine.EditEngine_Enum;
import com.iqiyi.nle_editengine.editengine.EditEngine_Struct;
import com.iqiyi.nle_editengine.editengine.NLEGlobal;
import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.entity.CoverLayer;
import com.velreren.shortvideo.videocap.entity.EffectModel;
import com.velreren.shortvideo.videocap.entity.TimeEffectInfo;
import com.velreren.shortvideo.videocap.preview.EffectPresets;
import com.velreren.shortvideo.videocap.preview.contract.SpecialEffectsEditContract.EditorHost;
import com.velreren.shortvideo.videocap.ui.view.CustomImageView;
import com.velreren.shortvideo.videocap.ui.view.SpecialEffectPlayControlView;
import com.velreren.shortvideo.videocap.utils.pingback.PingbackSender;
import com.velreren.shortvideo.videocap.utils.EditEngineController;
import com.velreren.shortvideo.videocap.utils.EditEngineManager;
import com.velreren.shortvideo.videocap.utils.FrameGenJob;
import com.velreren.shortvideo.videocap.utils.VideoEffectShareData;
import com.velreren.shortvideo.videocap.utils.VideoMaterial;
import com.velreren.shortvideo.videocap.utils.SVDisplayUtils;
import com.velreren.shortvideo.videocap.utils.config.ConfigStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecore.jobquequ.JobManagerUtils;

/**
 * Acts as the listener for clicks, effect-button presses, play-control state and engine playback,
 * so every input path ends in this one object's shared state.
 */
public class SVVideoSpecialEffectsEditPresenter implements LifecycleObserver, View.OnClickListener, CustomImageView.OnPressingListener , SpecialEffectPlayControlView.StateChangeListener, EditEngineController.PlaybackCallback {

    private static final String TAG = "SVVideoSpecialEffectsEd";
    /**
     * Host screen that owns the player, the play-control view and the UI; every engine and view
     * access goes through it.
     */
    EditorHost editorHost;
    ArrayList<VideoMaterial> materials;
    /**
     * Built in refreshEditor from the shared store and handed again to initVideoPlayer on later
     * refreshes.
     */
    ArrayList<VideoMaterial> overLayTracks;
    ArrayList<VideoMaterial> musicEffects;
    /**
     * Colours loaded from resources in the constructor and indexed by effect button index, so each
     * index used must lie within the array.
     */
    int[] maskColors;
    /**
     * Engine time captured when the accepted press began; onPressEnd resets it to 0 if it is later
     * than the end time.
     */
    float pressStartTime;
    float pressStartProgress;
    /**
     * Time of the last accepted press; used both for the 300 ms debounce and as the start when
     * measuring how long the press lasted.
     */
    long lastPressTime;
    /**
     * True between an accepted onPressStart and its onPressEnd, so overlapping presses are
     * ignored.
     */
    boolean isActionDown;
    String oldTvPath;
    float progress;
    @NonNull
    String videoPath;
    int videoWidth;
    int videoHeight;
    /**
     * Duration shared by all progress fractions here; a fraction times this value gives an engine
     * time, as in seekTo and updateTimeEffect.
     */
    int videoDuration;
    int albumStartOffset;
    int cutStart;
    /**
     * When present, element 0 is taken as the clip start and element 1 as the clip end.
     */
    long[] cutParams;
    boolean fromLocalStation;
    long lastClickTime;
    boolean needsRefresh = false;
    /**
     * Raw effects in press order, including progress fractions and button index; undo removes from
     * the end.
     */
    ArrayList<EffectModel> effectModels = new ArrayList<>();
    TimeEffectInfo timeEffectInfo = null;
    /**
     * True while an effect button is held, which stops onVideoProgress from jumping back to the
     * start at the end of the video.
     */
    boolean isEffectTouched = false;

    /**
     * Scratch list filled by addEffectSegments during rebuildFinalEffects.
     */
    ArrayList<EffectModel> mergedEffects = new ArrayList<>();
    /**
     * Non-overlapping segments handed to the engine and the shared store.
     */
    ArrayList<EffectModel> finalEffects = new ArrayList<>();
    ArrayList<VideoMaterial> albumVideos = new ArrayList<>();
    public boolean isAlbum = false;
    public boolean isCoProduceOn = false;
    EffectPresets effectPresets = new EffectPresets();
    /**
     * Fraction to seek to after the first refresh; the default of -1 and 0 both mean starting at
     * 0.
     */
    public float startProgress = -1;
    public boolean isPaused = true;
    /**
     * Guards showStickerLayers so the cover layers are built once; handleRewind clears it to force
     * a rebuild.
     */
    boolean layersBuilt = false;
    boolean isFrameGenStarted = false;
    boolean isFirstSpeedChange = true;

    /**
     * Order matters: parseIntent sets isAlbum and isCoProduceOn, which applyHostSettings then
     * passes to the host.
     */
    public SVVideoSpecialEffectsEditPresenter(EditorHost editorHost, Intent intent) {
        this.editorHost = editorHost;
        maskColors = editorHost.getHostContext().getResources().getIntArray(R.array.special_effect_button_mask_colors);
        EditEngineManager.getInstance().setPlaybackCallback(this);
        loadOldTvPath();
        parseIntent(intent);
        applyHostSettings();
    }

    void applyHostSettings() {
        editorHost.setBottomTextVisibility(isAlbum, isCoProduceOn);
    }

    void parseIntent(Intent intent) {
        // For a video, the size and duration come from the engine's media info, and the duration
        // is then narrowed by the cut range or replaced by the first shared material.
        fromLocalStation = intent.getBooleanExtra("key_from_local_station", false);
        boolean isVideo = intent.getBooleanExtra("key_is_video", true);
        if (isVideo) {
            isAlbum = false;
            isCoProduceOn = intent.getBooleanExtra("key_is_co_produce_on", false);
            CoreLog.debug(TAG, "parse intent is coproduce on " + isCoProduceOn);
            videoPath = intent.getStringExtra("key_video_path");
            cutParams = intent.getLongArrayExtra("video_cut_params");
            EditEngine_Struct.VideoInfo videoInfo = NLEGlobal.GetMediaInfo(videoPath).Video_Info;
            videoWidth = videoInfo.Width;
            videoHeight = videoInfo.Height;
            videoDuration = videoInfo.Duration;
            if(cutParams != null){
                cutStart = (int)cutParams[0];
                // For example, cut params of 2000 and 7000 give cutStart 2000 and a duration of
                // 5000.
                videoDuration = (int)(cutParams[1] - cutParams[0]);
            }

            ArrayList<VideoMaterial> modStickerList = VideoEffectShareData.getInstance().getVideoMaterialList();
            // A non-empty shared material list overrides both the media and cut durations with its
            // first entry's duration.
            if(VideoEffectShareData.getInstance().getVideoMaterialList().size() > 0){
                videoDuration = modStickerList.get(0).duration;
            }
        } else {
            // For an album, the total duration is the sum of all clip durations, and the screen
            // size stands in for the frame size.
            isAlbum = true;
            albumVideos.clear();
            albumVideos.addAll(VideoEffectShareData.getInstance().getAlbumVideoList());
            assert albumVideos != null && albumVideos.size() > 0;
            videoDuration = 0;
            for (VideoMaterial material : albumVideos) {
                videoDuration += material.duration;
            }
            albumStartOffset = 0;
            videoWidth = SVDisplayUtils.getScreenWidth(editorHost.getHostContext());
            videoHeight = SVDisplayUtils.getScreenHeight(editorHost.getHostContext());
        }
    }

    @Override
    public void onPreviewerStateChanged(EditEngine_Enum.PreviewerState state) {
        editorHost.onPreviewerState(state);
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        editorHost.onPlayingChanged(playing);
    }

    /** Set once the editor was first filled (the surface is there); a later Prepared event needs no refresh. */
    public boolean ready;

    /**
     * Fills the editor only once the surface exists, then starts thumbnail generation, which runs
     * at most once.
     */
    public void onSurfaceCreated() {
        ready = true;
        refreshEditor();
        startFrameGen();
    }

    @Override
    public void onVideoProgress(float progress) {
        // Reports are dropped until refreshEditor or a press clears isPaused.
        if (isPaused) {
            return;
        }
        EditEngineManager controller = editorHost.getPlayer();
        float reported = controller.getProgress();
        boolean isRewind = isRewind();
        if (isRewind) {
            // Under rewind the engine runs backward, so the UI progress is 1 minus the engine
            // progress; with engine 0.3 the UI shows 0.7.
            reported = 1 - reported;
        }
        this.progress = reported;
        editorHost.pausePlayback();
        needsRefresh = true;
        editorHost.setPlaybackProgress(reported);
        // Mirrors the value back, so the overlay scrolls to the engine's own fraction.
        float overLayPos = isRewind ? 1 - reported : reported;
        editorHost.getPlayControlView().scrollToProgress(overLayPos);
        float end = isRewind ? 0 : 1;
        // On reaching the end (1 forward, 0 under rewind), playback goes back to the opposite end
        // unless an effect is being held.
        if (reported == end) {
            if (!isEffectTouched) {
                float nextStart = isRewind ? 1 : 0;
                CoreLog.debug(TAG, "onVideoProgress() progress == end " + nextStart);
                editorHost.setPlaybackProgress(nextStart);
            }
            editorHost.resetPlayback();
        }
        CoreLog.debug(TAG, "onVideoProgress:" + reported);
    }

    @Override
    public void onPressStart(int index) {
        // Ignores a second press while one is held, and any press within 300 ms of the last
        // accepted one.
        if (isActionDown) {
            return;
        }
        if (System.currentTimeMillis() - this.lastPressTime < 300)
            return;
        this.lastPressTime = System.currentTimeMillis();
        isActionDown = true;
        float startProgress = 0;
        long startTime = 0;
        EditEngineManager controller = editorHost.getPlayer();
        if (controller != null) {
            // The engine is prepared before the start progress and time are read, so the effect
            // begins at the position those reads return.
            controller.prepareSpecialEffect();
            startProgress = controller.getProgress();
            startTime = controller.getCurrentTime();
            pressStartProgress = startProgress;
        }
        editorHost.setConfirmLocked(true);
        isEffectTouched = true;
        // An idle player is restarted so that the held effect is visible while it is recorded.
        if (editorHost.isIdle()) {
            isPaused = false;
            editorHost.replayVideo();
            needsRefresh = true;
        }

        if (controller != null) {
            pressStartTime = startTime;
            PingbackSender.send(editorHost.getHostContext(), "20", "smallvideo_bianji_texiao",
                    EffectPresets.getSceneEffectName(index), "texiao_scene", fromLocalStation);
            CoreLog.debug(TAG, "onActionDown(): properties: " + EffectPresets.getProperties(index));
            // The effect starts at the current engine time with the index's preset type and
            // properties, and a coloured sticker layer opens at the same progress.
            controller.startSpecialEffect(effectPresets.getEffectTypes().get(index), (int) startTime, EffectPresets.getProperties(index));
            SpecialEffectPlayControlView view = editorHost.getPlayControlView();
            if (view != null) {
                view.addStickerLayer(index, startProgress, isRewind());
            }
        }
    }

    @Override
    public void onPressEnd(int index) {
        // A press whose start was ignored has nothing to end.
        if (!isActionDown) {
            return;
        }
        long lastPressTimeInner = System.currentTimeMillis();
        isActionDown = false;
        editorHost.resetPlayback();
        editorHost.setConfirmLocked(false);
        isEffectTouched = false;
        needsRefresh = false;
        int MIN_DURATION = 105;
        SpecialEffectPlayControlView view = editorHost.getPlayControlView();
        // Measured from lastPressTime, which onPressStart set on acceptance; for example, a press
        // at 1000 released at 1060 lasts 60 ms.
        final long duration = lastPressTimeInner - this.lastPressTime;
        // Presses shorter than 105 ms record no effect; the timer resets playback after the
        // remaining time (45 ms in the example), and the open sticker layer is ended at 0.
        if (duration < MIN_DURATION) {
             Timer mHideTimer = new Timer();
             mHideTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    editorHost.resetPlayback();
                }
            }, MIN_DURATION - duration);
            if (view != null) {
              view.endStickerLayer(0);
            }
            return;
        }
        EditEngineManager controller = editorHost.getPlayer();
        if (controller != null) {
            EffectModel effectModel = new EffectModel();
            long endTime = controller.getCurrentTime();
            float endProgress = controller.getProgress();
            controller.stopSpecialEffect((int) endTime);
            // A start later than the end, for instance after playback wrapped around during the
            // press, is pulled back to 0 so the duration stays non-negative.
            if (pressStartProgress > endProgress) {
                pressStartProgress = 0;
            }
            if (pressStartTime > endTime) {
                pressStartTime = 0;
            }
            if (view != null) {
                 view.endStickerLayer(endProgress);
            }
            effectModel.setStartTime((int) pressStartTime);
            effectModel.setDuration((int) (endTime - pressStartTime));
            effectModel.setIndex(index);
            effectModel.setType(effectPresets.getEffectTypes().get(index));
            effectModel.setTimsMsPerArea(0);
            effectModel.setUsePreset(false);
            effectModel.setFile2(null);
            effectModel.setFile3(null);
            effectModel.setStartProgress(pressStartProgress);
            effectModel.setEndProgress(endProgress);
            effectModel.setProperties(EffectPresets.getProperties(index));
            // The raw press is stored in full, and the merged segment list is rebuilt from all
            // presses.
            effectModels.add(effectModel);
            rebuildFinalEffects();
            pressStartTime = 0;
            pressStartProgress = 0;
        }
        editorHost.setRevokeEnabled(hasEffects());
    }

    /**
     * Walks the presses from newest to oldest, so each older press only fills time that newer
     * presses left uncovered.
     */
    void rebuildFinalEffects() {
        mergedEffects.clear();
        int count = effectModels.size();
        for (int i = count - 1; i >= 0; i--) {
            addEffectSegments(effectModels.get(i));
        }
        finalEffects.clear();
        finalEffects.addAll(mergedEffects);
    }

    // Adds only the parts of the effect's time range not yet covered by already merged effects.
    void addEffectSegments(EffectModel newEffect) {
        Integer stickyStartTime = newEffect.getStartTime();
        Integer stickyEndTime = newEffect.getStartTime() + newEffect.getDuration();
        ArrayList<Integer> activePoints = new ArrayList<>();
        if (mergedEffects.isEmpty()) {
            // The first effect is copied whole, index and progress included; later pieces carry
            // only timing, type, file and properties.
            EffectModel copy = copyEffectModel(newEffect);
            mergedEffects.add(copy);
        } else {
            int effectCount = mergedEffects.size();
            ArrayList<Integer> totalPoints = new ArrayList<>();
            for (int i = 0; i < effectCount; i++) {
                EffectModel oldEffect = mergedEffects.get(i);
                totalPoints.add(oldEffect.getStartTime());
                totalPoints.add(oldEffect.getStartTime() + oldEffect.getDuration());
            }
            Collections.sort(totalPoints);
            boolean isActive = false;
            for (Integer rawPoint : totalPoints) {
                // For example, merged [100,200] and new [150,250]: 100 toggles isActive to true,
                // and 200 is kept, so only [200,250] is added.
                if (rawPoint < stickyStartTime) {
                    isActive = !isActive;
                    continue;
                }
                if (rawPoint < stickyEndTime) {
                    activePoints.add(rawPoint);
                    continue;
                }
            }
            if (!isActive) {
                activePoints.add(0, stickyStartTime);
            }
            activePoints.add(stickyEndTime);
            for (int i = 0; i < activePoints.size() - 1; i += 2) {
                Integer st = activePoints.get(i);
                Integer et = activePoints.get(i + 1);
                // Zero-length gaps, where a boundary meets exactly, are skipped.
                if (st.equals(et)) {
                    continue;
                }
                EffectModel subEffect = new EffectModel();
                subEffect.setStartTime(st);
                subEffect.setDuration(et - st);
                subEffect.setType(newEffect.getType());
                subEffect.setTimsMsPerArea(0);
                subEffect.setUsePreset(false);
                subEffect.setFile1(newEffect.getFile1());
                subEffect.setFile2(null);
                subEffect.setFile3(null);
                subEffect.setProperties(newEffect.getProperties());
                mergedEffects.add(subEffect);
            }
        }
    }

    /**
     * Builds one cover layer per effect, with its start and length as progress fractions; for
     * example, start 0.2 and end 0.35 give a duration of 0.15.
     */
    public void showStickerLayers(ArrayList<EffectModel> effectModels) {
        if (layersBuilt) {
            return;
        }
        layersBuilt = true;
        SpecialEffectPlayControlView mSpecialEffectPlayControlView = editorHost.getPlayControlView();
        ArrayList<CoverLayer> picList = new ArrayList<>();
        if (mSpecialEffectPlayControlView != null) {
            for (EffectModel eModel : effectModels) {
                CoverLayer pic = new CoverLayer();
                float startProgress = eModel.getStartProgress();
                float endProgress = eModel.getEndProgress();
                pic.startPoint = startProgress;
                pic.duration = endProgress - startProgress;
                pic.color = maskColors[eModel.getIndex()];
                picList.add(pic);
            }
            mSpecialEffectPlayControlView.setStickerLayers(picList ,isRewind());
        }
    }

    /**
     * Field-by-field copy, so changes to the merged entry leave the recorded press unchanged.
     */
    EffectModel copyEffectModel(EffectModel newEffect) {
        EffectModel copy = new EffectModel();
        copy.setEndProgress(newEffect.getEndProgress());
        copy.setStartProgress(newEffect.getStartProgress());
        copy.setStartTime(newEffect.getStartTime());
        copy.setProperties(newEffect.getProperties());
        copy.setDuration(newEffect.getDuration());
        copy.setFile1(newEffect.getFile1());
        copy.setFile2(newEffect.getFile2());
        copy.setFile3(newEffect.getFile3());
        copy.setIndex(newEffect.getIndex());
        copy.setType(newEffect.getType());
        copy.setTimsMsPerArea(newEffect.getTimsMsPerArea());
        copy.setUsePreset(newEffect.getUsePreset());
        return copy;
    }

    void loadOldTvPath() {
        // Stays null when nothing is stored under that key.
        oldTvPath = ConfigStore.getInstance().getString(editorHost.getHostContext(), "sv_effect_old_tv_path", null);
    }

    @Override
    public void onSeekProgress(float progress) {
        // The progress is kept in UI terms, but the engine is sought to the mirrored position
        // while rewinding.
        this.progress = progress;
        editorHost.resetPlayback();
        editorHost.seekProgress(isRewind() ? 1 - progress : progress);
    }

    @Override
    public void onSpeedThumbMoved(float progress) {
        updateTimeEffect(progress);
    }

    @Override
    public void onPlayPauseClicked() {
        // The local value shadows the isPaused field and reflects only whether the host reports
        // the player idle.
        boolean isPaused = editorHost.isIdle();
        if (!isPaused) {
            editorHost.resetPlayback();
            editorHost.resumePlayback();
            needsRefresh = false;
        } else {
            editorHost.replayVideo();
            editorHost.pausePlayback();
            needsRefresh = true;
        }
    }

    void updateTimeEffect(float progress) {
        // The thumb fraction becomes a time position, for example 0.25 of 8000 gives 2000; the
        // engine's time effect is then removed and applied again with the new state.
        timeEffectInfo.setStateParams(timeEffectInfo.getSpeed(), (int) (progress * videoDuration), timeEffectInfo.getDuration());
        EditEngineManager controller = editorHost.getPlayer();
        controller.removeTimeEffect();
        controller.applyTimeEffect(timeEffectInfo);
        editorHost.updateTimeTabUi(timeEffectInfo.getIndex());
        needsRefresh = true;
    }

    @Override
    public void onTouchDown() {
        if (needsRefresh) {
            needsRefresh = false;
        }
        editorHost.resetPlayback();
    }

    public void saveEffects() {
        syncToShareData();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.special_button) {
            long now = System.currentTimeMillis();
            // Taps within 200 ms are ignored, and each ignored tap also renews the timestamp, so a
            // burst of taps keeps being ignored.
            if (now - lastClickTime < 200) {
                lastClickTime = now;
                return;
            }
            lastClickTime = now;
            int index = (Integer) view.getTag();
            CoreLog.debug(TAG, "on time effect item click, getTag()=" + index);
            // Re-selecting the current time effect does nothing.
            if (index == timeEffectInfo.getIndex()) {
                return;
            }
            int prevIndex = timeEffectInfo.getIndex();
            EditEngineManager controller = editorHost.getPlayer();
            SpecialEffectPlayControlView view2 = editorHost.getPlayControlView();
            controller.removeTimeEffect();
            timeEffectInfo = EffectPresets.createTimeEffectInfo(index, timeEffectInfo);
            // The first speed effect chosen on tab 1 starts with its thumb at mid-video, for
            // example 4000 for a duration of 8000.
            if (isFirstSpeedChange && editorHost.getTabIndex() == 1
                    && EffectPresets.getTimingEffectType(timeEffectInfo.getIndex()) == EditEngine_Enum.TimingEffectType.TimingEffectType_Speed) {
                int thumbPos = (int) (videoDuration * 0.5f);
                timeEffectInfo.setStateParams(timeEffectInfo.getSpeed(), thumbPos, timeEffectInfo.getDuration());
                isFirstSpeedChange = false;
            }
            // The thumb position is passed to the view as a fraction of the duration.
            view2.showSpeedThumb(timeEffectInfo.isShowThumb(), index, timeEffectInfo.getThumbPos() * 1.0f / videoDuration);
            editorHost.updateTimeTabUi(index);
            controller.applyTimeEffect(timeEffectInfo);
            EditEngine_Enum.TimingEffectType prevType = EffectPresets.getTimingEffectType(prevIndex);
            EditEngine_Enum.TimingEffectType curType = EffectPresets.getTimingEffectType(index);
            // Entering or leaving rewind reverses the timeline, so stored effects are mirrored;
            // switching between two non-rewind effects leaves them as they are.
            if (prevType == EditEngine_Enum.TimingEffectType.TimingEffectType_Rewind
                    || curType == EditEngine_Enum.TimingEffectType.TimingEffectType_Rewind) {
                handleRewind();
            }
            needsRefresh = true;

            PingbackSender.send(editorHost.getHostContext(), "20", "smallvideo_bianji_texiao",
                    EffectPresets.getTimeEffectName(index), "texiao_time", fromLocalStation);
        }
    }

    /**
     * Mirrors each effect within the duration and clamps to the valid range. With duration 10000,
     * start 2000 and length 1000, the new start is 7000; a start progress of 0.2 becomes 0.7, and
     * the end becomes 0.8.
     */
    public void handleRewind() {
        CoreLog.debug(TAG, "handleRewind() ");
        EffectModel effect;
        for (int i = 0; i < effectModels.size(); i++) {
            effect = effectModels.get(i);
            effect.startTime = videoDuration - effect.startTime - effect.duration;
            if (effect.startTime < 0) {
                effect.startTime = 0;
            }
            effect.startProgress = 1.0f - effect.startProgress - effect.duration * 1.0f / videoDuration;
            if (effect.startProgress < 0) {
                effect.startProgress = 0;
            }
            effect.endProgress = effect.startProgress + effect.duration * 1.0f / videoDuration;
            if (effect.endProgress > 1.0f) {
                effect.endProgress = 1.0f;
            }
        }

        for (int i = 0; i < finalEffects.size(); i++) {
            effect = finalEffects.get(i);

            effect.startTime = videoDuration - effect.startTime - effect.duration;
            if (effect.startTime < 0) {
                effect.startTime = 0;
            }
            effect.startProgress = 1.0f - effect.startProgress - effect.duration * 1.0f / videoDuration;
            if (effect.startProgress < 0) {
                effect.startProgress = 0;
            }
            effect.endProgress = effect.startProgress + effect.duration * 1.0f / videoDuration;
            if (effect.endProgress > 1.0f) {
                effect.endProgress = 1.0f;
            }
            CoreLog.debug(TAG, "debug " + effect.getStartTime());
        }

        for (EffectModel effectModel : effectModels) {
            CoreLog.debug(TAG, "debug effect list: " + effectModel.getStartTime());
        }

        for (EffectModel effectModel : finalEffects) {
            CoreLog.debug(TAG, "debug final layers: " + effectModel.getStartTime());
        }

        // The guard is cleared so the cover layers are rebuilt from the mirrored effects in the
        // new direction.
        layersBuilt = false;
        showStickerLayers(effectModels);
        editorHost.getPlayControlView().setIsRewind(isRewind());

    }

    public void refreshEditor() {

        // After the first load, the engine is set up again from the lists already held, so edits
        // made in this session are kept.
        if (!editorHost.isFirstLoad()) {
            editorHost.initVideoPlayer(materials,videoDuration ,videoWidth, videoHeight, overLayTracks, musicEffects, effectModels, finalEffects, timeEffectInfo, isAlbum);
            editorHost.resetPlayback();
            return;
        }
        materials = new ArrayList<>();
        musicEffects = new ArrayList<>();
        overLayTracks = new ArrayList<>();

        if (isAlbum) {
            materials.addAll(albumVideos);
        } else {
            VideoMaterial material = new VideoMaterial();
            material.path = videoPath;
            material.startTime = cutStart;
            material.duration = videoDuration;
            material.width = videoWidth;
            material.height = videoHeight;
            materials.add(material);
        }
        musicEffects.addAll(VideoEffectShareData.getInstance().getMusicEffectList());
        overLayTracks.addAll(VideoEffectShareData.getInstance().getOverLayTrackList());
        // Shared effects are loaded only into empty lists, so effects already recorded here are
        // not duplicated or replaced.
        if (effectModels.size() == 0) {
            effectModels.addAll(VideoEffectShareData.getInstance().getmSpecicalEffectList());
        }
        if (finalEffects.size() == 0) {
            finalEffects.addAll(VideoEffectShareData.getInstance().getmFinalEffectList());
        }
        if (VideoEffectShareData.getInstance().getmTimeEffectInfo() != null && timeEffectInfo == null) {
            // A deep copy lets time-effect edits stay local until syncToShareData.
            timeEffectInfo = TimeEffectInfo.deepCopy(VideoEffectShareData.getInstance().getmTimeEffectInfo());
        } else if (timeEffectInfo == null) {
            timeEffectInfo = new TimeEffectInfo();
        }


        editorHost.initVideoPlayer(materials, videoDuration, videoWidth, videoHeight, overLayTracks, musicEffects, effectModels, finalEffects, timeEffectInfo, isAlbum);
        editorHost.resetPlayback();
        // Seeks only for a positive startProgress, converted to a time; with 0.5 of 6000 it seeks
        // to 3000.
        if (startProgress > 0) {
            EditEngineManager controller = editorHost.getPlayer();
            controller.seekTo(((int) (startProgress * videoDuration)));
        }
        editorHost.setPlaybackProgress(startProgress > 0 ? startProgress : 0);
        // Lets onVideoProgress start processing reports.
        isPaused = false;
    }


    public void syncToShareData() {

        VideoEffectShareData.getInstance().syncSpecialEffectList(effectModels, finalEffects);
        VideoEffectShareData.getInstance().syncTimeSpecialEffect(timeEffectInfo);
    }

    public boolean hasEffects() {
        if (effectModels == null || effectModels.size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Runs once and lays out 12 thumbnail slots; album thumbnails come from the clip list, while a
     * single video gets 12 frames extracted in the background from its cut range, sized to the
     * thumbnail dimensions in pixels and delivered through the host's UI handler.
     */
    public void startFrameGen() {
        if (isFrameGenStarted) {
            return;
        }
        isFrameGenStarted = true;
        editorHost.getPlayControlView().buildThumbnails(12);
        if (isAlbum) {
            SpecialEffectPlayControlView specialEffectPlayControlView = editorHost.getPlayControlView();
            specialEffectPlayControlView.loadThumbnails(albumVideos);
        } else {
            JobManagerUtils.postRunnable(
                    new FrameGenJob(videoPath,cutStart, videoDuration, 12,
                            SVDisplayUtils.dipToPx(editorHost.getHostContext(), SpecialEffectPlayControlView.THUMB_WIDTH_DP),
                            SVDisplayUtils.dipToPx(editorHost.getHostContext(), SpecialEffectPlayControlView.THUMB_HEIGHT_DP),
                            editorHost.getUiHandler(),
                            1
                    ), "special_effects_edit_frame_gen_job"
            );
        }
    }

    /**
     * Takes the last press's start progress for the seek, or 0 when the list is empty, then
     * removes the last cover layer and engine effect and rebuilds the merged segments.
     */
    public void undoEffect() {
        // Removes the last recorded scene effect
        float startProgress = 0;
        if (effectModels != null && effectModels.size() > 0) {
            EffectModel effectModel = effectModels.remove(effectModels.size() - 1);
            startProgress = effectModel.getStartProgress();
        }
        if(editorHost!=null){
            editorHost.seekProgress(startProgress);
            editorHost.setPlaybackProgress(startProgress);
        }
        SpecialEffectPlayControlView view = editorHost.getPlayControlView();
        if (view != null) {
            view.removeLastCoverLayer();
        }
        EditEngineManager controller = editorHost.getPlayer();
        if (controller != null) {
            controller.undoSpecialEffect();
            rebuildFinalEffects();
        }
    }

    public TimeEffectInfo getTimeEffectInfo() {
        return timeEffectInfo;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public boolean isRewind() {
        // Requires timeEffectInfo to be set, which first happens in refreshEditor.
        return EffectPresets.getTimingEffectType(timeEffectInfo.getIndex()) == EditEngine_Enum.TimingEffectType.TimingEffectType_Rewind;
    }
}
