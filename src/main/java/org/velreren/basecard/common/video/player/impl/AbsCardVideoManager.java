/*
 * Abstract base for a card video manager: it holds at most one current player, fans page
 * lifecycle, key and visibility events out to registered observers and an optional orientation
 * changer, and runs play requests as delayed runnables on a main-looper handler. Visibility checks
 * in playIfVisible lead to schedulePlay, which cancels the previous play task and posts it again.
 * The pageVisible flag is shared state: the orientation changer and window-mode switching react
 * only while it is true. Subclasses supply createPlayer; onDestroy releases the player, the
 * pending tasks and the network listener.
 */
package org.velreren.basecard.common.video.player.impl;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.velreren.basecard.common.channel.broadcast.NetworkListener;
import org.velreren.basecard.common.statics.CardStatics;
import org.velreren.basecard.common.statics.NetworkWatcher;
import org.velreren.basecard.common.video.IPageOrientationChanger;
import org.velreren.basecard.common.video.actions.abs.ICardVideoActionListener;
import org.velreren.basecard.common.video.actions.abs.IPageLifeCycleObserver;
import org.velreren.basecard.common.video.constants.PlayOptions;
import org.velreren.basecard.common.video.model.CardVideoData;
import org.velreren.basecard.common.video.model.VideoWindowMode;
import org.velreren.basecard.common.video.player.abs.DataProvider;
import org.velreren.basecard.common.video.player.abs.ICardVideoManager;
import org.velreren.basecard.common.video.player.abs.ICardVideoPlayer;
import org.velreren.basecard.common.video.player.abs.ICardVideoPlayerCallback;
import org.velreren.basecard.common.video.utils.OrientationUtils;
import org.velreren.basecard.common.video.utils.VideoPlayerUtils;
import org.velreren.basecard.common.video.view.abs.VideoViewAbs;
import org.velreren.basecard.common.video.view.abs.VideoViewHolder;
import org.velreren.basecard.common.video.view.abs.VideoWindowContainer;
import org.velreren.basecard.common.video.view.abs.ViewEventListener;

/**
 * Video Manager
 */
public abstract class AbsCardVideoManager implements ICardVideoManager {
    /**
     * 默认窗口模式
     */
    static VideoWindowMode defaultWindowMode = VideoWindowMode.PORTRAIT;
    public Activity activity;
    /**
     * 长按回调
     */
    public ICardVideoPlayerCallback playerCallback;
    /**
     * 页面是否显示
     */
    public boolean pageVisible;
    /**
     * Bound to the main looper, so every posted task runs on the UI thread whatever thread posts
     * it.
     */
    Handler handler;
    /**
     * 数据提供类
     */
    org.velreren.basecard.common.video.player.abs.DataProvider dataProvider;
    /**
     * 视频框
     */
    VideoWindowContainer videoViewListener;
    /**
     * 页面已暂停
     */
    boolean suspended;
    /**
     * 当前播放器
     */
    public ICardVideoPlayer currentPlayer;
    /**
     * ICardVideo屏幕旋转参数设置
     */
    IPageOrientationChanger orientationChanger;
    /**
     * 声明周期观察者
     */
    List<IPageLifeCycleObserver> lifeCycleObservers;
    /**
     * 动作监听器
     */
    ICardVideoActionListener actionListener;
    /**
     * 延迟执行的任务集合
     */
    Set<AspectClosure> pendingTasks;

    /**
     * 网络相关监听器
     */
    NetworkListener networkListener;

    public boolean autoPlayEnabled;

    LoginResultHolder playTask;

    protected AbsCardVideoManager() {
        handler = new Handler(Looper.getMainLooper());
        pendingTasks = new HashSet<>();
        // Copy-on-write lets an observer add or remove observers while a lifecycle callback is
        // being dispatched, because each loop walks a snapshot.
        lifeCycleObservers = new CopyOnWriteArrayList<>();
        // The single play task, reused by every schedulePlay call instead of creating a new
        // runnable.
        playTask = new LoginResultHolder(this);
    }

