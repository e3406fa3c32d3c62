/*
 * Plays feed videos muted and automatically for the item at the top of a RecyclerView, with one
 * FloatingController positioned over the chosen ViewProvider and a DanmakuController placed in the
 * host's video container. bindControlEvents builds the VideoDetailUiController, which takes player
 * events from PlayerEventBus and passes them to the current holder, the PlayerCallback and the
 * DanmakuController. Setters that forward to playerListener do nothing until that has run.
 * Playback reads currentBean, so setCurrentBean must come before a holder is attached.
 * setLayoutMode should come before applyConfig, because only modes 1 and 2 change barrage
 * visibility or danmaku layout.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.App;

import venus.ControlConfig;
import venus.FeedsInfo;
import venus.VideoEntity;

public class AutoPlayFeedPresenter<BEAN extends FeedsInfo, T extends PlayableHolder<BEAN>> extends FeedVideoPresenter<BEAN, T> implements PlayerInfo {
    private PlayerContainer playerHost;
    private DanmakuController danmakuController;
    /**
     * Chosen once by autoPlayVisibleItem from the RecyclerView's first child and reused from then
     * on, since the shown code never clears it. Visibility checks, size changes and floating-view
     * moves use this field, while playback state uses the base class's currentHolder.
     */
    private ViewProvider currentHolder2;
    private VideoDetailUiController playerListener;
    private BarrageToggleView barrageView;
    private PlayerCallback callback;
    FeedItemCallback infoProvider;
    /**
     * Together with floatingView, records the view that moveFloatingView moved into floatContainer
     * and the parent it came from, so restoreFloatingView can put it back. Both fields are null
     * when nothing has been moved.
     */
    private ViewGroup movedParent;
    private View floatingView;
    /**
     * Stays -1 until setLayoutMode is called. Only the values 1 and 2 are acted on by
     * updateBarrageVisibility and initDanmaku, so any other value leaves the barrage view and the
     * danmaku layout untouched.
     */
    byte layoutMode = -1;
    /**
     * Holder height worked out in onVideoSizeChanged while the listener is in mode 1. A value of 0
     * means no height is known yet, and in that case initDanmaku keeps the danmaku view's own
     * height.
     */
    int danmakuHeight = 0;
    /**
     * When false, onScrolled3 skips the base scroll handling, autoPlayVisibleItem returns at once
     * and onScrollStateChanged3 does not relayout the host.
     */
    boolean autoPlayEnabled = true;
    ControlConfig controlConfig;

    /**
     * This one listener is attached both to a barrage view set through setBarrageView and to the
     * comment view that updateBarrageVisibility takes from playerListener in mode 2.
     */
    private BarrageToggleView.BarrageToggleListener barrageListener = new BarrageToggleView.BarrageToggleListener() {
        @Override
        public void onInputAreaClick() {
            if (callback != null)
                callback.onBarrageClicked();
            // Without an infoProvider, the ce value sent in the pingback is an empty string.
            String ce = infoProvider != null ? infoProvider.getSubtitle() : "";
            VideoDetailPingbackHelper.sendClickPingback("bullet_bar", "bullet_box", String.valueOf(getFeedId()), ce);
        }

        @Override
        public void onBarrageToggled(boolean checked) {
            String action = "";
            String ce = "";

            if (infoProvider != null) {
                ce = infoProvider.getSubtitle();
            }

            // If no controller exists yet, switching on creates one through initDanmaku and
            // switching off does nothing; neither branch sends a pingback.
            if (danmakuController == null) {
                if (checked) {
                    initDanmaku();
                }
                return;
            }

            if (checked) {
                danmakuController.show();
                // The controller is resumed from 0 only when show() actually left it showing.
                if (danmakuController.isShowing()) {
                    danmakuController.resumeAt(0l);
                }
                action = "open_bullet";
            } else {
                danmakuController.hide();
                action = "close_bullet";
            }

            VideoDetailPingbackHelper.sendClickPingback("bullet_bar", action, String.valueOf(getFeedId()), ce);
        }
    };


    public AutoPlayFeedPresenter(Context context, RecyclerView recyclerView, PlayerContainer playerHost) {
        // The host's player wrapper is what the base class receives as its float container, so
        // followView moves and resizes that wrapper.
        super(context, recyclerView, playerHost.getPlayerWrapper());
        this.playerHost = playerHost;
    }

    @Override
    protected void initViews() {
        // Replaces the base initViews: the control is placed inside the first child of
        // floatContainer, and an extra inflated view is added next to it.
        this.playerView = createControl();
    }

    private FloatingController createControl() {
        FloatingController inlineControl = new FloatingController(contextRef.get());
        // Relies on the first child of floatContainer being a ViewGroup; any other child type
        // makes this cast throw.
        ViewGroup floatingViewContainer = (ViewGroup) floatContainer.getChildAt(0);
        floatingViewContainer.addView(inlineControl);

        // Because it is inflated with a null parent, the root's layout attributes are not applied,
        // and addView gives it default layout params.
        View proxy = LayoutInflater.from(contextRef.get()).inflate(2130968760, null);
        floatContainer.addView(proxy);
        // This call creates playerListener, so anything that forwards to playerListener only takes
        // effect after initViews has run.
        bindControlEvents(inlineControl);
        return inlineControl;
    }

    public void playIfVisible() {
        // Only moves the float container over the holder; it does not start playback.
        if (currentHolder2 != null && isHolderVisible()) {
            followView(currentHolder2.getView());
        }
    }

    @Override
    protected void onPlayRequested() {
        if (this.callback != null)
            callback.onRetryRequested();
    }

    public boolean isHolderVisible() {
        // The coverage check uses 100 here, the same value resume uses, while autoPlayVisibleItem
        // accepts a holder at 90.
        return currentHolder2 != null && currentHolder2.getView() != null && currentHolder2.getView().isShown() && ViewVisibility.isCoveredBy(currentHolder2.getView(), recyclerView, 100);
    }

    @Override
    protected PlayParams buildPlayerParams(BEAN bean) {
        VideoPlayParams params = new VideoPlayParams();

        // Auto-play is always requested muted with the PUMA player type. The pingback params are
        // built from the bean and sourceType.
        params.playerType = PlayerType.PLAYERTYPE_PUMA.ordinal();
        params.autoPlay = true;
        params.mute = true;
        params.pingbackParams = PingbackParamsUtil.buildPingbackParamsWithType(bean, sourceType);

        // When the bean has no video, tvid is left unset, but the params are still returned and
        // startPlayback still plays them.
        VideoEntity video = FeedInfoUtils.getVideo(bean);
        if (video != null) {
            params.tvid = video.tvId;
        }

        return params;
    }

    public void setLayoutMode(byte mode) {
        // Stored here for the barrage and danmaku layout, and also passed to playerListener, whose
        // mode field decides whether onVideoSizeChanged resizes views.
        layoutMode = mode;
        if (this.playerListener != null)
            this.playerListener.setMode(mode);
    }

    public void setBarrageOffset(int dp) {
        if (this.playerListener != null)
            this.playerListener.startPlayback(dp);
    }

    @Override
    protected void onScrollStateChanged3(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged3(recyclerView, newState);

        // After each scroll-state change that the base class handles, the host is laid out again,
        // but only when a holder is current and auto-play is on.
        if (currentHolder != null && playerHost != null && autoPlayEnabled) {
            this.playerHost.relayout();
        }
    }

    @Override
    protected void onScrolled3(RecyclerView recyclerView, int dx, int dy) {
        if (!autoPlayEnabled)
            return;

        super.onScrolled3(recyclerView, dx, dy);
    }

    @Override
    protected void followView(View currentView) {
        if (currentView == null)
            return;
        int[] location = new int[2];
        currentView.getLocationInWindow(location);

        int width = currentView.getWidth();
        int height = currentView.getHeight();

        ViewGroup.LayoutParams params = floatContainer.getLayoutParams();

        if (width != floatContainer.getWidth() || height != floatContainer.getHeight()) {
            params.height = height;
            params.width = width;

            floatContainer.setLayoutParams(params);
        }

        if (floatContainer != null) {
            floatContainer.setX(location[0]);
            floatContainer.setY(location[1]);
        }
    }

    public void setPlaybackListener(NetworkEvent listener) {
        if (this.playerListener != null) {
            playerListener.showOverlay(listener);
        }
    }

    public void setInfoProvider(FeedItemCallback provider) {
        this.infoProvider = provider;
        if (this.playerListener != null) {
            playerListener.setPageInfoProvider(provider);
        }
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onHolderAttached(T holder) {
        // For the holder that is already current, playback is never restarted: the holder is
        // repositioned and prepared, and a started player is collapsed through collapsePlayer.
        if (currentHolder != null && currentHolder == holder) {
            followView(currentHolder.getView());
            currentHolder.prepareHolder();

            if (playerView.isStarted()) {
                collapsePlayer();
            }

            return;
        }

        // The override of onHolderDetached releases the old holder but neither clears
        // currentHolder nor moves the control, so the assignment below is what switches holders.
        onHolderDetached(currentHolder);

        currentHolder = holder;
        if (this.currentHolder == null) {
            return;
        }

        followView(currentHolder.getView());
        currentHolder.prepareHolder();

        // This plays currentBean rather than the new holder's bean, so setCurrentBean must already
        // point at the item being attached.
        startPlaybackForCurrent();

        currentHolder.setListener(this);
    }

    public void setBarrageView(BarrageToggleView barrageView) {
        barrageView.setBarrageViewListener(barrageListener);
        this.barrageView = barrageView;
    }

    @Override
    protected void startPlayback(PlayParams dataSource) {
        if (dataSource == null || getPlayerView() == null) {
            return;
        }

        // controlAttached is false only for the first play, which tells sendPingback whether this
        // is the control's first start.
        PingbackParamsUtil.sendPingback(dataSource, controlAttached);
        controlAttached = true;

        getPlayerView().play(dataSource, true);

        // Unlike the base version, the control is not shown here; the listener's onPlayerReset
        // brings it back by setting X to 0.
        CacheManager.getInstance(App.get()).start();
    }

    @Override
    protected void bindControlEvents(FloatingController videoPlayerView) {
        if (videoPlayerView != null) {
            videoPlayerView.setPlayerContext(null);
            final PlayerContext pc = videoPlayerView.getControl();
            PlayerComponent plugin = videoPlayerView.getComponent(ComponentKey.LISTENER);
            // The scale type is set only when the LISTENER component is a ListenerComponent.
            if (plugin instanceof ListenerComponent) {
                ((ListenerComponent) plugin).setScaleType(new FitMatrixProvider());
            }
            playerListener = new VideoDetailUiController(pc) {
                // Flags for keeping the danmaku in step with playback. awaitingFirstProgress makes
                // the first time update start the controller. passedStart records whether progress
                // has gone past 2000. seekCompleted makes the update after a seek skip the rewind
                // check.
                boolean awaitingFirstProgress = true;
                boolean passedStart = false;
                boolean seekCompleted = false;

                @Override
                public void onPlayerStateChanged(PlayerContext playerControl, int state) {
                    super.onPlayerStateChanged(playerControl, state);
                    if (state == 6 && danmakuController != null && danmakuController.isShowing()) {
                        danmakuController.resumeAt(0l);
                    }
                }

                @Override
                public boolean onPlayerReset() {
                    super.onPlayerReset();
                    // On reset, the control is moved back on screen, the holder is told playback
                    // stopped, and callback.onPlayStarted fires. A showing controller is then
                    // resumed, and the container gets its background color. It returns false.
                    showControl(getPlayerView());
                    if (currentHolder != null) {
                        currentHolder.onPlaybackStopped();
                    }

                    if (callback != null) {
                        callback.onPlayStarted();
                    }

                    if (danmakuController != null && danmakuController.isShowing()) {
                        danmakuController.resumeAt(0l);
                    }

                    if (floatContainer != null) {
                        floatContainer.setBackgroundColor(getContext().getResources().getColor(com.iqiyi.message.R.color.color222222));
                    }
                    return false;
                }

                @Override
                public boolean onPlayerReset(PlayerContext playerControl) {
                    return false;
                }

                @Override
                public boolean onPlayerEventLong(PlayerContext playerControl, long pts) {
                    if (currentHolder != null) {
                        // pts is narrowed to int, so values above Integer.MAX_VALUE wrap around.
                        currentHolder.setProgress((int) pts);
                    }
                    return super.onPlayerEventLong(playerControl, pts);
                }

                @Override
                public void onPlayerData(PlayerContext playerControl, Object event) {
                    super.onPlayerData(playerControl, event);
                    // Every data event goes to the current holder and then calls
                    // callback.onPlayStarted, so that callback can fire many times for one video.
                    notifyHolderEvent(event);

                    if (callback != null) {
                        callback.onPlayStarted();
                    }
                }

                @Override
                public boolean onPlayerTimeUpdate(PlayerContext playerControl, long pts, long videoDuration) {
                    // Trace with a controller present: the first update only calls start. Later,
                    // 1500 leaves passedStart false, 2500 sets it, and a drop to 800 seeks the
                    // controller to 800 and clears it. After a seek, the next update only resets
                    // seekCompleted and recomputes passedStart, so a seek does not also cause a
                    // rewind seek. awaitingFirstProgress stays true while there is no controller.
                    if (awaitingFirstProgress && danmakuController != null) {
                        danmakuController.start(videoDuration);
                        awaitingFirstProgress = false;
                    } else if (seekCompleted) {
                        seekCompleted = false;
                        passedStart = videoDuration > 2000;
                        PlayerTraceReporter.report(TAG, "danmu progress op cancel");
                    } else if (videoDuration <= 2000 && passedStart && danmakuController != null) {
                        // progress fell back below 2s after having passed it: resync the danmaku
                        danmakuController.seekTo(videoDuration);
                        passedStart = false;
                        PlayerTraceReporter.report(TAG, "danmu onProgress seek:" + videoDuration);
                    } else if (videoDuration > 2000 && !passedStart) {
                        passedStart = true;
                    }

                    // onProgress runs on every update, whichever branch was taken above.
                    if (danmakuController != null)
                        danmakuController.onProgress(videoDuration, pts);

                    return super.onPlayerTimeUpdate(playerControl, pts, videoDuration);
                }

                @Override
                public void onPlayerRelease(PlayerContext playerControl) {
                    super.onPlayerRelease(playerControl);

                    if (danmakuController != null)
                        danmakuController.pause();
                }

                @Override
                public boolean onSeekComplete(PlayerContext playerControl, long toDuration, long fromDuration) {
                    if (danmakuController != null) {
                        // The controller is seeked to fromDuration, and seekCompleted is set so
                        // the next time update does not treat the jump as a rewind.
                        danmakuController.seekTo(fromDuration);
                        PlayerTraceReporter.report(TAG, "danmu onSeekComplete seek:" + fromDuration);
                        seekCompleted = true;
                    }
                    return super.onSeekComplete(playerControl, toDuration, fromDuration);
                }

                @Override
                public void onVideoSizeChanged(PlayerContext playerControl, int originalWidth, int originalHeight) {
                    super.onVideoSizeChanged(playerControl, originalWidth, originalHeight);
                    if (currentHolder2 == null)
                        return;
                    if (this.mode == 1) {
                        final View holderView = currentHolder2.getView();
                        ViewGroup.LayoutParams hp = holderView.getLayoutParams();

                        // With the listener in mode 1, a 1080-wide holder showing a 1280x720 video
                        // gets a ratio of 0.5625. The holder becomes 607 high, the player wrapper
                        // gets the same ratio applied to its own width, and the danmaku view gets
                        // half the holder height, 303.
                        double value = originalHeight * 1.0 / originalWidth;
                        danmakuHeight = (int) (holderView.getWidth() * value);
                        hp.height = danmakuHeight;
                        holderView.setLayoutParams(hp);

                        View pw = playerHost.getPlayerWrapper();
                        ViewGroup.LayoutParams params = pw.getLayoutParams();
                        params.height = (int) (pw.getWidth() * value);
                        pw.setLayoutParams(params);

                        View container = playerHost.getVideoContainer().findViewById(com.velreren.danmaku.R.id.danmaku_view);
                        if (container != null) {
                            ViewGroup.LayoutParams cp = container.getLayoutParams();
                            cp.height = (int) (danmakuHeight * 1.0f / 2f);
                            container.setLayoutParams(cp);
                        }
                    }
                    // The host is laid out again after every size change, whether or not the views
                    // were resized.
                    playerHost.relayout();
                }
            };

            // This uses whatever infoProvider holds at bind time, which may be null;
            // setInfoProvider passes a later provider on.
            playerListener.setPageInfoProvider(infoProvider);
            playerListener.setOverlayListener(this);
            playerListener.setContext(contextRef.get());
            playerListener.onViewCreated(floatContainer.findViewById(R.id.iv_feed_wow_playerview));

            // Both the UI listener and a PlayTimeTracker for the same PlayerContext are registered
            // on the shared bus.
            PlayerEventBus.getInstance().add(playerListener).commit();
            PlayerEventBus.getInstance().add(new PlayTimeTracker(pc)).commit();

            videoPlayerView.setBackground(null);
            // Until showControl sets X back to 0, the new control is pushed off screen sideways by
            // the screen height.
            videoPlayerView.setX(DisplayUtils.getScreenHeight());
        }
    }

    public void setPlayerEnabled(boolean enabled) {
        if (currentHolder != null) {
            currentHolder.setInlinePlayerEnabled(enabled);
        }
    }

    /**
     * A null config is ignored. The barrage is shown only when the config allows the input box and
     * the danmaku module is enabled. The controller is created only if danmu is also enabled, and
     * initDanmaku reads the stored config for its send and auto-show flags.
     */
    public void applyConfig(ControlConfig config) {
        if (config == null) {
            return;
        }
        controlConfig = config;

        boolean showBarrageView = controlConfig.inputBoxEnable && DanmakuSettings.isModuleEnabled();
        updateBarrageVisibility(showBarrageView);
        if (!showBarrageView) {
            return;
        }

        if (DanmakuSettings.isDanmuEnabled()) {
            initDanmaku();
        }
    }

    private void updateBarrageVisibility(boolean visible) {
        // In mode 1 only a barrage view set through setBarrageView is used. In mode 2, the comment
        // view is taken from playerListener the first time the barrage should be shown. Any other
        // mode changes nothing.
        if (layoutMode == 1) {
            if (barrageView == null)
                return;
            this.barrageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (layoutMode == 2) {
            if (playerListener == null)
                return;
            if (barrageView == null) {
                if (!visible)
                    return;
                barrageView = playerListener.getCommentView();
                barrageView.setBarrageViewListener(barrageListener);
            }
            this.barrageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void initDanmaku() {
        // Any existing controller is released before a new one is created, so at most one is
        // attached to the video container.
        if (danmakuController != null) {
            danmakuController.release();
        }
        danmakuController = new DanmakuController();
        danmakuController.init(playerHost.getVideoContainer(), this);
        danmakuController.setTouchEnabled(false);
        if (controlConfig != null) {
            danmakuController.setSendEnabled(controlConfig.fakeWriteEnable);
            danmakuController.setAutoShow(controlConfig.contentDisplayEnable);
        }

        View container = playerHost.getVideoContainer().findViewById(com.velreren.danmaku.R.id.danmaku_view);
        if (container == null)
            return;
        // The cast assumes the danmaku view's layout params are MarginLayoutParams. In mode 2 the
        // view is pushed down by a dimension resource plus the status bar height. In mode 1 it is
        // set to half of a known danmakuHeight.
        ViewGroup.MarginLayoutParams cp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        if (layoutMode == 2) {
            cp.topMargin = App.get().getResources().getDimensionPixelSize(2131361954) + TransitionUtil.getStatusBarHeight(App.get());
        } else if (this.layoutMode == 1 && danmakuHeight != 0) {
            cp.height = (int) (danmakuHeight * 1.0f / 2f);
        }
        container.setLayoutParams(cp);
    }


    @Override
    public void release() {
        super.release();
        // After the base release, attachScrollListener releases playerView and sets it to null, so
        // later calls that check playerView or getPlayerView see no player.
        attachScrollListener();

        if (this.danmakuController != null) {
            this.danmakuController.release();
        }
    }

    /**
     * onBarrageClicked fires on an input-area click. onPlayStarted fires from onPlayerReset and
     * from every onPlayerData. onRetryRequested fires through onPlayRequested after a network
     * retry finds the network available.
     */
    public interface PlayerCallback {
        void onBarrageClicked();

        void onPlayStarted();

        void onRetryRequested();
    }

    public void attachOverlay(View overlay) {
        if (playerListener != null) {
            playerListener.setupGestures(overlay);
        }
    }

    @Override
    protected void onHolderDetached(T holder) {
        // Releases currentHolder whatever holder is passed, and clears autoPlaying. Because
        // resetControl is empty here, the player is neither stopped nor moved, and currentHolder
        // keeps its value.
        if (currentHolder != null) {
            currentHolder.releaseHolder();
        }

        autoPlaying = false;

        if (getPlayerView() != null) {
            resetControl(getPlayerView());
        }
    }

    public void setCurrentBean(BEAN bean) {
        // Holds the bean that startPlaybackForCurrent plays, and that getTvId and getFeedId read.
        currentBean = bean;

        if (playerListener != null) {
            playerListener.setInfo(bean);
        }
    }

    @Override
    protected void showControl(FloatingController player) {
        // The control is hidden and shown only by moving it along X.
        if (player != null && player.getX() != 0)
            player.setX(0);
    }

    /**
     * Left empty, so resetPlayerView, showFloatingView and onHolderDetached leave the player
     * running where it is.
     */
    @Override
    protected void resetControl(FloatingController videoPlayer) {

    }

    public void attachScrollListener() {
        if (playerView != null)
            playerView.release();
        playerView = null;
    }

    @Override
    public long getDuration() {
        if (getPlayerView() != null && getPlayerView().getControl() != null)
            return getPlayerView().getControl().getDuration();

        return 0;
    }

    @Override
    void autoPlayVisibleItem() {
        if (recyclerView == null || !autoPlayEnabled) {
            return;
        }

        View currentView;

        // Only the RecyclerView's first child is considered, and it is cast to ViewProvider. After
        // that, the cached currentHolder2 is reused no matter how the list has scrolled.
        if (currentHolder2 == null) {
            currentView = recyclerView.getChildAt(0);
            if (currentView == null) {
                return;
            }
            currentHolder2 = (ViewProvider) recyclerView.getChildViewHolder(currentView);
        } else {
            currentView = currentHolder2.getView();
        }

        if (currentView != null && currentView.isShown() && ViewVisibility.isCoveredBy(currentView, this.recyclerView, 90)) {
            onHolderAttached((T) currentHolder2);
        }
    }

    @Override
    protected void startPlaybackForCurrent() {
        // Builds the params from currentBean rather than from the current holder's bean.
        PlayParams params = buildPlayerParams(currentBean);
        if (params != null) {
            startPlayback(params);
        }
    }

    @Override
    public void pause() {
        // While playing, the listener's onDestroyHook replaces the base pause and the cache is
        // paused. isPaused is set only when this falls through to the base pause.
        if (playerListener != null && playerListener.isPlaying()) {
            playerListener.onDestroyHook();

            if (handler != null) {
                handler.removeCallbacks(scrollCheckTask);
            }

            CacheManager.getInstance(App.get()).pause();
        } else {
            super.pause();
        }
    }

    @Override
    public void resume() {
        if (currentHolder != null) {
            // If the current holder is not covered at 100, the method returns here, so neither the
            // cache nor the danmaku is resumed.
            if (!ViewVisibility.isCoveredBy(currentHolder.getView(), this.recyclerView, 100)) {
                return;
            }

            if (playerListener != null && playerListener.isPlaying()) {
                CacheManager.getInstance(App.get()).start();
                playerListener.onResumeHook();
            } else {
                super.resume();
            }

            if (danmakuController != null && danmakuController.isShowing()) {
                danmakuController.resumeAt(0l);
            }

        } else {
            // With no current holder, the scroll check is posted again, after no delay here.
            if (handler != null) {
                handler.removeCallbacks(scrollCheckTask);
                handler.postDelayed(scrollCheckTask, getDelayMillis());
            }
        }
    }

    @Override
    public int getDelayMillis() {
        // Zero, so resume runs scrollCheckTask on the handler's next pass instead of after the
        // base class's 300 ms.
        return 0;
    }

    @Override
    public String getTvId() {
        VideoEntity video = FeedInfoUtils.getVideo(this.currentBean);
        // Returns an empty string when currentBean has no video.
        return video != null ? String.valueOf(video.tvId) : "";
    }

    @Override
    public String getAlbumId() {
        return "";
    }

    public DanmakuController getDanmakuController() {
        return danmakuController;
    }

    protected long getFeedId() {
        // Returns -1 with no bean, which reaches the pingbacks as the string "-1".
        return currentBean != null ? FeedInfoUtils.getNewsId(this.currentBean) : -1l;
    }

    /**
     * Without a chosen holder this does nothing. resetPlayerView is a no-op here, so the only
     * effect is moving the holder's first child into the float container and making it visible.
     */
    public void showFloatingView() {
        if (currentHolder2 == null)
            return;

        resetPlayerView();
        moveFloatingView(true);
    }

    private void restoreFloatingView() {
        if (movedParent != null && floatingView != null) {
            floatContainer.removeView(floatingView);
            // Passing -1 for both sizes gives MATCH_PARENT, and the view is added at the end of
            // the parent, so it returns to index 0 only if it was the parent's only child.
            movedParent.addView(floatingView, -1, -1);

            movedParent = null;
            floatingView = null;
        }
    }

    private void moveFloatingView(boolean fromAutoPlay) {
        // Only a holder view that is a ViewGroup whose first child is a SimpleDraweeView is moved;
        // in every other case both fields end up null.
        if (currentHolder2.getView() instanceof ViewGroup) {
            movedParent = (ViewGroup) currentHolder2.getView();
            floatingView = movedParent.getChildAt(0);

            if (!(floatingView instanceof SimpleDraweeView)) {
                movedParent = null;
                floatingView = null;
                return;
            }

            movedParent.removeView(floatingView);
            floatContainer.addView(floatingView, -1, -1);
            if (fromAutoPlay) {
                floatingView.setVisibility(View.VISIBLE);
            }
        }
    }


    public void collapsePlayer() {
        if (playerListener != null) {
            playerListener.togglePlayback(false);
        }
    }

    public void disableAutoPlay() {
        // Clearing the flag stops scroll-driven auto-play. The holder's first child is moved over
        // the player only when no player has started.
        autoPlayEnabled = false;
        this.playerListener.hideCircleLayer();
        if (currentHolder2 != null && (playerView == null || !playerView.isStarted())) {
            moveFloatingView(false);
        }
    }

    public void enableAutoPlay() {
        autoPlayEnabled = true;
        this.playerListener.showCircleLayer();
        // The moved view is put back only if no player has started; otherwise it stays in the
        // float container.
        if (playerView == null || !playerView.isStarted()) {
            restoreFloatingView();
        }
    }
}
