/*
 * A RelativeLayout that hosts a video player and coordinates its UI mode, playback and statistics.
 * attach ties the view to an owner's lifecycle, a UI controller and a listener; the controller
 * creates the player and an aspect-ratio helper. preparePlay then stores the data entity and calls
 * initPlayer, which creates the player lazily, keeps the screen on, sends a start pingback and
 * starts playback. UI mode changes go through the shared PPVideoStatus, which notifies this view,
 * the controller and the listener. Lifecycle pause, resume and destroy are forwarded to the
 * controller, and destroy also releases the player.
 */
package com.iqiyi.paopao.video;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.iqiyi.paopao.base.utils.DeviceInfo;
import com.iqiyi.paopao.base.utils.AspectClosure;
import com.iqiyi.paopao.base.utils.activity.ActivityUtils;
import com.iqiyi.paopao.tool.uitls.PPScreenUtils;
import com.iqiyi.paopao.video.controller.VideoUIController;
import com.iqiyi.paopao.video.entity.PlayerDataEntity;
import com.iqiyi.paopao.video.listener.PlayerListener;
import com.iqiyi.paopao.video.listener.UIStatusListener;
import com.iqiyi.paopao.video.manager.PPVideoViewService;
import com.iqiyi.paopao.video.pingback.PingbackSender;
import com.iqiyi.paopao.video.pingback.PingbackSource;
import com.iqiyi.paopao.video.player.VideoPlayer;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.videoview.util.PlayTools;
import com.norvabex.cupid.constant.CupidPlaySource;

import java.io.File;

import org.teldetix.video.mode.PlayData;
import org.json.JSONException;
import org.json.JSONObject;

public class PPVideoView extends RelativeLayout implements LifecycleObserver, UIStatusListener {

    public static String TAG = "PPVideoView";

    /**
     * Sentinel meaning that vvLogPs or tuneType was never set.
     */
    public final static int UNSET_VALUE = -1000;
    /**
     * Per-view status. Its listeners include this view itself, the UI controller and the player
     * listener.
     */
    PPVideoStatus status = new PPVideoStatus();
    boolean orientationLocked;
    Context context;

    int position;
    public VideoUIController uiController;
    public PlayerListener playerListener;
    public VideoPlayer player;
    VideoOwner owner;
    Activity activity;
    Handler mainHandler;
    boolean autoPlay;
    boolean advertisement;
    int fromType = 66;
    int fromSubType;
    int vvLogPs = UNSET_VALUE;
    /**
     * Written to the statistics only when it is zero or greater, so -1 means omitted.
     */
    int playerType = -1;
    int tuneType = UNSET_VALUE;
    PlayerDataEntity dataEntity;
    float aspectRatio;

    AspectClosure aspectHelper;
    public final static int DEFAULT_FROM_TYPE = 0;
    public final static int DEFAULT_FROM_SUBTYPE = 14;
    public final static int UNSET_PLAYER_TYPE = -1000;

    PingbackSender statSender;

    public static float DEFAULT_ASPECT_RATIO = 1.78F;

