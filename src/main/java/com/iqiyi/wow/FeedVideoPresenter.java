/*
 * Auto-selects a visible PlayableHolder once scrolling stops, then plays it in the shared control
 * using params from the abstract buildPlayerParams. Player events are passed on to the current
 * holder. To hide the control, it is paused, stopped and moved down by the screen height.
 * currentHolder, currentBean, playerView, autoPlaying and controlAttached are the state shared by
 * selection, playback and the lifecycle methods. pause, resume and release also pause, start and
 * release the CacheManager.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.iqiyi.App;
import com.iqiyi.libraries.utils.NetworkUtils;

/**
 * Keeps one shared FloatingController on a floating container and moves it over whichever PlayableHolder
 * is current; only one holder plays at a time.
 */
public abstract class FeedVideoPresenter<BEAN, T extends PlayableHolder<BEAN>> extends AbstractFloatingController<BEAN, T, FloatingController> implements FeedPlayerListener {
    /**
     * Set when onVisibilityChanged finds the player playing; cleared when it finds it paused or
     * when a holder is detached.
     */
    protected boolean autoPlaying = false;
    /**
     * Stays false until the first startPlayback, then true for the rest of the presenter's life.
     */
    protected boolean controlAttached = false;
    protected boolean isHidden = false;
    /**
     * Updated only after params were built and playback started, so it can lag behind the holder's
     * bean.
     */
    protected BEAN currentBean;
    protected FloatingController playerView;
    protected boolean isPaused = false;

    /**
     * Posted by resume when no holder is current and removed by pause. Any exception from the scan
     * is caught inside run.
     */
    protected Runnable scrollCheckTask = new Runnable() {
        @Override
        public void run() {
            try {
                autoPlayVisibleItem();
            } catch (Exception e) {
            }
        }
    };

    public FeedVideoPresenter(Context context, RecyclerView recyclerView, ViewGroup floatContainer) {
        super(context, recyclerView, floatContainer);

    }

    @Override
    protected void initViews() {
        FloatingController inlineControl = new FloatingController(contextRef.get());
        // Events are bound before the control is added, so resetControl has already moved it off
        // screen when it is added.
        bindControlEvents(inlineControl);
        floatContainer.addView(inlineControl);

        playerView = inlineControl;
    }

