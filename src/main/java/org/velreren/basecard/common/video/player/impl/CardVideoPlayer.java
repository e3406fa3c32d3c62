/*
 * Wraps an IVideoPlayer in a card-level controller that tracks a small play-state code, a pause
 * level and a loading flag, and forwards lifecycle, visibility and key events to it. Playback
 * enters through startPlay, which defers while the player is hidden, and then playVideo, which
 * chooses a preload start or a normal start; both go through preparePlayback. Pauses go through
 * handlePauseRequest and resumes through setSeekPosition and startWithLevel, which compare each
 * level against pauseLevel so a higher-level pause can't be lifted by a lower-level resume.
 * Loading-state updates and deferred play requests are posted on a Handler bound to the main
 * looper, and onDestroy releases the collaborators and then nulls them.
 */
package org.velreren.basecard.common.video.player.impl;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.View;

import com.velreren.baselib.utils.ui.ScreenTool;

import org.velreren.basecard.common.statics.CardStatics;
import org.velreren.basecard.common.utils.CardLog;
import org.velreren.basecard.common.utils.NetworkUtils;
import org.velreren.basecard.common.video.ViewHolderFactory;
import org.velreren.basecard.common.video.event.PauseEvent;
import org.velreren.basecard.common.video.constants.CardVideoPlayFlag;
import org.velreren.basecard.common.video.constants.PlayMode;
import org.velreren.basecard.common.video.constants.PlaySource;
import org.velreren.basecard.common.video.callback.PlaybackObserver;
import org.velreren.basecard.common.video.constants.StopRequest;
import org.velreren.basecard.common.video.constants.PlayOptions;
import org.velreren.basecard.common.video.share.SharedPlayerData;
import org.velreren.basecard.common.video.utils.OrientationUtils;
import org.velreren.basecard.common.video.utils.VideoPlayerUtils;
import org.velreren.basecard.common.video.model.CardVideoData;
import org.velreren.basecard.common.video.model.PlaybackCallback;
import org.velreren.basecard.common.video.model.VideoWindowMode;
import org.velreren.basecard.common.video.player.abs.ICardVideoManager;
import org.velreren.basecard.common.video.player.abs.ICardVideoPlayer;
import org.velreren.basecard.common.video.IPageOrientationChanger;
import org.velreren.basecard.common.video.player.abs.IVideoPlayer;
import org.velreren.basecard.common.video.event.PlayerEventListener;
import org.velreren.basecard.common.video.player.abs.PlayerLifecycleCallback;
import org.velreren.basecard.common.video.view.abs.VideoViewAbs;

/**
 * Implementation of player
 */
public class CardVideoPlayer implements ICardVideoPlayer {
    // 0: idle, 1: playing, 2: paused, 3: completed
    int playState = 0;
    /**
     * Level of the pause in force, or -1 when none. handlePauseRequest pauses only at a level >=
     * this, and startWithLevel resumes only at a level >= it. For example, after a pause at 7003,
     * onResume's level 7000 is ignored until something resumes at 7003 or higher.
     */
    int pauseLevel = -1;
    /**
     * View holder built by viewHolderFactory for the current displayMode; it is replaced whenever
     * setStartPosition changes the mode.
     */
    VideoViewAbs viewHolder;
    ICardVideoManager videoManager;
    /**
     * Flags passed to the last preparePlayback; they are sent again with event 763 when
     * startWithLevel resumes a player that is not buffering.
     */
    int sourceType = 2;
    PlayerLifecycleCallback lifecycleCallback;
    boolean isLooping = false;
    /**
     * Read by the deferred runnable posted to mainHandler. While this is false, startPlay parks
     * its request in pendingRunnable instead of playing.
     */
    public volatile boolean visibleToUser = true;
    ViewHolderFactory viewHolderFactory;
    PlayerEventListener eventCallback;
    /**
     * Single reusable task that carries the latest loading flag to the activity;
     * setControlsVisible creates it on first use.
     */
    PlayerTask notifyTask;
    /**
     * Video being played or paused; set by playVideo and preparePlayback and cleared by
     * stopPlayback.
     */
    public CardVideoData currentData;
    /**
     * Video announced ahead of time through setPendingData. If playVideo is later asked for this
     * same object with autoPlay still set, it takes the preload path instead of a normal start.
     */
    CardVideoData pendingData;
    /**
     * True after stopLoad has told the player to stop loading, so stopLoad runs once and startLoad
     * runs only to undo it; sharePlayer refuses while this is set.
     */
    boolean loadStopped;
    ICardVideoPlayer.PlayerState availability = ICardVideoPlayer.PlayerState.AVAILABLE;
    int displayMode;
    IVideoPlayer videoPlayer;
    /**
     * Written by setMobileEnabled, reported by isPlaybackActive and cleared by resetState.
     */
    boolean fullScreen;
    /**
     * Snapshot returned by the player in sharePlayer; restoreSharedPlayer consumes and clears it
     * on the next onResume.
     */
    SharedPlayerData sharedData;
    /**
     * Consulted once by onPause; see onPause for how it is dropped.
     */
    PauseInterceptor pauseInterceptor;
    public Activity activity;
    /**
     * Copied from Builder.visible; while it is true, setControlsVisible posts nothing.
     */
    boolean suppressed;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Play request deferred by startPlay while hidden. onVisibilityChanged posts it when the
     * player becomes visible again, and onDestroy removes it.
     */
    Runnable pendingRunnable;

