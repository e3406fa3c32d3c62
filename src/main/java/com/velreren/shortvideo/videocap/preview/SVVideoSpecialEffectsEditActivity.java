/*
 * Runs a video-effects editing screen: the shared EditEngineManager plays a preview onto a
 * SurfaceView, and the user picks image effects or time effects from two tabbed lists. The
 * presenter is created in onCreate and gets button presses, clicks and play-control changes, then
 * calls back through the EditorHost methods to build the engine timeline, start, pause or seek
 * playback, and update the tab, revoke and confirm widgets. The fields idle, locked, tabIndex and
 * pendingSurface hold state that both sides read. Clicks pass through a PingbackAspect
 * around-advice before handleClick acts on them. onResume attaches the presenter as the engine's
 * playback callback, and onPause records progress and stops the engine.
 */
package com.velreren.shortvideo.videocap.preview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.nle_editengine.editengine.EditEngine_Enum;
import com.iqiyi.nle_editengine.editengine.EditEngine_Struct;
import com.iqiyi.qiyipingback.aspect.PingbackAspect;
import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.capture.presenter.SVVideoSpecialEffectsEditPresenter;
import com.velreren.shortvideo.videocap.entity.EffectModel;
import com.velreren.shortvideo.videocap.entity.TimeEffectInfo;
import com.velreren.shortvideo.videocap.preview.contract.SpecialEffectsEditContract.EditorHost;
import com.velreren.shortvideo.videocap.ui.BaseVideoActivity;
import com.velreren.shortvideo.videocap.ui.view.CustomImageView;
import com.velreren.shortvideo.videocap.ui.view.SpecialEffectPlayControlView;
import com.velreren.shortvideo.videocap.utils.EditEngineController;
import com.velreren.shortvideo.videocap.utils.EditEngineManager;
import com.velreren.shortvideo.videocap.utils.FilterManager;
import com.velreren.shortvideo.videocap.utils.PlayerListener;
import com.velreren.shortvideo.videocap.utils.VideoEffectShareData;
import com.velreren.shortvideo.videocap.utils.VideoMaterial;
import com.velreren.shortvideo.videocap.utils.pingback.PingbackSender;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.velreren.android.corejar.log.CoreLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SVVideoSpecialEffectsEditActivity extends BaseVideoActivity implements EditorHost, PlayerListener, View.OnClickListener {
    static String logTag = "SVVideoSpecialEffectsEditActivity";
    /**
     * The value 1 matches the literal what value that ActivityHandler.handleMessage checks for
     * thumbnail bitmaps.
     */
    public static int MSG_THUMBNAIL = 1;
    /**
     * Left at its default of 0, which matches the tabIndex value for the image tab;
     * TAB_TIME_EFFECT matches the value 1 for the time tab.
     */
    public static int TAB_IMAGE_EFFECT;
    public static int TAB_TIME_EFFECT = 1;
    /**
     * Read from the launching intent in onCreate and passed to every PingbackSender.send call.
     */
    boolean fromLocalStation;
    LinearLayout imageEffectsList;
    /**
     * True while this activity considers playback stopped. startVideoPlayer clears it, and
     * initVideoPlayer, resetPlayback and both tab switches set it. handleClick allows undo only
     * while it is true.
     */
    boolean idle;
    TextView imageTab;
    SVVideoSpecialEffectsEditPresenter presenter;
    ImageView revokeButton;
    LinearLayout timeEffectsList;
    TextView timeTab;
    SurfaceView surfaceView;
    SpecialEffectPlayControlView playControlView;
    TextView tipText;
    LinearLayout revokeLayout;
    String[] imageEffectNames;
    String[] timeEffectNames;
    TextView confirmButton;
    /**
     * Set only through setConfirmLocked. While true, clicks on back, confirm and revoke are
     * ignored in handleClick.
     */
    boolean locked;
    /**
     * 0 for the image tab and 1 for the time tab. onTabClick acts only when the clicked tab
     * differs from this value, so clicking the current tab again does nothing.
     */
    int tabIndex;
    /**
     * Stays true until the first surfaceCreated callback; isFirstLoad reports it to the presenter.
     */
    boolean pendingSurface;
    ActivityHandler handler;

    /**
     * Starts idle, unlocked, on the image tab, and waiting for the first surface.
     */
    public SVVideoSpecialEffectsEditActivity() {
        this.handler = new ActivityHandler(this);
        this.locked = false;
        this.idle = true;
        this.tabIndex = 0;
        this.pendingSurface = true;
    }

    /**
     * Must run after the presenter exists, because the presenter is registered as listener on the
     * play control view and on every effect button; onCreate keeps that order. It ends by filling
     * the image list, so the image tab is the one shown first.
     */
    void initViews() {
        Resources localResources = this.getResources();
        this.imageEffectNames = localResources.getStringArray(EffectPresets.imageEffectNamesRes);
        this.timeEffectNames = localResources.getStringArray(EffectPresets.timeEffectNamesRes);
        this.findViewById(R.id.v_back).setOnClickListener(this);
        this.confirmButton = ((TextView) this.findViewById(R.id.tv_ok));
        this.confirmButton.setOnClickListener(this);
        this.imageTab = ((TextView) this.findViewById(R.id.tab_image_effect));
        this.timeTab = ((TextView) this.findViewById(R.id.tab_time_effect));
        this.revokeLayout = ((LinearLayout) this.findViewById(R.id.revoke_layout));
        this.tipText = ((TextView) this.findViewById(R.id.tip_text));
        this.surfaceView = ((SurfaceView) this.findViewById(R.id.gpu_surface_view));
        // Passes each new preview surface to the engine and tells the presenter. When the surface
        // is destroyed, the engine's surface is cleared so it holds no reference to the released
        // one.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder paramAnonymousSurfaceHolder) {
                CoreLog.debug("SVVideoSpecialEffectsEditActivity", "surfaceCreated:" + paramAnonymousSurfaceHolder.getSurface());
                EditEngineManager.getInstance().setSurface(paramAnonymousSurfaceHolder.getSurface());
                presenter.onSurfaceCreated();
                // Cleared after the presenter has been notified, so isFirstLoad returns true
                // during the first onSurfaceCreated and false afterwards.
                pendingSurface = false;
            }

            @Override
            public void surfaceChanged(SurfaceHolder paramAnonymousSurfaceHolder, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder paramAnonymousSurfaceHolder) {
                CoreLog.debug("SVVideoSpecialEffectsEditActivity", "surfaceDestroyed");
                EditEngineManager.getInstance().setSurface(null);
            }
        });
        this.playControlView = ((SpecialEffectPlayControlView) this.findViewById(R.id.sticker_play_control_view));
        // The presenter must already be set here, or the control view would get a null listener.
        this.playControlView.setOnStateChangeListener(this.presenter);
        this.imageEffectsList = ((LinearLayout) this.findViewById(R.id.image_effects_list_ll));
        this.timeEffectsList = ((LinearLayout) this.findViewById(R.id.time_effects_list_ll));
        this.revokeButton = ((ImageView) this.findViewById(R.id.revoke_btn));
        this.revokeButton.setImageResource(R.drawable.revoke_selected);
        this.revokeButton.setOnClickListener(this);
        // Shows the pressed image while touched and restores the previous one on release.
        this.revokeButton.setOnTouchListener(new View.OnTouchListener() {
            // Holds whatever image setRevokeEnabled last chose, so a release restores that state
            // rather than a fixed image.
            Drawable savedDrawable;

            @Override
            public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent) {
                switch (paramAnonymousMotionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        savedDrawable = revokeButton.getDrawable();
                        revokeButton.setImageResource(R.drawable.revoke_selected);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        revokeButton.setImageDrawable(savedDrawable);
                        savedDrawable = null;
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener registered
                // above still fires and onClick runs.
                return false;
            }
        });

        this.populateImageEffects();
    }

    @Override
    public void seekProgress(float paramFloat) {
        // Converts a 0..1 fraction into engine time by truncating. For example, 0.5 of a 12000
        // duration seeks to 6000.
        int i = (int) (EditEngineManager.getInstance().getDuration() * paramFloat);
        EditEngineManager.getInstance().seekTo(i);
    }

    @Override
    public void updateTimeTabUi(int paramInt) {
        // Matches the index against the integer tags that populateTimeEffects set on each button
        // (0 to count-1), so exactly the child holding that index is selected.
        int i = this.timeEffectsList.getChildCount();
        CoreLog.debug("SVVideoSpecialEffectsEditActivity", "update time tab ui: " + i + " " + paramInt);
        for (int j = 0; j < i; j++) {
            View localView = this.timeEffectsList.getChildAt(j);
            if (((Integer) localView.findViewById(R.id.special_button).getTag()).intValue() == paramInt) {
                localView.setSelected(true);
            } else {
                localView.setSelected(false);
            }
        }
        // 0 and 4 are View.VISIBLE and View.INVISIBLE. The speed thumb shows only for a speed-type
        // effect whose preset allows a thumb, and the rewind mask only for a rewind-type effect.
        this.playControlView.setSpeedThumbVisibility(EffectPresets.getTimingEffectType(paramInt) == EditEngine_Enum.TimingEffectType.TimingEffectType_Speed && EffectPresets.showsSpeedThumb(paramInt) ? 0 : 4);
        this.playControlView.setRewindMaskVisibility(EffectPresets.getTimingEffectType(paramInt) == EditEngine_Enum.TimingEffectType.TimingEffectType_Rewind ? 0 : 4);
        this.timeEffectsList.requestLayout();
    }

    @Override
    public void onPreviewerState(EditEngine_Enum.PreviewerState paramPreviewerState) {
        // Together with onCreate this makes refreshEditor run once: onCreate refreshes if the
        // presenter is already ready, and otherwise this waits for the Prepared state.
        if (paramPreviewerState == EditEngine_Enum.PreviewerState.PreviewerState_Prepared) {
            CoreLog.debug("SVVideoSpecialEffectsEditActivity", "PreviewerState_Prepared");
            if (!this.presenter.ready) {

                this.presenter.refreshEditor();
            }
        }
    }

    @Override
    public void onPlayerCallback(PlayerListener.PlayerCallback callback) {
    }

    @Override
    public void onPlayerEvent(PlayerListener.PlayerEvent playerEvent, final int type) {
        CoreLog.debug("SVVideoSpecialEffectsEditActivity", "SetProgressViewTypeStatus() " + playerEvent + " " + type);
        // The index and rewind flag are read on the calling thread before posting, and the posted
        // block only touches views.
        final int index = this.presenter.getTimeEffectInfo().getIndex();
        final boolean rewind = EffectPresets.getTimingEffectType(index) == EditEngine_Enum.TimingEffectType.TimingEffectType_Rewind;
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Event type 0 shows the loading indicator only when the current time effect is
                // rewind. Type 1 dismisses it and starts playback, passing true only for effect
                // index 0 so playback that has reached the end restarts from the beginning.
                if (type == 0 && rewind) {
                    showLoading("处理中");
                } else if (type == 1) {
                    dismissLoading();
                    startVideoPlayer(index == 0);
                }
            }
        });
    }

    void onMaterialsLoaded(ArrayList<VideoMaterial> paramList) {
    }

    public void onMessage(String paramString) {
    }

    void onEffectsLoaded(ArrayList<EffectModel> paramList) {
    }

    @Override
    public void onPlayingChanged(boolean paramBoolean) {
    }

    @Override
    public void setBottomTextVisibility(boolean paramBoolean1, final boolean paramBoolean2) {

        // The first flag is not used. True for the second shows the image-only hint and hides the
        // image-and-time hint; false does the opposite.
        this.runOnUiThread(new Runnable() {
            public void run() {
                findViewById(R.id.bottom_text_image).setVisibility(paramBoolean2 ? View.VISIBLE : View.GONE);
                findViewById(R.id.bottom_text_image_and_time).setVisibility(paramBoolean2 ? View.GONE : View.VISIBLE);
            }
        });
    }

    Drawable selectedTabDrawable() {

        // The themed getDrawable overload needs API 21 or newer. Both branches set bounds to the
        // minimum size because setCompoundDrawables draws with the bounds it is given, and a
        // drawable without bounds would not show under the tab text.
        if (Build.VERSION.SDK_INT >= 21) {
            Drawable localDrawable = this.getResources().getDrawable(R.drawable.sv_selected, null);
            localDrawable.setBounds(0, 0, localDrawable.getMinimumWidth(), localDrawable.getMinimumHeight());
            return localDrawable;
        } else {
            Drawable localDrawable = this.getResources().getDrawable(R.drawable.sv_selected);
            localDrawable.setBounds(0, 0, localDrawable.getMinimumWidth(), localDrawable.getMinimumHeight());
            return localDrawable;
        }
    }

    @Override
    public void setPlaybackProgress(float paramFloat) {

        // Takes a fraction of the whole video; callers in this class pass 0, 1 or a start position
        // divided by the duration.
        this.playControlView.scrollToProgress(paramFloat);
    }

    void onSwitchChanged(boolean paramBoolean) {
    }

    @Override
    public void updatePlayControl(final int paramInt) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The argument is a View visibility constant passed straight through; it is posted
                // because the presenter may call from a background thread.
                playControlView.setSpeedThumbVisibility(paramInt);
            }
        });
    }

    void populateImageEffects() {
        // Items are inflated only on the first call; later calls just switch which list is
        // visible. Each button's tag is its index into the icon and name arrays, which the
        // presenter's pressing listener can read.
        if (this.imageEffectsList.getChildCount() == 0) {
            for (int i = 0; i < EffectPresets.imageEffectCount; ++i) {
                LinearLayout localObject = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.spectial_effect_item, imageEffectsList, false);
                CustomImageView localImageView = (CustomImageView) localObject.findViewById(R.id.special_button);
                localImageView.setTag(i);
                localImageView.setImageResource(EffectPresets.imageEffectIcons[i]);
                localImageView.setPressingListener(this.presenter);
                ((TextView) localObject.findViewById(R.id.name)).setText(this.imageEffectNames[i]);
                this.imageEffectsList.addView((View) localObject);
            }
        }
        this.imageEffectsList.setVisibility(View.VISIBLE);
        this.timeEffectsList.setVisibility(View.GONE);
        // The pingback is sent every time the image list is shown, not only when it is first
        // built.
        PingbackSender.send(this, "21", "smallvideo_bianji_texiao", null, "texiao_scene", fromLocalStation);
    }

    @Override
    public void setRevokeEnabled(boolean paramBoolean) {

        // true selects revoke_unselected and false selects revoke_selected. The touch listener and
        // handleClick use the same two drawables.
        this.revokeButton.setImageResource(paramBoolean ? R.drawable.revoke_unselected : R.drawable.revoke_selected);
    }

    @Override
    public void setConfirmLocked(boolean paramBoolean) {

        this.locked = paramBoolean;
        // Locking also switches the revoke image to its disabled form. The confirm text turns gray
        // while locked and green while unlocked.
        setRevokeEnabled(!paramBoolean);
        this.confirmButton.setTextColor(Color.parseColor(paramBoolean ? "#797979" : "#23D41E"));
    }

    @Override
    public void replayVideo() {
        // Passes true, so playback that has reached the end starts again from 0.
        this.startVideoPlayer(true);
    }

    @Override
    public void resetPlayback() {
        // Runs on the UI thread because it touches views. It marks the screen idle, pauses the
        // engine, and shows the revoke image that matches whether any effects remain.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                idle = true;
                EditEngineManager.getInstance().pause();
                playControlView.showPauseIcon();
                setRevokeEnabled(presenter.hasEffects());
            }
        });
    }

    @Override
    public boolean isFirstLoad() {
        return pendingSurface;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    @Override
    public boolean isIdle() {
        return idle;
    }

    @Override
    public void pausePlayback() {
        // Only the icon changes: the play icon is shown if playback was running. Neither the
        // engine nor idle is touched; resumePlayback is the mirror case and shows the pause icon
        // only when idle.
        if (!this.idle) {
            this.playControlView.showPlayIcon();
        }
    }

    @Override
    public void resumePlayback() {
        if (this.idle) {
            this.playControlView.showPauseIcon();
        }
    }

    public void stopVideoPlayer() {
        CoreLog.debug("SVVideoSpecialEffectsEditActivity", "stopVideoPlayer");
        // Both listeners are cleared before stop, so neither this activity nor its presenter stays
        // registered on the singleton. onResume registers the playback callback again.
        EditEngineManager.getInstance().setPlaybackCallback(null);
        EditEngineManager.getInstance().setPlayerListener(null);
        EditEngineManager.getInstance().stop();
    }

    @Override
    public EditEngineManager getPlayer() {
        return EditEngineManager.getInstance();
    }

    @Override
    public SpecialEffectPlayControlView getPlayControlView() {
        return playControlView;
    }

    @Override
    public void initVideoPlayer(ArrayList<VideoMaterial> materialList, int sourceType, int canvasWidth, int canvasHeight,
                                ArrayList<VideoMaterial> stickerList, ArrayList<VideoMaterial> audioList,
                                ArrayList<EffectModel> effectList, ArrayList<EffectModel> timeEffectList,
                                TimeEffectInfo timeEffectInfo, boolean firstLoad) {
        String logTag = SVVideoSpecialEffectsEditActivity.logTag;
        CoreLog.debug(logTag, "initVideoPlayer");

        // The shared engine is reset and the timeline is rebuilt from scratch on every call. The
        // canvas size, keep-ratio scaling and 30 fps are written back through setMediaInfo before
        // any media is added.
        EditEngineManager.getInstance().reset();
        EditEngineManager.getInstance().setPlayerListener(this);

        EditEngine_Struct.MediaInfo info = EditEngineManager.getInstance().getMediaInfo();
        info.Video_Info.Width = canvasWidth;
        info.Video_Info.Height = canvasHeight;
        info.Video_Info.ScaleMode = EditEngine_Enum.PictureScaleMode.KeepRatio;
        info.Video_Info.FrameRate = 30f;

        EditEngineManager.getInstance().setMediaInfo(info);

        // On first load the whole material list goes to the engine. Otherwise only the first
        // material is used, trimmed to start and start plus duration, for example 2000 and 5000
        // giving 2000..7000. If the shared data has a material list, its first clip info is
        // applied as well.
        if (firstLoad) {
            EditEngineManager.getInstance().setVideoList(materialList);
        } else {
            VideoMaterial localVideoMaterial = materialList.get(0);
            int startPos = localVideoMaterial.startTime;
            int endPos = localVideoMaterial.startTime + localVideoMaterial.duration;

            ArrayList<VideoMaterial> localArrayList = VideoEffectShareData.getInstance().getVideoMaterialList();
            if ((localArrayList != null) && (localArrayList.size() > 0)) {
                EditEngineManager.getInstance().setVideo(materialList.get(0).path, localArrayList.get(0).clipInfo, startPos, endPos);
            } else {
                EditEngineManager.getInstance().setVideo(materialList.get(0).path, startPos, endPos);
            }
        }

        // A non-empty time-effect list switches the revoke button to its unselected image and asks
        // the presenter to show sticker layers for effectList.
        if ((timeEffectList != null) && (timeEffectList.size() > 0)) {
            this.revokeButton.setImageResource(R.drawable.revoke_unselected);
            presenter.showStickerLayers(effectList);
        }

        // The time effect, the effect list, overlays sized to the canvas, the filter picked by the
        // shared filter id, and the audio are all set before playback can start.
        EditEngineManager.getInstance().setTimeEffect(timeEffectInfo);
        EditEngineManager.getInstance().setEffects(timeEffectList);
        EditEngineManager.getInstance().setOverlayTracks(stickerList, canvasWidth, canvasHeight);

        String filterPath = FilterManager.getInstance().getFilterPath(this, VideoEffectShareData.getInstance().getFilterId());
        EditEngineManager.getInstance().setFilter(filterPath);

        EditEngineManager.getInstance().setAudioMaterials(audioList);

        // Shared volumes are fractions scaled to whole percents, for example 0.75 becomes 75.
        EditEngineManager.getInstance().setVolumes((int) (VideoEffectShareData.getInstance().getVideoVolume() * 100f),
                (int) (VideoEffectShareData.getInstance().getMusicVolume() * 100f));

        EditEngineManager.getInstance().setVoiceChange(VideoEffectShareData.getInstance().getVoiceChange());
        // The timeline ends without looping and paused, so idle is true after every rebuild.
        EditEngineManager.getInstance().setLooping(false);
        EditEngineManager.getInstance().pause();
        this.idle = true;
    }

    @Override
    public void onClick(View view) {
        // The join point built from the static part is packed, together with this activity and the
        // view, in the same order as handleClick's parameters, and handed to the pingback
        // around-advice.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        PingbackAspect.getInstance().aroundOnClick(new ContainerDelegate(new Object[]{this, view, joinPoint}
        ).linkClosureAndJoinPoint(69648));

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // The order matters: the layout has to exist before the presenter and initViews, and
        // initViews needs the presenter and the intent flag.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.sv_video_special_effects_edit_activity);
        this.presenter = new SVVideoSpecialEffectsEditPresenter(this, this.getIntent());
        this.fromLocalStation = this.getIntent().getBooleanExtra("key_from_local_station", false);
        this.initViews();
        if (this.presenter.ready) {
            this.presenter.refreshEditor();
        }

        PingbackSender.send(this, "22", "smallvideo_bianji_texiao", null, null, fromLocalStation);
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // The back key finishes the activity and consumes the event; every other key goes to the
        // base class.
        if (paramInt == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Progress is saved into the presenter before the engine is stopped and its callbacks are
        // detached.
        this.presenter.startProgress = EditEngineManager.getInstance().getProgress();
        stopVideoPlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Making the SurfaceView visible again lets its surface be recreated, which brings
        // surfaceCreated back. onStop hides the view, which lets the surface be destroyed.
        this.surfaceView.setVisibility(View.VISIBLE);
        // Registers the presenter again, because stopVideoPlayer in onPause cleared the engine's
        // playback callback.
        EditEngineManager.getInstance().setPlaybackCallback(this.presenter);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.surfaceView.setVisibility(View.GONE);
    }

    public void onTabClick(View view) {
        Resources localResources = this.getResources();
        // Switching to images shows the revoke row and sticker marks and hides the speed thumb and
        // rewind mask. It then pauses playback, seeks to 0 and marks the screen idle.
        if ((this.tabIndex != 0) && (view.getId() == R.id.tab_image_effect)) {
            this.tabIndex = 0;
            this.imageTab.setTextColor(localResources.getColor(R.color.button_red));
            this.imageTab.setCompoundDrawables(null, null, null, this.selectedTabDrawable());
            this.timeTab.setTextColor(localResources.getColor(R.color.white));
            this.timeTab.setCompoundDrawables(null, null, null, null);
            this.tipText.setText(localResources.getString(R.string.special_effects_tip_image));
            this.revokeLayout.setVisibility(View.VISIBLE);
            this.playControlView.setStickerVisibility(View.VISIBLE);
            this.playControlView.setSpeedThumbVisibility(View.INVISIBLE);
            this.playControlView.setRewindMaskVisibility(View.INVISIBLE);

            EditEngineManager.getInstance().pause();
            EditEngineManager.getInstance().seekTo(0);
            setPlaybackProgress(0.0f);
            this.playControlView.showPauseIcon();
            this.idle = true;

            populateImageEffects();
        } else if ((this.tabIndex != 1) && (view.getId() == R.id.tab_time_effect)) {
            this.tabIndex = 1;
            this.imageTab.setTextColor(localResources.getColor(R.color.white));
            this.imageTab.setCompoundDrawables(null, null, null, null);
            this.timeTab.setTextColor(localResources.getColor(R.color.button_red));
            this.timeTab.setCompoundDrawables(null, null, null, this.selectedTabDrawable());
            this.tipText.setText(localResources.getString(R.string.special_effects_tip_time));
            this.revokeLayout.setVisibility(View.GONE);
            this.playControlView.setStickerVisibility(4);
            TimeEffectInfo localTimeEffectInfo = this.presenter.getTimeEffectInfo();
            if ((EffectPresets.getTimingEffectType(localTimeEffectInfo.getIndex()) == EditEngine_Enum.TimingEffectType.TimingEffectType_Speed) && (localTimeEffectInfo.isShowThumb())) {
                this.playControlView.setSpeedThumbVisibility(0);
            } else if (EffectPresets.getTimingEffectType(localTimeEffectInfo.getIndex()) == EditEngine_Enum.TimingEffectType.TimingEffectType_Rewind) {
                this.playControlView.setRewindMaskVisibility(0);
            }
            EditEngineManager.getInstance().pause();
            // For rewind, playback starts from the end, so a 12000 duration seeks to 12000 with
            // progress 1.0. Any other effect starts at 0.
            EditEngineManager.getInstance().seekTo(this.presenter.isRewind() ? this.presenter.getVideoDuration() : 0);
            setPlaybackProgress(this.presenter.isRewind() ? 1.0f : 0.0f);
            this.playControlView.showPauseIcon();
            this.idle = true;
            populateTimeEffects();
        }
    }

    @Override
    public void startVideoPlayer(boolean paramBoolean) {
        CoreLog.debug("SVVideoSpecialEffectsEditActivity", "startVideoPlayer() " + EditEngineManager.getInstance().getProgress() + " " + paramBoolean);
        // idle is cleared at once, although play only starts once the 100 ms timer fires, so undo
        // is blocked during that gap.
        this.idle = false;

        // Playback already reached the end: rewind to the start first.
        if ((EditEngineManager.getInstance().getProgress() == 1.000000F) && (paramBoolean)) {
            EditEngineManager.getInstance().pause();
            EditEngineManager.getInstance().seekTo(0);
            setPlaybackProgress(0.0f);
            this.playControlView.showPauseIcon();
        }

        // With a false flag, presenter.isPaused is raised until the delayed start runs. A speed
        // effect first jumps to its start position. Example: 3000 of 12000 gives progress 0.25.
        if (!paramBoolean) {
            this.presenter.isPaused = true;

            TimeEffectInfo info = this.presenter.getTimeEffectInfo();
            EditEngineManager.getInstance().pause();
            resumePlayback();

            if (EffectPresets.getTimingEffectType(info.getIndex()) == EditEngine_Enum.TimingEffectType.TimingEffectType_Speed) {
                EditEngineManager.getInstance().seekTo(info.getStartPos());
                setPlaybackProgress(info.getStartPos() * 1.0f / this.presenter.getVideoDuration());
            }

            CoreLog.debug("SVVideoSpecialEffectsEditActivity", "startVideoPlayer(): " + info.getStartPos() + " " + this.presenter.getVideoDuration());
        }

        // A one-shot Timer runs the start after 100 ms. It cancels itself inside run so its thread
        // ends, and hands the work to the UI thread, which sets isPaused back to false, plays,
        // shows the play icon and switches the revoke image.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                SVVideoSpecialEffectsEditActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        presenter.isPaused = false;
                        EditEngineManager.getInstance().play();
                        playControlView.showPlayIcon();
                        SVVideoSpecialEffectsEditActivity.this.setRevokeEnabled(false);
                    }
                });
            }
        }, 100L);
    }

    void populateTimeEffects() {
        TimeEffectInfo localTimeEffectInfo;
        // Items are built once, with the presenter as each button's click listener and the index
        // as its tag. The saved selection is restored only on this first build.
        if (this.timeEffectsList.getChildCount() == 0) {
            for (int i = 0; i < EffectPresets.timeEffectCount; ++i) {
                LinearLayout localObject = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.spectial_effect_item_time, this.timeEffectsList, false);
                ImageView localImageView = (ImageView) localObject.findViewById(R.id.special_button);
                localImageView.setTag(i);
                localImageView.setImageResource(EffectPresets.timeEffectIcons[i]);
                localImageView.setOnClickListener(this.presenter);
                ((TextView) localObject.findViewById(R.id.name)).setText(this.timeEffectNames[i]);
                this.timeEffectsList.addView((View) localObject);
            }

            // With saved shared data, the saved index is selected and the speed thumb is placed at
            // thumbPos over duration, for example 6000 of 12000 giving 0.5. Without it, index 0 is
            // selected.
            localTimeEffectInfo = VideoEffectShareData.getInstance().getmTimeEffectInfo();
            if (localTimeEffectInfo != null) {
                updateTimeTabUi(localTimeEffectInfo.getIndex());
                this.playControlView.showSpeedThumb(localTimeEffectInfo.isShowThumb(), localTimeEffectInfo.getIndex(), localTimeEffectInfo.getThumbPos() * 1.0f / getPlayer().getDuration());
            } else {
                updateTimeTabUi(0);
            }
        }
        imageEffectsList.setVisibility(View.GONE);
        timeEffectsList.setVisibility(View.VISIBLE);
        // The pingback is sent on every display of the time list.
        PingbackSender.send(this, "21", "smallvideo_bianji_texiao", null, "texiao_time", fromLocalStation);
    }

    @Override
    public Context getHostContext() {
        return this;
    }

    @Override
    public Handler getUiHandler() {
        return this.handler;
    }

    public static class ActivityHandler extends Handler {
        /**
         * A weak reference means queued messages do not keep the activity alive; a message that
         * arrives after the activity has been collected is dropped.
         */
        WeakReference<SVVideoSpecialEffectsEditActivity> activityRef;

        public ActivityHandler(SVVideoSpecialEffectsEditActivity paramSVVideoSpecialEffectsEditActivity) {
            this.activityRef = new WeakReference<>(paramSVVideoSpecialEffectsEditActivity);
        }

        @Override
        public void handleMessage(Message paramMessage) {
            // Only what 1 is handled. obj must hold a Bitmap, which goes to the play control view
            // together with arg1.
            if (paramMessage.what == 1) {
                SVVideoSpecialEffectsEditActivity localActivity = this.activityRef.get();
                if (localActivity != null) {
                    localActivity.playControlView.setThumbnailBitmap((Bitmap) paramMessage.obj, paramMessage.arg1);
                }
            }
        }
    }

    static JoinPoint.StaticPart onClickJoinPoint;

    static {
        initAspectPoints();
    }

    /**
     * Runs once in the static initializer, so the onClick static part exists before any click
     * builds a join point from it.
     */
    private static void initAspectPoints() {
        Factory localFactory = new Factory("SVVideoSpecialEffectsEditActivity.java", SVVideoSpecialEffectsEditActivity.class);
        onClickJoinPoint = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "onClick", "com.velreren.shortvideo.videocap.preview.SVVideoSpecialEffectsEditActivity", "android.view.View", "v", "", "void"), 291);
    }

    /**
     * Back and confirm are ignored while locked; otherwise both reach finish, and confirm first
     * saves effects, sends a pingback and sets RESULT_OK. Revoke undoes one effect only when
     * unlocked, idle and some effect exists, then returns without finishing. Any other view just
     * returns.
     */
    final static void handleClick(SVVideoSpecialEffectsEditActivity activity, View paramView, JoinPoint joinPoint) {
        try {
            if (paramView.getId() == R.id.v_back) {
                if (activity.locked) {
                    return;
                }
            } else if (paramView.getId() == R.id.tv_ok) {
                if (activity.locked) {
                    return;
                }
                activity.presenter.saveEffects();
                PingbackSender.send(activity, "20", "smallvideo_bianji_texiao", "nextstep", "texiao_scene", activity.fromLocalStation);
                activity.setResult(RESULT_OK);
            } else {
                if (paramView.getId() == R.id.revoke_btn) {
                    CoreLog.debug("SVVideoSpecialEffectsEditActivity", "onclick() " + activity.locked + " " + activity.idle);
                    if ((!activity.locked) && (activity.idle) && (activity.presenter.hasEffects())) {
                        activity.presenter.undoEffect();
                        // Once the last effect has been undone, the revoke image goes back to
                        // revoke_selected.
                        if (!activity.presenter.hasEffects()) {
                            activity.revokeButton.setImageResource(R.drawable.revoke_selected);
                        }
                    }
                }
                return;
            }
            activity.finish();
        } finally {
            PingbackAspect.getInstance().afterOnClick(joinPoint);
        }
    }
}