    /**
     * The view registers itself for UI status changes here, so onStatusChanged sees every later
     * transition. If the context is not an Activity, activity stays null until attach takes it
     * from the owner.
     */
    public PPVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        mainHandler = new Handler(Looper.getMainLooper());
        addPlayerStatusListener(this);
    }

    /**
     * Asks the controller to create the player. Without a controller, player is left unchanged.
     */
    void syncUIController() {
        if (uiController != null) {
            player = uiController.createPlayer();
        }
    }

    // UI status: 1 = normal, 2 = landscape full screen, 3 = portrait full screen
    void applyLayoutMode(int layoutMode) {
        // Normal mode uses the view's own size when it has been laid out. Other modes use the
        // display size. For example, on a 1080x2340 display: mode 1 with a zero view size gives
        // 1080 by (int)(1080/1.78) = 606, mode 2 gives 2340x1080, and mode 3 gives 1080x2340.
        if (player != null) {
            int w = getWidth();
            int h = getHeight();
            if (w == 0 || h == 0 || layoutMode != 1) {
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                // From API 17, getRealMetrics is used, which includes the area under system bars.
                // Older devices fall back to getMetrics.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    manager.getDefaultDisplay().getRealMetrics(metrics);
                } else {
                    manager.getDefaultDisplay().getMetrics(metrics);
                }
                if (layoutMode == 1) {
                    w = Math.min(metrics.widthPixels, metrics.heightPixels);
                    h = (int) (w / DEFAULT_ASPECT_RATIO);
                } else if (layoutMode == 2) {
                    w = Math.max(metrics.widthPixels, metrics.heightPixels);
                    h = Math.min(metrics.widthPixels, metrics.heightPixels);
                } else if (layoutMode == 3) {
                    w = Math.min(metrics.widthPixels, metrics.heightPixels);
                    h = Math.max(metrics.widthPixels, metrics.heightPixels);
                }
            }
            // Only landscape full screen (mode 2) reports landscape orientation to the player.
            player.updateSize(w, h, layoutMode == 2 ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT);
        }
    }

    public void setSize(int w, int h) {
        // The aspect ratio is set to 0 before the fixed size is applied. Layout params are
        // reassigned only when width or height differs, because setLayoutParams requests a new
        // layout.
        setAspectRatio(0);
        ViewGroup.LayoutParams layoutParams = PPScreenUtils.getLayoutParams(this);
        if (layoutParams.height != h || layoutParams.width != w) {
            layoutParams.width = w;
            layoutParams.height = h;
            setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onStatusChanged(int oldStatus, int newStatus, boolean outerParamChanged) {
        // Only transitions into or out of mode 3 resize the player. For example, 1 to 3 calls
        // applyLayoutMode(3) and 3 to 1 calls applyLayoutMode(1), while 1 to 2 does nothing here.
        if (oldStatus == 3 || newStatus == 3) {
            applyLayoutMode(newStatus);
        }
    }

    /**
     * Must run before preparePlay, because initPlayer returns early without a controller or an
     * activity. A null owner throws. From here on the view observes the owner's lifecycle events.
     */
    public void attach(VideoOwner owner, PlayerListener listener, VideoUIController controller) {
        if (owner == null) {
            throw new IllegalArgumentException("player owner is null");
        }
        this.owner = owner;
        activity = owner.getActivity();
        this.owner.getLifecycle().addObserver(this);
        // setUIController ignores a controller if one is already set, so a second attach keeps the
        // first controller but does replace the listener.
        setUIController(controller);
        setPlayerListener(listener);
    }

    public void addPlayerStatusListener(UIStatusListener listener) {
        status.addListener(listener);
    }

    public void setPlayer(VideoPlayer newPlayer) {
        player = newPlayer;
    }

    public void setPlayerCore(PingbackSource core) {
        // Replaces any earlier sender. It uses the activity known at call time, so when the
        // context is not an Activity, this must follow attach or the sender gets null.
        statSender = new PingbackSender(activity, core);
    }

    public void preparePlay(PlayerDataEntity entity, boolean play) {
        if (entity != null) {
            setPlayerDataEntity(entity);
        }
        // Set before initPlayer, because both the pingback and getPlayStatistics read it.
        autoPlay = play;
        initPlayer();
        // If the device is already in landscape, the status moves to 2 with outerParamChanged
        // false.
        if (PlayTools.isLandscape(activity) && getUIStatus() != 2) {
            status.setUIStatus(2, false);
        }
    }

    public void resetPlayer(boolean stop) {
        // Replays the stored entity. The flag is passed through as the autoPlay value.
        preparePlay(null, stop);
    }

    public void initPlayer() {
        // Nothing happens until a data entity, a controller and an activity are all present.
        if (dataEntity == null || uiController == null || activity == null) {
            return;
        }
        // The player is created once and reused for later entities until releasePlayer clears the
        // reference.
        if (player == null) {
            syncUIController();
        }

        if (playerListener != null) {
            playerListener.onPlayStart();
        }
        updateKeepScreenOn(true);
        // sendPingback reads dataEntity, which the early return above guarantees is non-null.
        sendPingback();
        if(player != null){
            player.play(dataEntity);
        }


    }

    public void switchScreen(int status) {
        Activity activity = (Activity) context;
        // Switching between 1 and 2 only requests an orientation change and returns; the status
        // update then arrives through onConfigurationChanged. Switching between 1 and 3 toggles
        // full screen directly and sets the status here with outerParamChanged true. Any other
        // pair, including the same status twice, does nothing.
        if (getUIStatus() == 2 && status == 1) {
            PlayTools.changeScreen(activity, false);
            return;
        } else if (getUIStatus() == 1 && status == 2) {
            PlayTools.changeScreen(activity, true);
            return;
        } else if (getUIStatus() == 1 && status == 3) {
            PPScreenUtils.setFullScreen(activity, true);
        } else if (getUIStatus() == 3 && status == 1) {
            PPScreenUtils.setFullScreen(activity, false);
        } else {
            return;
        }
        this.status.setUIStatus(status, true);
    }

    public void onPlayerEvent(int arg, int eventCode) {
        // The cases fall through. Code 7 clears keep-screen-on, reports and stops. Code 2 reports
        // and stops. Code 9 only stops. Each step is skipped while no sender exists.
        switch (eventCode) {
            case 7:
                updateKeepScreenOn(false);
                // falls through
            case 2:
                if (statSender != null) {
                    statSender.report(true, true);
                }
                // falls through
            case 9:
                if (statSender != null) {
                    statSender.reportStop();
                }
                break;
            case 4:
                // For code 4, an arg of 5 reports a stop, and any other arg reports with a false
                // first flag.
                if (statSender != null) if (arg == 5) {
                    statSender.reportStop();
                } else {
                    statSender.report(false, true);
                }
                break;
            default:
                break;
        }
    }

    public void onPrepareStateChanged(boolean status) {
    }

    public void release(boolean releaseCore) {
        if (player != null) {
            // true stops the player and false only pauses it. The listener is told in both cases,
            // but only when a player exists. The view is unregistered from the service either way.
            if (releaseCore) {
                player.stop();
            } else {
                player.pause();
            }
            if (playerListener != null) {
                playerListener.onRelease();
            }
        }
        PPVideoViewService.unregister(this);
    }

    void sendPingback() {
        if (statSender != null) {
            // The source type is 3 when the local path names an existing file. Otherwise it is 1
            // for a positive tv id and 2 for any other.
            if (!TextUtils.isEmpty(dataEntity.getLocalPath()) &&
                    new File(dataEntity.getLocalPath()).exists()) {
                statSender.setSourceType("3");
            } else {
                statSender.setSourceType(dataEntity.getTvId() > 0 ? "1" : "2");
            }

            // The stat position falls back to the entity's from-subtype when the start position is
            // -1. For example, -1 with a subtype of 14 sends "14".
            statSender.setAutoPlay(autoPlay)
                    .setFeedId(dataEntity.getFeedId())
                    .setIsShort(dataEntity.getIsShort())
                    .setStatPos((dataEntity.getStartStatPos() == -1 ? dataEntity.getFromSubtype() : dataEntity.getStartStatPos()) + "")
                    .send();
        }
    }

    void updateKeepScreenOn(final boolean keep) {
        // Posted to the main looper so the window flags always change on the UI thread, whatever
        // thread the caller is on. It does nothing if no activity or window is available when the
        // task runs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && activity.getWindow() != null) {
                    if (keep) {
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                    org.velreren.context.utils.ScreenOnUtils.setScreenOnByPlayer(activity, keep);
                }
            }
        });
    }

    public void setOrientationLock(boolean orientationLock) {
        this.orientationLocked = orientationLock;
    }

    public boolean isAdvertisement() {
        return advertisement;
    }

    public boolean isPlayerActive() {
        return getPlayerStatus() == 4
                || getPlayerStatus() == 5
                || getPlayerStatus() == 2
                || getPlayerStatus() == 1;
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void setPlayerSuspended(boolean suspended) {
        if (player != null) {
            player.setSuspended(suspended);
        }
    }

    public boolean exitFullScreen() {
        // Returns false when the view is already in normal mode. Otherwise it switches to mode 1
        // and returns true; from mode 2 this is an orientation request.
        if (getUIStatus() == 1) {
            return false;
        }
        switchScreen(1);
        return true;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    public int getFromSubType() {
        return fromSubType;
    }

    public PPVideoStatus getPPVideoStatus() {
        return status;
    }

    /**
     * Builds legacy play statistics. index and size carry fromType and fromSubType, uri is "1"
     * when the entity is fan content, and label holds the JSON built here. Optional keys are left
     * out while their fields hold unset values.
     */
    public PlayData.Legacy getPlayStatistics() {
        if (dataEntity == null) {
            return null;
        }
        PlayData.Legacy playStatistics = new PlayData.Legacy();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ppvdtp", 1);
            jsonObject.put("feedid", dataEntity.getFeedId());
            if (dataEntity.getFromFeedId() > 0) {
                jsonObject.put("from_feedid", dataEntity.getFromFeedId());
            }
            // vvauto is 1 for autoplay and 2 otherwise.
            jsonObject.put("vvauto", autoPlay ? 1 : 2);
            if (fromSubType == 39) {
                //传递短视频的bd
                jsonObject.put("bdid", dataEntity.getAlbumId());
            }
            if (tuneType != UNSET_VALUE) {
                jsonObject.put("tunetype", tuneType);
            }
            if (playerType >= 0) {
                jsonObject.put("playertype", playerType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        playStatistics.index = fromType;
        playStatistics.size = fromSubType;
        playStatistics.uri = dataEntity.isFan() ? "1" : "0";
        playStatistics.label = jsonObject.toString();
        return playStatistics;
    }

    public PlayerDataEntity getPlayerDataEntity() {
        return dataEntity;
    }

    public PlayerInfo getPlayerInfo() {
        if (player == null){
            return null;
        }
        return player.getPlayerInfo();
    }

    public PlayerListener getPlayerListener() {
        return playerListener;
    }

    public VideoOwner getPlayerOwner() {
        return owner;
    }

    public int getPlayerStatus() {
        return status.getPlayerStatus();
    }

    public long getPlayerVideoAlbumId() {
        if (dataEntity == null) {
            return 0;
        }
        return dataEntity.getAlbumId();
    }

    public long getPlayerVideoTvId() {
        if (dataEntity == null) {
            return 0;
        }
        return dataEntity.getTvId();
    }

    public int getPosition() {
        return position;
    }

    public int getProgress() {
        if (player != null) {
            return player.getProgress();
        }
        return 0;
    }

    public int getRealPlayTime() {
        if (player != null) {
            return player.getRealPlayTime();
        }
        return 0;
    }

    public VideoUIController getUIController() {
        return uiController;
    }

    public int getUIStatus() {
        return status.getUIStatus();
    }

    public int getVVLogPs() {
        // When DeviceInfo.isPaopaoApp is false, the short-video source is returned and vvLogPs is
        // ignored. When it is true, vvLogPs wins unless it still equals UNSET_VALUE.
        if (DeviceInfo.isPaopaoApp) {
            return vvLogPs == UNSET_VALUE ? CupidPlaySource.PLAY_SOURCE_PAOPAO.value() : vvLogPs;
        }
        return CupidPlaySource.PLAY_SOURCE_PAOPAO_SHORT_VIDEO.value();
    }

    public void resumePlayback() {
        if (player != null) {
            player.resume();
        }
    }

    public void pausePlayback() {
        if (player != null) {
            player.pause();
        }
    }

    public boolean isFullScreen() {
        return getUIStatus() == 2 || getUIStatus() == 3;
    }

    public boolean toggleOrientation() {
        // Acts only when orientation is locked and the video is taller than it is wide. It toggles
        // between modes 1 and 3, and still returns true from mode 2, where nothing changes.
        if (orientationLocked && hasPlayableProgress()) {
            if (getUIStatus() == 1) {
                status.setUIStatus(3, true);
                PPScreenUtils.setFullScreen(activity, true);
            } else if (getUIStatus() == 3) {
                status.setUIStatus(1, true);
                PPScreenUtils.setFullScreen(activity, false);
            }
            return true;
        }
        return false;
    }

    boolean hasPlayableProgress() {
        // True only when the player reports a video size whose height exceeds its width, that is,
        // a portrait video.
        return player != null && player.getVideoSize() != null && player.getVideoSize() != null && player.getVideoSize().getHeight() > player.getVideoSize().getWidth();
    }

    public boolean isPlaybackActive() {
        return status.isPlaybackActive();
    }

    public void releasePlayer() {
        // Only drops the reference and neither stops nor pauses playback. The next initPlayer asks
        // the controller for a new player.
        player = null;
    }

    public void setAdvertisementVideo(boolean flag) {
        advertisement = flag;
    }

    public void setAspectRatio(float ratio) {
        // Does nothing without a helper, so a ratio set before setUIController is not stored. A
        // changed ratio is handed to the helper and triggers a new layout.
        if (ratio != aspectRatio && aspectHelper != null) {
            aspectRatio = ratio;
            aspectHelper.setAspectRatio(aspectRatio);
            requestLayout();
        }
    }

    public void setFromSubType(int fromSubType) {
        this.fromSubType = fromSubType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setMute(boolean mute) {
        if (player != null) {
            player.setMute(mute);
        }
    }

    public void setPlayerDataEntity(PlayerDataEntity entity) {
        dataEntity = entity;
        // fromSubType is taken from the entity only when it is positive, so a zero keeps whatever
        // setFromSubType stored earlier.
        if (dataEntity != null && dataEntity.getFromSubtype() > 0) {
            fromSubType = dataEntity.getFromSubtype();
        }
    }

    public void setPlayerListener(PlayerListener listener) {
        // The old listener is removed from status first, so replacing it never leaves both
        // registered. A null new listener is simply not added.
        status.removeListener(playerListener);
        playerListener = listener;
        addPlayerStatusListener(playerListener);
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setUIController(VideoUIController controller) {
        // Only the first controller is kept, and later calls are ignored. The controller is
        // registered for status changes, bound to this view, and asked for the aspect helper that
        // onMeasure uses.
        if (uiController == null) {
            uiController = controller;
            addPlayerStatusListener(uiController);
            uiController.bindVideoView(this);
            aspectHelper = uiController.createAspectHelper(this);
        }
    }

    public void setVVLogPs(int vvLogPs) {
        this.vvLogPs = vvLogPs;
    }

    public void setVVLogTuneType(int tuneType) {
        this.tuneType = tuneType;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPause() {
        if (uiController != null) {
            uiController.onActivityPause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResume() {
        if (uiController != null) {
            uiController.onActivityResume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        PPVideoViewService.unregister(this);
        // Stops the player rather than pausing it, then lets the controller clean up.
        release(true);
        if (uiController != null) {
            uiController.onActivityDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (player == null) {
            return;
        }

        // Nothing changes when the new orientation already matches the status: landscape with 2,
        // or portrait with 1. Portrait while in mode 3 does not return here, so the status is
        // reset to 1.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && getUIStatus() == 2
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && getUIStatus() == 1) {
            return;
        }

        int layoutMode = -1;
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutMode = 1;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutMode = 2;
        } else {
            return;
        }

        // In multi-window mode the status is left alone, but the controller is still notified.
        if (!ActivityUtils.isInMultiWindowMode(activity)) {
            status.setUIStatus(layoutMode, true);
        }

        if (uiController != null) {
            uiController.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The helper rewrites both measure specs to keep its aspect ratio. Without a helper, the
        // parent's specs are used as given.
        if (aspectHelper != null) {
            aspectHelper.measure(widthMeasureSpec, heightMeasureSpec);
            widthMeasureSpec = aspectHelper.getWidthMeasureSpec();
            heightMeasureSpec = aspectHelper.getHeightMeasureSpec();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