    /**
     * Main-thread task that reports its enclosing player's loading flag to OrientationUtils,
     * together with that player's activity.
     */
    private class PlayerTask implements Runnable {
        CardVideoPlayer owner = CardVideoPlayer.this;
        boolean loading;

        /**
         * The value is read when the task runs, so setting it again before then changes what an
         * already-posted run delivers.
         */
        void setLoading(boolean visible) {
            loading = visible;
        }

        @Override
        public void run() {
            OrientationUtils.onLoadingChanged(owner.activity, loading);
        }
    }

    /**
     * Collects the collaborators and initial settings; build hands them to the private
     * constructor, which applies them in a fixed order.
     */
    public static class Builder {
        int displayMode;
        Activity activity;
        ViewHolderFactory viewHolderFactory;
        ICardVideoManager videoManager;
        ICardVideoPlayer.PlayerState availability = ICardVideoPlayer.PlayerState.AVAILABLE;
        IVideoPlayer videoPlayer;
        PlayerLifecycleCallback lifecycleCallback;
        PlayerEventListener eventCallback;
        /**
         * Becomes the player's suppressed flag, not its visibleToUser flag; it defaults to false.
         */
        boolean visible;
        /**
         * Becomes the initial visibleToUser value; it defaults to true.
         */
        boolean autoStart = true;

        /**
         * set display mode
         *
         * @param mode display mode
         * @return Builder
         */
        public Builder setDisplayMode(int mode) {
            displayMode = mode;
            return this;
        }

        /**
         * bind activity
         *
         * @param act activity
         * @return Builder
         */
        public Builder setActivity(Activity act) {
            activity = act;
            return this;
        }

        public Builder setViewHolderFactory(ViewHolderFactory factory) {
            viewHolderFactory = factory;
            return this;
        }

        public Builder setVideoManager(ICardVideoManager manager) {
            videoManager = manager;
            return this;
        }

        public Builder setAvailability(PlayerState availability) {
            this.availability = availability;
            return this;
        }

        /**
         * set the video player
         *
         * @param mView player
         * @return Builder
         */
        public Builder setVideoPlayer(IVideoPlayer mView) {
            videoPlayer = mView;
            return this;
        }

        public Builder setLifecycleCallback(PlayerLifecycleCallback callback) {
            lifecycleCallback = callback;
            return this;
        }

        public Builder setEventCallback(PlayerEventListener callback) {
            eventCallback = callback;
            return this;
        }

        /**
         * whether loading state changes are kept from being posted to the activity
         *
         * @param show true for suppressing
         * @return Builder
         */
        public Builder setVisible(boolean show) {
            visible = show;
            return this;
        }

        public CardVideoPlayer build() {
            return new CardVideoPlayer(this);
        }

        public Builder setAutoStart(boolean autoStart) {
            this.autoStart = autoStart;
            return this;
        }
    }

    /**
     * The lifecycle callback sees the player before display mode, visibility and availability are
     * applied, and before videoPlayer.initialize runs.
     */
    private CardVideoPlayer(Builder builder) {
        activity = builder.activity;
        videoManager = builder.videoManager;
        eventCallback = builder.eventCallback;
        videoPlayer = builder.videoPlayer;
        viewHolderFactory = builder.viewHolderFactory;
        lifecycleCallback = builder.lifecycleCallback;
        if (lifecycleCallback != null) {
            lifecycleCallback.onPlayerCreated(this);
        }
        // displayMode starts at 0, so a builder mode of 0 leaves it unchanged and no view holder
        // is created here; any other mode creates one through the factory.
        setStartPosition(builder.displayMode);
        suppressed = builder.visible;
        // visibleToUser starts true, so autoStart false triggers onVisibilityChanged. With nothing
        // playing yet, that pause request only resets orientation and logs.
        setVisibleToUser(builder.autoStart);
        setPlayerObserver(builder.availability);
        if (videoPlayer != null) {
            videoPlayer.initialize();
        }
    }

    @Override
    public IVideoPlayer getPlayerConfig() {
        return videoPlayer;
    }

    @Override
    public boolean isPlaybackActive() {
        // Returns the flag written by setMobileEnabled.
        return fullScreen;
    }

    @Override
    public int getCurrentPosition() {
        // Returns the play-state code (0 to 3), not a time position.
        return playState;
    }

    @Override
    public boolean isCompleted() {
        // True when paused at level 7003, or when the player itself reports finished playback.
        return (isError() && pauseLevel == 7003)
                || (videoPlayer != null && videoPlayer.isCompletedPlayback());
    }

    @Override
    public PlaySource getPlaySource() {
        if (videoPlayer == null) {
            return null;
        }
        return videoPlayer.getPlaySource();
    }