    @Override
    public ICardVideoPlayer preparePlayer(CardVideoData cardVideoData, int fromVisibility) {
        if (null == cardVideoData) {
            return null;
        }
        // If a player already exists, it is reused and only given new play options; a new one is
        // built only when none exists.
        ICardVideoPlayer currentPlayer = this.currentPlayer;
        if (null != currentPlayer) {
            PlayOptions playOptions = new PlayOptions();
            // Only View.GONE counts as hidden; for example, INVISIBLE (4) still gives visible =
            // true.
            playOptions.visible = View.GONE != fromVisibility;
            playOptions.restart = false;
            currentPlayer.setPlayOptions(playOptions);
        }
        if (null == currentPlayer) {
            // The data's type picks the player through the subclass factory, and the result is
            // cached as the current player.
            currentPlayer = createPlayer(cardVideoData.type);
            this.currentPlayer = currentPlayer;
        }

        //添加播放信息
        currentPlayer.setStartPosition(cardVideoData.type);
        currentPlayer.setPageVisible(pageVisible);
        // Marks the returned player BUSY on every call, whether it is reused or newly created.
        currentPlayer.setPlayerObserver(ICardVideoPlayer.PlayerState.BUSY);
        return currentPlayer;
    }

    public abstract ICardVideoPlayer createPlayer(int type);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The changer sees the new configuration only while the page is visible; the player below
        // receives it whenever it exists.
        if (canChangeOrientation()) {
            this.orientationChanger.onConfigurationChanged(newConfig);
        }
        if (null != currentPlayer) {
            currentPlayer.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onViewStateChanged(ViewGroup container, int state) {
        //状态为1时禁用播放任务
        if (1 == state) {
            setPlayTaskEnabled(false);
        }
        //如果子View也需要回调
        for (int i = 0, count = container.getChildCount(); i < count; i++) {
            View child = container.getChildAt(i);
            // Children opt in by storing a ViewEventListener as their view tag; they are notified
            // before pending tasks are cleared.
            if (child.getTag() instanceof ViewEventListener) {
                ((ViewEventListener) child.getTag()).onViewStateChanged(container, state);
            }
        }
        if (0 != state) {
            clearPendingTasks();
        }
        // Each null link in player → window → holder → video view ends the method quietly, so the
        // location update is sent only for a fully attached video.
        ICardVideoPlayer player = getCurrentPlayer();
        if (null == player) {
            return;
        }
        VideoViewAbs videoView = player.getVideoWindow();
        if (null == videoView) {
            return;
        }
        VideoViewHolder holder = videoView.getVideoViewHolder();
        if (null == holder || null == holder.getVideoView()) {
            return;
        }
        VideoWindowContainer viewListener = holder.getVideoViewListener();
        if (null != viewListener) {
            viewListener.onVideoLocationChanged(holder.getVideoLocation());
        }
    }

    @Override
    public void onViewLayoutChanged(ViewGroup container, int firstVisible, int visibleCount, int totalCount) {
        ICardVideoPlayer player = getCurrentPlayer();
        if (null == player) {
            return;
        }
        VideoViewAbs videoView = player.getVideoWindow();
        if (null == videoView) {
            return;
        }
        VideoViewHolder holder = videoView.getVideoViewHolder();
        if (null == holder || null == holder.getVideoView()) {
            return;
        }
        // The holder gets the layout change first, so the location reported next reflects the new
        // layout.
        holder.onViewLayoutChanged(container, firstVisible, visibleCount, totalCount);
        VideoWindowContainer viewListener = holder.getVideoViewListener();
        if (null != viewListener) {
            viewListener.onVideoLocationChanged(holder.getVideoLocation());
        }
    }

    void removeTask(Runnable runnable) {
        // Only AspectClosure tasks are tracked in pendingTasks; the handler removal applies to any
        // runnable.
        if (runnable instanceof AspectClosure) {
            pendingTasks.remove(runnable);
        }
        handler.removeCallbacks(runnable);
    }

    @Override
    public void setOrientationChanger(IPageOrientationChanger orientationChanger) {
        this.orientationChanger = orientationChanger;
    }

    @Override
    public void addLifeCycleObserver(IPageLifeCycleObserver observer) {
        // The contains check keeps each observer at most once, so it receives each callback a
        // single time.
        if (getLifeCycleObservers().contains(observer)) {
            return;
        }
        getLifeCycleObservers().add(observer);
    }

    @Override
    public void setActionListener(ICardVideoActionListener actionListener) {
        this.actionListener = actionListener;
    }

    void restoreWindowMode(ICardVideoPlayer player) {
        if (null == player) {
            return;
        }
        VideoViewAbs currentVideo = player.getVideoWindow();
        if (null != currentVideo
                && currentVideo.getVideoWindowMode() == VideoWindowMode.LANDSCAPE) {
            applyWindowMode(defaultWindowMode);
        }
    }

    @Override
    public void notifyPlayerChanged(final ICardVideoPlayer videoPlayer, int fromWindowMode) {
        if (canChangeOrientation()) {
            orientationChanger.bindVideoPlayer(this, videoPlayer);
        }
    }

    @Override
    public <T> void setDataProvider(org.velreren.basecard.common.video.player.abs.DataProvider<T> dataProvider) {
        this.dataProvider = dataProvider;
    }

    @Override
    public void playIfVisible(VideoViewHolder viewHolder) {
        if (null == viewHolder) {
            return;
        }
        // Three gates in order: a non-null holder, the utility's play rule for this manager, and
        // the item view lying on the screen.
        if (!OrientationUtils.canPlay(viewHolder, this)) {
            return;
        }

        if (!OrientationUtils.isVisible(CardStatics.getScreenWidth(), CardStatics.getScreenHeight(),
                viewHolder.getItemView())) {
            return;
        }
        schedulePlay(viewHolder);
    }

    @Override
    public void setVideoViewListener(VideoWindowContainer viewMapping) {
        this.videoViewListener = viewMapping;
    }

    @Override
    public void setPageVisible(boolean pageVisible) {
        this.pageVisible = pageVisible;
        // Observers hear the new value before the play task is cancelled and before the
        // orientation changer is told.
        for (IPageLifeCycleObserver lifeCycleObserver : getLifeCycleObservers()) {
            lifeCycleObserver.setPageVisible(pageVisible);
        }
        if (!pageVisible) {
            // Hiding the page cancels a scheduled play so that it cannot start off-screen.
            removeTask(playTask);
        }
        // Since canChangeOrientation reads the value just set, only true reaches the changer here;
        // a hide is not forwarded to it.
        if (canChangeOrientation()) {
            orientationChanger.setPageVisible(pageVisible);
        }
    }

    @Override
    public boolean onKeyDown(int key, KeyEvent event) {
        for (IPageLifeCycleObserver lifeCycleObserver : getLifeCycleObservers()) {
            // The first observer that returns true consumes the key, and later observers are not
            // asked; with no observers the result is false.
            if (lifeCycleObserver.onKeyDown(key, event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    @UiThread
    public boolean postDelayed(Runnable runnable, long delay) {
        //业务播放类添加的消息可以移除, 便于释放资源.
        if (runnable instanceof AspectClosure) {
            pendingTasks.add((AspectClosure) runnable);
            handler.removeCallbacks(runnable);
        }
        // Returns the handler's result, which is false when the main looper cannot accept the
        // message.
        return handler.postDelayed(runnable, delay);
    }

    @Override
    public boolean switchWindowMode(VideoWindowMode targetMode) {
        if (!pageVisible) {
            return false;
        }
        ICardVideoPlayer player = getCurrentPlayer();
        if (null == player) {
            return false;
        }
        VideoViewAbs videoView = player.getVideoWindow();
        if (!VideoPlayerUtils.canSwitchWindowMode(videoView)) {
            return false;
        }
        // The result is whether the player is prepared, not whether the switch succeeded; an
        // unprepared player only has a landscape window returned to the default.
        boolean playable = player.isPrepared();
        if (playable) {
            applyWindowMode(targetMode);
        } else {
            restoreWindowMode(player);
        }
        return playable;
    }

    @Override
    public void removeLifeCycleObserver(IPageLifeCycleObserver observer) {
        getLifeCycleObservers().remove(observer);
    }

    void schedulePlay(VideoViewHolder viewHolder) {
        //移除其他的任务
        removeTask(playTask);
        // A null holder just cancels the pending play without posting a new one.
        if (null != viewHolder) {
            playTask.setViewHolder(viewHolder);
            // The delay depends on the task: 120 ms when it is immediate, otherwise 600 ms.
            if (playTask.isImmediate()) {
                postDelayed(playTask, 120L);
            } else {
                postDelayed(playTask, 600L);
            }
        }
    }

    @Override
    public void setSuspended(boolean suspend) {
        // Forwarded to the player and changer regardless of page visibility; each is skipped only
        // when it is null.
        this.suspended = suspend;
        if (null != currentPlayer) {
            currentPlayer.setSuspended(suspend);
        }
        if (null != orientationChanger) {
            orientationChanger.setSuspended(suspend);
        }
    }

    boolean applyWindowMode(VideoWindowMode targetMode) {
        if (targetMode != null) {
            ICardVideoPlayer currentPlayer = getCurrentPlayer();
            if (null != currentPlayer) {
                VideoViewAbs videoView = currentPlayer.getVideoWindow();
                if (null != videoView) {
                    // Returns the window's own result; a null mode, player or window gives false.
                    return videoView.changeWindowMode(targetMode,
                            videoView.getView(), 2);
                }
            }
        }
        return false;
    }

    List<IPageLifeCycleObserver> getLifeCycleObservers() {
        return lifeCycleObservers;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Order matters: the orientation changer is torn down before the player, and pending tasks
        // are cleared only after both.
        if (null != orientationChanger) {
            orientationChanger.onDestroy();
        }
        //释放播放器资源
        try {
            if (null != currentPlayer) {
                currentPlayer.onDestroy();
                // Cleared only after onDestroy returns, so a throwing player stays referenced.
                currentPlayer = null;
            }
        } catch (Exception e) {
            // Debug builds rethrow and skip the cleanup below; release builds swallow the failure
            // and go on.
            if (CardStatics.isDebug()) {
                throw e;
            }
        }
        //清除所有事件
        clearPendingTasks();
        NetworkWatcher.getInstance().unRegisterListener(networkListener);
    }

    @Override
    public void onPause() {
        if (canChangeOrientation()) {
            orientationChanger.onPause();
        }
        // The changer is paused first, then the observers in the order they were registered.
        for (IPageLifeCycleObserver observer : this.getLifeCycleObservers()) {
            if (null != observer) {
                observer.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        if (canChangeOrientation()) {
            orientationChanger.onResume();
        }
        for (IPageLifeCycleObserver observer : getLifeCycleObservers()) {
            observer.onResume();
        }
    }

    @Override
    public void onStop() {
        if (canChangeOrientation()) {
            orientationChanger.onStop();
        }
        for (IPageLifeCycleObserver observer : getLifeCycleObservers()) {
            observer.onStop();
        }
    }

    @Override
    public ICardVideoPlayerCallback getPlayerCallback() {
        return playerCallback;
    }

    @Override
    public void setPlayTaskEnabled(boolean playTaskEnabled) {
        this.playTask.setEnabled(playTaskEnabled);
    }

    @Override
    public IPageOrientationChanger getOrientationChanger() {
        return orientationChanger;
    }

    @Override
    public ICardVideoPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    @Override
    public VideoWindowContainer getVideoViewListener() {
        return videoViewListener;
    }

    @Override
    public boolean isSuspended() {
        return suspended;
    }

    @Override
    public ICardVideoActionListener getActionListener() {
        return actionListener;
    }

    @Override
    @UiThread
    public void clearPendingTasks() {
        if (!pendingTasks.isEmpty()) {
            // Iterates over a copy because removeTask removes entries from pendingTasks, which
            // would break a direct iteration.
            Set<AspectClosure> tasks = new HashSet<>(pendingTasks);
            for (Runnable task : tasks) {
                removeTask(task);
            }
        }
        // The play task is reset even when no tracked task was pending.
        playTask.reset();
    }

    @Override
    public boolean isPageVisible() {
        return pageVisible;
    }

    @Override
    public DataProvider getDataProvider() {
        return dataProvider;
    }

    boolean canChangeOrientation() {
        // Both conditions are required: a changer must be set and the page must be visible.
        return orientationChanger != null
                && pageVisible;
    }
}