    @Override
    protected void onScrollStateChanged3(RecyclerView recyclerView, int state) {
        // Only the idle state triggers a scan, so the list is not searched during a drag or fling.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            autoPlayVisibleItem();
        }
    }

    @Override
    protected void onHolderAttached(T holder) {
        if (currentHolder != null && currentHolder == holder) {
            // For the same holder, playback restarts unless the bean is unchanged (or the holder
            // has no bean) and the player has already started. For example, a holder rebound to a
            // new bean plays again.
            if (currentHolder.getBean() == null || currentBean == currentHolder.getBean()) {
                if (playerView.isStarted()) {
                    return;
                }
            }

            startPlaybackForCurrent();
            return;
        }

        // Detaching the old holder clears currentHolder and resets the control before the new
        // holder takes over.
        onHolderDetached(currentHolder);

        currentHolder = holder;
        if (this.currentHolder == null) {
            return;
        }

        followView(currentHolder.getView());
        currentHolder.prepareHolder();

        startPlaybackForCurrent();

        currentHolder.setListener(this);
    }

    protected void startPlaybackForCurrent() {
        if (currentHolder != null) {
            PlayParams params = buildPlayerParams(currentHolder.getBean());
            if (params != null) {
                // A null from buildPlayerParams skips both playback and the currentBean update.
                startPlayback(params);
                currentBean = currentHolder.getBean();
            }
        }
    }

    protected void startPlayback(PlayParams dataSource) {
        if (dataSource == null || getPlayerView() == null) {
            return;
        }

        PingbackParamsUtil.sendPingback(dataSource, controlAttached);
        controlAttached = true;

        getPlayerView().play(dataSource, true);
        showControl(getPlayerView());

        CacheManager.getInstance(App.get()).start();
    }

    protected abstract PlayParams buildPlayerParams(BEAN bean);

    protected void bindControlEvents(FloatingController videoPlayerView) {
        if (videoPlayerView != null) {
            videoPlayerView.setPlayerContext(null);
            final PlayerContext pc = videoPlayerView.getControl();
            PlayerEventBus.getInstance().add(new BasePresenter(pc) {
                @Override
                public void onPlayerData(PlayerContext playerControl, Object event) {
                    super.onPlayerData(playerControl, event);
                    // Player data reaches the current holder through notifyHolderEvent, and is
                    // dropped when no holder is current.
                    notifyHolderEvent(event);
                }

                @Override
                public boolean onPlayerReset() {
                    if (pc != null && pc.getPlayerCore() != null) {
                        pc.getPlayerCore().getDataSource();
                    }
                    if (currentHolder != null) {
                        currentHolder.onPlaybackStopped();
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
                        currentHolder.setProgress((int) pts);
                    }
                    return super.onPlayerEventLong(playerControl, pts);
                }

                @Override
                public boolean onPlayerTimeUpdate(PlayerContext playerControl, long duration, long pts) {
                    return super.onPlayerTimeUpdate(playerControl, duration, pts);
                }

            }).commit();
            PlayerEventBus.getInstance().add(new PlayTimeTracker(pc)).commit();


            // Every newly bound control starts paused, stopped and off screen.
            resetControl(videoPlayerView);
        }
    }

    protected void onPlayRequested() {

    }

    protected void notifyHolderEvent(Object event) {
        if (currentHolder != null) {
            currentHolder.onPlayerEvent(event);
        }
    }

    @Override
    protected void onHolderDetached(T holder) {
        if (currentHolder != null) {
            currentHolder.releaseHolder();
        }

        autoPlaying = false;
        currentHolder = null;

        resetPlayerView();
    }

    public static class Marker {

    }

    public FloatingController getPlayerView() {
        return playerView;
    }

    @Override
    public void onVisibilityChanged(PlayableHolder holder) {
        // Ignored while the list is scrolling or no holder is current. A playing, started player
        // is resumed, marked as playing, announced with a Marker event and followed by
        // onPlayerReady. A paused player is paused and the holder is told playback stopped.
        if (recyclerView == null || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        if (currentHolder == null) {
            return;
        }
        if (canPlay()) {
            autoPlaying = true;
            if (getPlayerView() != null) {
                getPlayerView().resume();
            }
            currentHolder.showPlayingState();
            EventBusHelper.post(new Marker());
            onPlayerReady();
        } else if (canPause()) {
            autoPlaying = false;
            if (getPlayerView() != null) {
                getPlayerView().pause();
            }
            currentHolder.onPlaybackStopped();
        }
    }

    public void pause() {
        if (getPlayerView() != null) {
            getPlayerView().pause();
        }
        isPaused = true;

        if (handler != null) {
            handler.removeCallbacks(scrollCheckTask);
        }

        CacheManager.getInstance(App.get()).pause();
    }

    @Override
    public void onNetworkRetry(PlayableHolder holder) {
        // Needs a live context. Playback restarts only if the network is available, followed by
        // the onPlayRequested hook; otherwise a string resource is shown as a short toast.
        if (contextRef != null && contextRef.get() != null) {
            if (NetworkUtils.isNetworkAvailable(contextRef.get())) {
                startPlaybackForCurrent();
                onPlayRequested();
            } else {
                Toast.makeText(contextRef.get(), contextRef.get().getResources().getString(2131297125), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onTapToPlay(PlayableHolder holder) {
        if (playerView != null)
            playerView.getControl().togglePlayPause();
    }

    void autoPlayVisibleItem() {
        if (recyclerView == null) {
            return;
        }

        // The cast assumes a LinearLayoutManager. Visible positions are scanned from first to
        // last, and the first PlayableHolder whose view passes the coverage check at 1 is
        // attached, which ends the scan.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {

            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null && holder instanceof PlayableHolder) {
                View targetView = ((PlayableHolder) holder).getView();
                if (targetView == null || !ViewVisibility.isCoveredBy(targetView, recyclerView, 1)) {
                    continue;
                }

                onHolderAttached((T) holder);

                break;
            }
        }
    }

    public void resume() {
        // With no holder, a scan is scheduled after getDelayMillis. With a holder, the player is
        // resumed, and onPlaybackStopped is called on the holder if autoPlaying is set.
        if (currentHolder == null) {
            if (handler != null) {
                handler.removeCallbacks(scrollCheckTask);
                handler.postDelayed(scrollCheckTask, getDelayMillis());
            }
        } else {
            if (getPlayerView() != null) {
                getPlayerView().resume();
            }
            if (autoPlaying) {
                currentHolder.onPlaybackStopped();
            }
        }
        isPaused = false;

        CacheManager.getInstance(App.get()).start();
    }

    public int getDelayMillis() {
        return 300;
    }

    public boolean canPlay() {
        // True only when the control reports playing and the view reports started.
        return getPlayerView() != null && getPlayerView().getControl() != null && getPlayerView().getControl().isPlaying() && getPlayerView().isStarted();
    }

    public boolean canPause() {
        return getPlayerView() != null && getPlayerView().getControl() != null && getPlayerView().getControl().isPaused();
    }

    protected void onPlayerReady() {

    }

    protected void showControl(FloatingController player) {
        if (player != null)
            player.setY(0);
    }

    protected void resetControl(FloatingController videoPlayer) {
        if (videoPlayer != null) {
            // The control is paused and stopped before being moved down by the screen height, out
            // of view.
            videoPlayer.pause();
            videoPlayer.stop();
            videoPlayer.setY(DisplayUtils.getScreenHeight());
        }
    }

    @Override
    public void release() {
        // After the base release, the player is stopped and released, the presenter is
        // unregistered from EventBusHelper and the CacheManager is released.
        super.release();
        if (getPlayerView() != null) {
            getPlayerView().stop();
            getPlayerView().release();
        }
        EventBusHelper.unregister(this);

        CacheManager.getInstance(App.get()).release();
    }

    public void resetPlayerView() {
        // Goes through resetControl, so a subclass that overrides resetControl changes what this
        // does.
        resetControl(this.playerView);
    }
}