    @Override
    public boolean isLandscape() {
        return videoPlayer != null && videoPlayer.isLandscape();
    }

    /**
     * Does nothing without a factory; the factory receives the current display mode and this
     * player.
     */
    void createViewHolder() {
        if (viewHolderFactory == null) {
            return;
        }
        viewHolder = viewHolderFactory.create(activity, getDisplayMode(), this);
    }

    /**
     * Re-initializes the player and hands its view to the view holder, but only once both exist.
     * Called before each playback start and on shared-player restore.
     */
    void attachVideoView() {
        if (videoPlayer != null && viewHolder != null) {
            videoPlayer.initialize();
            View view = getVideoView();
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            viewHolder.bindPlayer(this, view);
            CardLog.log("CARD_PLAYER", "attachVideoView ", videoPlayer, " ", playState, "  ", currentData, " ",
                    visibleToUser);
        }
    }

    /**
     * Also clears autoPlay on the pending object itself. If the same object is made pending again
     * later, playVideo therefore takes the normal path.
     */
    public void clearPendingData() {
        if (pendingData != null) {
            pendingData.autoPlay = false;
        }
        pendingData = null;
    }

    boolean isMultiWindow() {
        return OrientationUtils.isMultiWindowMode(activity);
    }

    public void pausePlayback() {
        CardLog.log("CARD_PLAYER", "pause ", playState, "  ", currentData, " ", visibleToUser);
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    /**
     * Loading is stopped only while a network connection exists and playback is not disabled.
     */
    boolean isNetworkAllowed() {
        return NetworkUtils.isNetworkConnected(CardStatics.getNetworkType())
                && !VideoPlayerUtils.isPlaybackDisabled();
    }

    /**
     * Runs at most once until startLoad. Player exceptions are logged and rethrown only in debug
     * mode; otherwise loadStopped is still set afterward.
     */
    void stopLoad() {
        if (!loadStopped && isNetworkAllowed()) {
            CardLog.log("CARD_PLAYER", "stopLoad ", playState, " ", currentData);
            try {
                videoPlayer.stopLoading();
            } catch (Exception e) {
                CardLog.logException("CARD_PLAYER", e);
                if (CardStatics.isDebugMode()) {
                    throw e;
                }
            }
            loadStopped = true;
        }
    }

    /**
     * The flag is cleared before calling the player, so later calls don't retry a failed restart.
     * Exceptions are handled as in stopLoad.
     */
    void startLoad() {
        if (loadStopped) {
            loadStopped = false;
            CardLog.log("CARD_PLAYER", "startLoad ", playState, " ", currentData);
            try {
                videoPlayer.startLoading();
            } catch (Exception e) {
                CardLog.logException("CARD_PLAYER", e);
                if (CardStatics.isDebugMode()) {
                    throw e;
                }
            }
        }
    }

    /**
     * True when getCurrentVideo finds no upcoming video or that video is not marked autoPlay.
     * setMuted uses this to decide whether the player is released.
     */
    boolean shouldStopPlay() {
        CardVideoData data = getCurrentVideo();
        return data == null || !data.autoPlay;
    }

    public View getVideoView() {
        if (videoPlayer != null) {
            return videoPlayer.getView();
        }
        return null;
    }

    /**
     * Clears the player's state and logs the trace VideoTimeUtils collected since start.
     */
    void releasePlayer() {
        VideoTimeUtils.start();
        if (videoPlayer != null) {
            videoPlayer.clearState();
        }
        CardLog.log("CardVideoPlayer-CardVideoTrace", "stopPlayback: ", VideoTimeUtils.getTrace());
    }

    /**
     * Returns to idle: no pause level, no shared snapshot, no deferred request reference, and the
     * looping and fullScreen flags cleared.
     */
    public void resetState() {
        sharedData = null;
        pauseLevel = -1;
        playState = 0;
        pendingRunnable = null;
        isLooping = false;
        fullScreen = false;
    }

    public void reset() {
        resetState();
    }

    /**
     * State 3 is set after resetState, because resetState would overwrite it. When no next video
     * is available, controls are hidden, orientation is restored and the player state is cleared.
     * Exceptions here are printed and swallowed.
     */
    public void onPlayCompletion() {
        CardLog.log("CARD_PLAYER", "onCompletion ", playState);
        resetState();
        playState = 3;
        try {
            if (getCurrentVideo() == null) {
                setControlsVisible(false);
                OrientationUtils.resetOrientation();
                if (videoPlayer != null) {
                    videoPlayer.clearState();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * Acts only when sharePlayer left a snapshot and the view holder has a video view. The
     * snapshot is cleared afterward whatever the result, and a true return makes onResume skip its
     * normal resume.
     */
    boolean restoreSharedPlayer() {
        if ((sharedData != null) && (videoPlayer != null) && (viewHolder != null) &&
                viewHolder.getVideoViewHolder() != null) {
            boolean result = resumePlayback();
            sharedData = null;
            return result;
        }
        return false;
    }

    /**
     * Branches on the player's raw state code. Code 0 stops with an interrupt; code 2 sends event
     * 7615 and marks this player completed; any other code reattaches the view and resumes. Every
     * branch returns true.
     */
    boolean resumePlayback() {
        int videoState = videoPlayer.getState();
        if (videoState == 0) {
            setMuted(true);
            return true;
        } else if (videoState == 2) {
            if (eventCallback != null) {
                eventCallback.notifyEvent(7615);
            }
            playState = 3;
            return true;
        } else {
            attachVideoView();
            if (viewHolder != null) {
                viewHolder.refresh();
            }
            // Copied before the resume below, because setSeekPosition may reach startWithLevel,
            // whose resetState nulls sharedData.
            SharedPlayerData shared = sharedData;
            setSeekPosition(shared.getLevel());
            // A playable snapshot pauses the player; otherwise play restarts at the current
            // pauseLevel, which always passes startWithLevel's level check because the two are
            // equal.
            if (shared.isPlayable()) {
                videoPlayer.pause();
            } else {
                startWithLevel(pauseLevel);
            }
            if (eventCallback != null) {
                eventCallback.notifyEvent(76108);
            }
            return true;
        }
    }

    /**
     * When hidden, it pauses at level 7005 if shouldBackgroundPlay holds (handlePauseRequest turns
     * that into a full stop) and at 7000 otherwise. When visible, it reposts a deferred startPlay
     * request, or resumes at level 7000 when there is none.
     */
    public void onVisibilityChanged() {
        if (!visibleToUser) {
            if (shouldBackgroundPlay()) {
                setDuration(7005);
            } else {
                setDuration(7000);
            }
        } else {
            // Removing first keeps the runnable queued at most once when visibility flips
            // repeatedly.
            if (pendingRunnable != null) {
                mainHandler.removeCallbacks(pendingRunnable);
                mainHandler.post(pendingRunnable);
            } else {
                setSeekPosition(7000);
            }
        }
    }

    public boolean isLooping() {
        return isLooping;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Never true in a landscape window. Otherwise it needs a current video with a policy, an
     * activity implementing IPageOrientationChanger whose orientation is not locked, and policy 31
     * on that video.
     */
    boolean shouldBackgroundPlay() {
        if (viewHolder != null && viewHolder.getVideoWindowMode() == VideoWindowMode.LANDSCAPE) {
            return false;
        }
        return !(currentData == null || currentData.policy == null
                || !(activity instanceof IPageOrientationChanger)
                || ((IPageOrientationChanger) activity).isOrientationLocked()) &&
                currentData.policy.hasPolicy(31);
    }

    @Override
    public void setVolume(int vol) {
        if (videoPlayer == null) {
            return;
        }
        videoPlayer.setVolume(vol);
    }

    @Override
    public void setWindowMode(int top, int bottom, VideoWindowMode windowMode, boolean animate) {
        // Window changes are dropped while the player is hidden.
        if (visibleToUser && videoPlayer != null) {
            videoPlayer.updateWindowMode(top, bottom, windowMode, animate);
        }
    }

    /**
     * Level 7005 always stops playback and clears the player. Any other level pauses only while in
     * state 1 and at or above pauseLevel: it records the level, moves to state 2, and sends event
     * 7610 with the message if buffering or 76107 otherwise. It then suspends at 7000 or pauses at
     * other levels, and stops loading. Orientation is reset in every case.
     */
    void handlePauseRequest(int level, Object msg) {
        OrientationUtils.resetOrientation();
        CardLog.log("CARD_PLAYER", "pause ", level, " ", playState, "  ", currentData, " ", visibleToUser);
        if (level == 7005) {
            StopRequest request = new StopRequest();
            request.interrupt = false;
            request.shouldStopPlay = true;
            requestStop(request);
        } else if (videoPlayer != null && playState == 1
                && level >= pauseLevel) {
            pauseLevel = level;
            playState = 2;
            if (eventCallback != null) {
                if (isBuffering()) {
                    eventCallback.notifyEvent(7610, level, msg);
                } else {
                    eventCallback.notifyEvent(76107);
                }
            }
            if (level == 7000) {
                videoPlayer.suspend();
            } else {
                pausePlayback();
            }
            stopLoad();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Forwarded only while visible and in state 1 or 2, since isVideoViewAttached is false
        // only in those states.
        if (visibleToUser && !isVideoViewAttached() && videoPlayer != null) {
            videoPlayer.onConfigurationChanged(newConfig);
        }
        CardLog.log("CARD_PLAYER", "onConfigurationChanged  ", playState, " ", newConfig, "  ",
                this, " isVisibleToUser ", visibleToUser);
    }

    @Override
    public void onPauseEvent(PauseEvent event) {
        // Null events are ignored; the event itself is passed on as the message.
        if (event == null) {
            return;
        }
        handlePauseRequest(event.level, event);
    }

    @Override
    public void setPlayOptions(PlayOptions options) {
        if (videoPlayer == null) {
            return;
        }
        videoPlayer.setVideoOptions(options);
    }

    @Override
    public void requestStop(StopRequest request) {
        stopPlayback(request);
    }

    /**
     * The snapshot argument is not stored; only event 76106 is sent.
     */
    @Override
    public void onSharedPlayerChanged(SharedPlayerData data) {
        if (eventCallback != null) {
            eventCallback.notifyEvent(76106);
        }
    }

    public void setPendingData(CardVideoData videoData) {
        pendingData = videoData;
    }

    /**
     * The view is attached and state reset first; then state 1, the flags and the video are
     * recorded so later events and isPrepared reflect the new playback. Volume is 100 unless the
     * video's helper config supplies one.
     */
    void preparePlayback(CardVideoData videoData, int flag) {
        attachVideoView();
        resetState();
        playState = 1;
        sourceType = flag;
        currentData = videoData;
        setSeekPosition(videoData.policy.getStartPosition());
        int volume = 100;
        if (currentData != null) {
            volume = currentData.getHelper() == null
                    || currentData.getHelper().getConfig() == null ?
                    100 : currentData.getHelper().getConfig().getVolume();
        }
        setVolume(volume);
    }

    @Override
    public void setVideoParams(PlaybackCallback callback) {
        if (videoPlayer != null) {
            if (eventCallback != null) {
                eventCallback.notifyEvent(7620, 0, callback);
            }
            // The listener sees the callback as event 7620 before the buffer percent from its play
            // params reaches the player.
            videoPlayer.setBufferPercent(callback.getPlayParams().bufferPercent);
        }
    }

    @Override
    public void setPlayerObserver(PlayerState availability) {
        this.availability = availability;
    }

    public void setPauseInterceptor(PauseInterceptor interceptor) {
        pauseInterceptor = interceptor;
    }

    @Override
    public void setVisibleToUser(boolean isVisible) {
        // Calls with an unchanged value do nothing, so the pause and resume logic runs only on a
        // real change.
        if (visibleToUser != isVisible) {
            visibleToUser = isVisible;
            onVisibilityChanged();
        }
    }

    @Override
    public boolean isReady() {
        return videoPlayer != null && videoPlayer.isReady();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled, and only when the view holder consumes it.
        return keyCode == KeyEvent.KEYCODE_BACK && viewHolder != null && viewHolder.onBackPressed();
    }

    @Override
    public boolean startPlay(final CardVideoData videoData, final int flags,
                             final Bundle bundle) {
        // While hidden, only the latest request is kept, and true is returned at once;
        // onVisibilityChanged posts it later.
        if (visibleToUser) {
            return playVideo(videoData, flags, bundle);
        } else {
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    // Visibility may have changed again before the post runs.
                    if (visibleToUser) {
                        playVideo(videoData, flags, bundle);
                    }
                    // A newer startPlay may have replaced the field meanwhile; only the runnable
                    // still stored there clears it.
                    if (pendingRunnable == this) {
                        pendingRunnable = null;
                    }
                }
            };
            return true;
        }
    }

    /**
     * canStartPlayer only selects the event sent, 7611 or 763. Unless looping, the state is set to
     * 2 and immediately resumed at level 6999. preparePlayback left pauseLevel at -1, so
     * startWithLevel runs and the state returns to 1, provided the player has a config; without
     * one the video stays in state 2.
     */
    boolean playPreloadVideo(CardVideoData videoData, boolean canStartPlayer,
                                    int flags, Bundle bundle, boolean isLoop) {
        if ((videoPlayer != null) && (videoData != null)) {
            preparePlayback(videoData, flags);
            videoPlayer.preload(currentData);
            CardLog.log("CARD_PLAYER", "playPreloadVideo canStartPlayer: ", canStartPlayer);
            if (eventCallback != null) {
                eventCallback.notifyEvent(canStartPlayer ? 7611 : 763, flags, null);
            }
            if (!isLoop) {
                playState = 2;
                setSeekPosition(6999);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the video after the one shown in the view holder, only in a portrait window on a
     * non-landscape screen. When the manager has a player callback, that callback decides alone;
     * otherwise both the shown and the next video must be auto-playable. Returns null in all other
     * cases.
     */
    @Override
    public CardVideoData getCurrentVideo() {
        if (viewHolder != null && viewHolder.getVideoWindowMode() == VideoWindowMode.PORTRAIT
                && !ScreenTool.isLandScape(activity)) {
            CardVideoData videoData = viewHolder.getVideoData();
            if (videoData != null) {
                CardVideoData currVideoData = videoData.getNextData();
                if (videoManager != null && videoManager.getPlayerCallback() != null) {
                    if (videoManager.getPlayerCallback().isAllowed()) {
                        return currVideoData;
                    }
                } else if (videoData.policy.isAutoPlayable()
                        && currVideoData != null
                        && currVideoData.policy.isAutoPlayable()) {
                    return currVideoData;
                }
            }
        }
        return null;
    }

    @Override
    public void setPlayIndex(int msec) {
        CardLog.log("CARD_PLAYER", "seekTo  position  ", msec, " ", getDuration(), "  ",
                currentData);
        if (videoPlayer != null) {
            videoPlayer.seekTo(msec);
        }
    }

    /**
     * The player is cleared only when requested. State is then reset, and the listener gets 7617
     * for an interrupt or 7616 otherwise. The current video is cleared last, so the log still
     * shows it.
     */
    public void stopPlayback(StopRequest request) {
        if (request.shouldStopPlay) {
            releasePlayer();
        }

        CardLog.log("CARD_PLAYER", "stopPlayback ", request.interrupt, " ", playState,
                " shouldStopPlay", request.shouldStopPlay, " ", currentData);
        resetState();
        if (eventCallback != null) {
            int event = request.interrupt ? 7617 : 7616;
            eventCallback.notifyEvent(event);
        }
        currentData = null;
    }

    @Override
    public void onMultiWindowChanged(boolean isInMultiWindowMode) {
        CardLog.log("CARD_PLAYER", "onMultiWindowModeChanged  ",
                playState, isInMultiWindowMode);
        // Forwarded only when not in state 1 or 2.
        if (!isVideoViewAttached() && viewHolder != null) {
            viewHolder.onMultiWindowChanged(isInMultiWindowMode);
        }
    }

    /**
     * Returns false only for null data. When flag 32 is not set and OrientationUtils.canPlay
     * refuses, nothing plays, but the listener gets event 762 with the network type's ordinal and
     * true is still returned.
     */
    boolean playVideo(CardVideoData videoData, int flags, Bundle bundle) {
        CardLog.log("CARD_PLAYER", "play ", flags, "  videoData  ",
                videoData, " isVisibleToUser", visibleToUser);
        if (videoData == null) {
            return false;
        }
        currentData = videoData;
        if (videoManager != null) {
            videoManager.notifyPlayerChanged(this, flags);
        }
        if (CardVideoPlayFlag.hasFlag(flags, 32)
                || OrientationUtils.canPlay(
                        activity,
                        CardStatics.getNetworkType(),
                        videoData
                )) {
            // The preload path is taken only for the same object given to setPendingData with
            // autoPlay still set, and the buffering state picks its event. Pending data is cleared
            // either way.
            boolean played = (pendingData == videoData && videoData.autoPlay) ?
                    playPreloadVideo(videoData, isBuffering(), flags, bundle, false)
                    : playNormalVideo(videoData, flags, bundle);
            clearPendingData();
            if (played && eventCallback != null) {
                eventCallback.notifyPlayed(flags);
            }
            return played;
        }
        if (eventCallback != null) {
            eventCallback.notifyEvent(762,
                    CardStatics.getNetworkType().ordinal(), null);
        }
        return true;
    }

    @Nullable
    @Override
    public CardVideoData getNextVideo() {
        // Returns the pending video, not one derived from the view holder.
        return pendingData;
    }

    @UiThread
    @Override
    public void setDuration(int maxDuration) {
        // Delegates to handlePauseRequest; the argument is used as a pause level.
        handlePauseRequest(maxDuration, null);
    }

    /**
     * Stops playback, with interrupt choosing the listener event. The player is cleared only when
     * shouldStopPlay finds no auto-playable next video.
     */
    @Override
    public void setMuted(boolean interrupt) {
        CardLog.log("CARD_PLAYER", "interrupt ", interrupt,
                "  isMainThread:", Looper.myLooper() == Looper.getMainLooper(), " ", activity, " ");
        StopRequest request = new StopRequest();
        request.interrupt = interrupt;
        request.shouldStopPlay = shouldStopPlay();
        stopPlayback(request);
    }

    /**
     * Refuses while already in state 1, which is why onLoopPlaying resets the state first. On
     * success, loading is marked active and controls are shown.
     */
    boolean playNormalVideo(CardVideoData videoData, int flags, Bundle bundle) {
        CardLog.log("CARD_PLAYER", "playNormalVideo ", flags, "  videoData  ",
                videoData);
        if ((videoPlayer != null) && (videoData != null) && playState != 1) {
            preparePlayback(videoData, flags);
            CardLog.log("CARD_PLAYER", "playNormalVideo  doPlay ", flags, "  videoData  ",
                    videoData);
            if (eventCallback != null) {
                eventCallback.notifyEvent(763, flags, null);
            }
            videoPlayer.startPlay(videoData, flags, bundle);
            loadStopped = false;
            setControlsVisible(true);
            CardLog.log("CardVideoPlayer-CardVideoTrace", "doPlay end time:: ",
                    VideoTimeUtils.getTimeStamp());
            return true;
        }
        return false;
    }

    @Override
    public int getPlayIndex() {
        return videoPlayer != null ? videoPlayer.getPlayIndex() : 0;
    }

    @UiThread
    @Override
    public void setSeekPosition(int level) {
        CardLog.log("CARD_PLAYER", "resume ", level, " ", playState, " ", currentData);
        if (videoPlayer != null && videoPlayer.getConfig() != null
                && playState == 2) {
            startWithLevel(level);
        }
    }

    /**
     * Pending data reuses the preload path in loop mode, which skips the pause-and-resume step;
     * otherwise the state is forced to 0 so playNormalVideo does not refuse. isLooping is set last
     * because preparePlayback's resetState clears it.
     */
    public void onLoopPlaying(CardVideoData videoData, int flags, Bundle bundle) {
        CardLog.log("CARD_PLAYER", "onLoopPlaying  ", videoData);
        if (pendingData == videoData) {
            playPreloadVideo(videoData, true, flags, bundle, true);
        } else {
            playState = 0;
            playNormalVideo(videoData, flags, bundle);
        }
        clearPendingData();
        isLooping = true;
    }

    @Override
    public void setPlayerFlag(boolean flag) {
        if (videoPlayer != null) {
            videoPlayer.setFlag(flag);
        }
    }

    @Override
    public int getDuration() {
        return videoPlayer != null ? videoPlayer.getDuration() : 0;
    }

    @Override
    public void sharePlayer(int shareType) {
        // Needs a current video whose policy allows this share type, with loading not stopped.
        // While buffering, the player's snapshot is kept for restoreSharedPlayer; otherwise event
        // 76121 is sent instead.
        if (videoPlayer != null) {
            if (currentData != null && currentData.policy != null && !loadStopped
                    && currentData.policy.canShare(shareType)) {
                if (isBuffering()) {
                    sharedData = videoPlayer.sharePlayer(shareType, currentData, this);
                    CardLog.log("CARD_PLAYER", "sharePlayer ", this, shareType, " ", sharedData, "  ", playState,
                            "  ", currentData);
                } else if (eventCallback != null) {
                    eventCallback.notifyEvent(76121);
                }
            }
        }
    }

    @Override
    public void setAutoPlay(boolean canUse) {
        if (videoPlayer != null) {
            CardLog.log("CARD_PLAYER", "setUseSameTexture  ", canUse);
            videoPlayer.setSameTexture(canUse);
        }
    }

    @Override
    public long getPlayTime() {
        return videoPlayer != null ? videoPlayer.getPlayTime() : 0;
    }

    @Override
    public void setStartPosition(int position) {
        // An unchanged mode does nothing. Otherwise the old holder is told first, and then a new
        // holder is created for the new mode and replaces it.
        if (displayMode != position) {
            displayMode = position;
            if (viewHolder != null) {
                viewHolder.onDisplayModeChanged();
            }
            createViewHolder();
        }
    }

    @Override
    public void setMobileEnabled(boolean mMobileEnabled) {
        fullScreen = mMobileEnabled;
    }

    @Override
    public int getRetryCount() {
        return videoPlayer != null ? videoPlayer.getRetryCount() : 0;
    }

    /**
     * Levels below pauseLevel are ignored, and level 7000 first calls prepareStart. The player is
     * reset and local state goes to idle (pauseLevel -1, shared snapshot dropped) and then to
     * state 1. Loading resumes if it was stopped, orientation is applied for the current video and
     * controls are shown. The listener gets 7611 when buffering, otherwise 763 with the saved
     * source flags.
     */
    void startWithLevel(int level) {
        CardLog.log("CARD_PLAYER", "start1 ", level, " ", playState,
                "  canStartPlayer()  ", isBuffering(), " mPauseLevel: ", pauseLevel);
        if (level < pauseLevel || videoPlayer == null) {
            return;
        }
        if (level == 7000) {
            videoPlayer.prepareStart();
        }
        videoPlayer.reset();
        resetState();
        playState = 1;
        startLoad();
        CardLog.log("CARD_PLAYER", "start2 ", level, " ", playState,
                "  canStartPlayer()  ", isBuffering());
        OrientationUtils.applyOrientation(currentData);
        setControlsVisible(true);
        if (eventCallback != null) {
            if (isBuffering()) {
                eventCallback.notifyEvent(7611);
            } else {
                eventCallback.notifyEvent(763, sourceType, null);
            }
        }
    }

    @Override
    public void setControlsVisible(boolean canControl) {
        // The builder's visible flag suppresses every update.
        if (suppressed) {
            return;
        }
        if (notifyTask == null) {
            notifyTask = new PlayerTask();
        }
        notifyTask.setLoading(canControl);
        // At most one run is queued; the task reads its flag when it runs, so the activity sees
        // the last value set before then.
        mainHandler.removeCallbacks(notifyTask);
        mainHandler.post(notifyTask);
    }

    @Override
    public int getBitRate() {
        return videoPlayer == null ? 0 : videoPlayer.getBitRate();
    }

    @Override
    public boolean isBuffering() {
        return videoPlayer != null && videoPlayer.isBuffering();
    }

    @Override
    public boolean isError() {
        // True in state 2 with a player present; isPaused, isLive and isCompleted build on this.
        return videoPlayer != null && playState == 2;
    }

    @Override
    public boolean isLive() {
        // True when in state 2 at any pause level except 7000.
        return videoPlayer != null && isError() && pauseLevel != 7000;
    }

    @Override
    public boolean isPrepared() {
        return videoPlayer != null && playState == 1;
    }

    @Override
    public boolean isStopped() {
        // True while buffering or in state 1.
        return videoPlayer != null && (isBuffering() || playState == 1);
    }

    @Override
    public boolean isEnded() {
        return videoPlayer != null && videoPlayer.isEnded();
    }

    @Nullable
    @Override
    public CardVideoData getLastVideo() {
        return currentData;
    }

    @Override
    public boolean onCreate() {
        CardLog.log("CARD_PLAYER", "onCreate  ", playState);
        return false;
    }

    /**
     * Order of teardown: listener event 76115, view holder released, deferred play request
     * removed, player released, then the destroyed callbacks. Fields are nulled last so the
     * callbacks still see them. Player release errors are rethrown only in debug builds. Afterward
     * the state is 3, and calls guarded by a null player do nothing.
     */
    @Override
    public void onDestroy() {
        CardLog.log("CARD_PLAYER", "onDestroy  ", playState);
        if (eventCallback != null) {
            eventCallback.notifyEvent(76115);
        }
        if (viewHolder != null) {
            viewHolder.release();
        }
        try {
            if (pendingRunnable != null) {
                mainHandler.removeCallbacks(pendingRunnable);
                pendingRunnable = null;
            }
            if (videoPlayer != null) {
                videoPlayer.release();
            }
        } catch (Exception e) {
            if (CardStatics.isDebugMode()) {
                throw e;
            }
        }
        if (eventCallback != null) {
            eventCallback.notifyDestroyed();
        }
        if (lifecycleCallback != null) {
            lifecycleCallback.onPlayerDestroyed();
        }
        viewHolder = null;
        playState = 3;
        eventCallback = null;
        videoPlayer = null;
        lifecycleCallback = null;
    }

    @Override
    public void onPause() {
        // An interceptor that asks to intercept cancels this one onPause and is then dropped, so
        // the next onPause proceeds.
        if (pauseInterceptor != null && pauseInterceptor.shouldIntercept()) {
            pauseInterceptor = null;
            return;
        }
        CardLog.log("CARD_PLAYER", "onPause  ", playState);
        // in multi-window mode pausing is left to onStop
        if (!isMultiWindow()) {
            // Uses the same level choice as onVisibilityChanged does for a hidden player.
            setDuration(shouldBackgroundPlay() ? 7005 : 7000);
            setControlsVisible(false);
        }
    }

    @Override
    public void onResume() {
        CardLog.log("CARD_PLAYER", "onResume ", this, "  ", playState, " ", currentData);
        // A hidden player waits for onVisibilityChanged instead, and a restored shared player
        // skips the normal resume.
        if (visibleToUser) {
            if (restoreSharedPlayer()) {
                return;
            }
            if (viewHolder != null) {
                viewHolder.onResumeView();
            }
            setSeekPosition(7000);
        }
    }

    @Override
    public void onStop() {
        CardLog.log("CARD_PLAYER", "onStop  ", playState);
        // Pairs with onPause, which skips pausing in multi-window mode.
        if (isMultiWindow()) {
            setDuration(7000);
        }
    }

    @Deprecated
    @Override
    public void release() {
    }

    @Override
    public boolean isDownloading() {
        return videoPlayer != null && videoPlayer.isDownloading();
    }

    @Override
    public PlaybackCallback getVideoParams() {
        return videoPlayer == null ? null : videoPlayer.getVideoParams();
    }

    @Override
    public String getVideoId() {
        // The id, URL and width come from the player only in state 1 or 2; otherwise the width is
        // -1 and the strings are null.
        return videoPlayer != null && !isVideoViewAttached() ? videoPlayer.getVideoId() : null;
    }

    @Override
    public String getVideoUrl() {
        return videoPlayer != null && !isVideoViewAttached() ? videoPlayer.getVideoUrl() : null;
    }

    @Override
    public int getVideoWidth() {
        return videoPlayer != null && !isVideoViewAttached() ? videoPlayer.getVideoWidth() : -1;
    }

    @Override
    public boolean isVideoViewAttached() {
        // True in states 0 and 3, false in states 1 and 2.
        return playState != 1
                && playState != 2;
    }

    @Nullable
    @Override
    public VideoViewAbs getVideoWindow() {
        return viewHolder;
    }

    @NonNull
    @Override
    public ICardVideoManager getVideoManager() {
        return videoManager;
    }

    @Override
    public int getWindowMode() {
        return videoPlayer == null ? 0 : videoPlayer.getWindowMode();
    }

    @Override
    public boolean isPaused() {
        // Same as isError: state 2 with a player present.
        return isError();
    }

    @Override
    public void setLooping(boolean loop) {
        isLooping = loop;
    }

    @Override
    public void setBitRate(int bitRate) {
        if (videoPlayer != null) {
            videoPlayer.setBitRate(bitRate);
        }
    }

    @Override
    public void setBufferPercent(int bufferPercent) {
        if (videoPlayer != null) {
            videoPlayer.setBufferPercent(bufferPercent);
        }
    }

    @Override
    public void setPlayMode(PlayMode playMode) {
        if (videoPlayer != null) {
            videoPlayer.setPlayMode(playMode);
        }
    }

    @Override
    public void setPlaybackObserver(PlaybackObserver observer) {
        if (videoPlayer != null) {
            videoPlayer.setPlaybackObserver(observer);
        }
    }

    @Override
    public void setPlayerEventListener(PlayerEventListener listener) {
        // Replaces the listener set through the builder.
        eventCallback = listener;
    }
}
