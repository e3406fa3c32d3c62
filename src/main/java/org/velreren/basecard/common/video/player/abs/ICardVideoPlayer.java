package org.velreren.basecard.common.video.player.abs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.velreren.basecard.common.video.actions.abs.IPageLifeCycleObserver;
import org.velreren.basecard.common.video.callback.PlaybackObserver;
import org.velreren.basecard.common.video.constants.PlayMode;
import org.velreren.basecard.common.video.constants.PlayOptions;
import org.velreren.basecard.common.video.constants.PlaySource;
import org.velreren.basecard.common.video.constants.StopRequest;
import org.velreren.basecard.common.video.event.PauseEvent;
import org.velreren.basecard.common.video.share.SharedPlayerData;
import org.velreren.basecard.common.video.event.PlayerEventListener;
import org.velreren.basecard.common.video.model.CardVideoData;
import org.velreren.basecard.common.video.model.PlaybackCallback;
import org.velreren.basecard.common.video.model.VideoWindowMode;
import org.velreren.basecard.common.video.view.abs.VideoViewAbs;

/**
 * 视频播放器
 */
public interface ICardVideoPlayer extends IPageLifeCycleObserver {
    /**
     * 播放器状态
     */
    enum PlayerState {
        /**
         * 可用状态
         */
        AVAILABLE,
        /**
         * 播放中断状态
         */
        BUSY;

        /**
         * Shared mutable array in declaration order; unlike values() it is not copied per call, so
         * callers must not write into it.
         */
        static PlayerState[] ALL_STATES = new PlayerState[]{AVAILABLE, BUSY};
    }

    /**
     * 视频是否已结束
     *
     * @return 是否已结束
     */
    boolean isEnded();

    /**
     * 是否停止
     *
     * @return 是否停止
     */
    boolean isStopped();

    /**
     * 根据视频数据创建播放器
     *
     * @param startPosition, 播放起始位置
     * @param extras,        透传数据
     * @return, 是否创建成功
     */
    boolean startPlay(CardVideoData data, int startPosition, Bundle extras);

    /**
     * 当前播放的对象
     *
     * @return, 当前播放的对象
     */
    CardVideoData getCurrentVideo();

    /**
     * /获取播放位置
     *
     * @return 播放进度
     */
    int getCurrentPosition();


    /**
     * 视频播放地址解析成功，开始播放
     *
     * @return 是否已经准备就绪可以开始播放
     */
    boolean isPrepared();

    /**
     * 视频播放结束, 被再次调用播放之前都会处于非ready状态
     *
     * @return 是否已经播放结束
     */
    boolean isCompleted();

    /**
     * /播放过程中网络状态改变
     *
     * @return 缓冲状态
     */
    boolean isBuffering();

    boolean isDownloading();

    boolean isPaused();

    /**
     * 释放播放器资源
     */
    void release();


    /**
     * 设置是否循环播放
     *
     * @param loop, 是否循环播放
     */
    void setLooping(boolean loop);

    /**
     * 获取播放信息
     *
     * @return 播放信息
     */
    PlaybackCallback getVideoParams();

    /**
     * 是否播放错误
     *
     * @return 播放错误
     */
    boolean isError();

    /**
     * 视频地址
     *
     * @return, 视频地址
     */
    String getVideoUrl();

    /**
     * 设置播放起始位置
     *
     * @param startPosition, 起始位置
     */
    void setStartPosition(int startPosition);

    /**
     * 设置期望播放分辨率
     *
     * @param bitRate, 视频分辨率
     */
    void setBitRate(int bitRate);

    /**
     * 分辨率
     *
     * @return, 视频分辨率
     */
    int getBitRate();

    /**
     * 设置seek位置
     *
     * @param startPosition, 起始位置
     */
    void setSeekPosition(int startPosition);

    void setMuted(boolean muted);

    /**
     * 当前播放源类型
     *
     * @return, 播放源类型
     */
    PlaySource getPlaySource();

    /**
     * 视频时长
     *
     * @return 视频时长
     */
    int getDuration();

    /**
     * 设置播放模式
     *
     * @param playMode, 播放模式
     */
    void setPlayMode(PlayMode playMode);

    boolean isLandscape();

    /**
     * preparePlayer calls this on a reused player before handing it out again, with restart false
     * and visible false only for View.GONE.
     */
    void setPlayOptions(PlayOptions playOptions);

    long getPlayTime();

    int getVideoWidth();

    /**
     * 设置播放时长
     *
     * @param duration, 播放时长
     */
    void setDuration(int duration);

    void setAutoPlay(boolean autoPlay);

    void setMobileEnabled(boolean mobileEnabled);

    /**
     * 视频ID
     *
     * @return, 视频ID
     */
    String getVideoId();

    /**
     * 是否处于播放状态
     *
     * @return, 是否处于播放状态
     */
    boolean isPlaybackActive();

    /**
     * 重试次数
     *
     * @return , 重试次数
     */
    int getRetryCount();

    /**
     * 当前播放索引
     *
     * @return 播放索引
     */
    int getPlayIndex();

    /**
     * 设置播放索引
     *
     * @param playIndex, 播放索引
     */
    void setPlayIndex(int playIndex);

    /**
     * Window mode in its int form, the same kind of value as fromMode/toMode of setWindowMode and
     * fromWindowMode of notifyPlayerChanged.
     */
    int getWindowMode();

    /**
     * 设置窗口模式
     */
    void setWindowMode(int fromMode, int toMode, VideoWindowMode windowMode, boolean force);

    /**
     * 缓冲百分比
     *
     * @param bufferPercent, 缓存百分比
     */
    void setBufferPercent(int bufferPercent);

    /**
     * 初始化完成
     *
     * @return, 是否初始化完成
     */
    boolean isReady();

    /**
     * Takes a PlayerState; preparePlayer passes BUSY each time it returns this player.
     */
    void setPlayerObserver(PlayerState playerState);

    /**
     * 设置播放观察者
     */
    void setPlaybackObserver(PlaybackObserver callback);

    /**
     * 设置播放参数
     *
     * @param playbackData, 播放数据
     */
    void setVideoParams(PlaybackCallback playbackData);

    void setControlsVisible(boolean visible);

    /**
     * 下一个元素
     *
     * @return, 下一个元素
     */
    CardVideoData getNextVideo();

    /**
     * 是否直播
     *
     * @return, 是否直播
     */
    boolean isLive();

    /**
     * 上一个视频元素
     */
    @Nullable
    CardVideoData getLastVideo();


    void setPlayerEventListener(PlayerEventListener listener);

    /**
     * 获取视频窗口
     *
     * @return 视频窗口
     */
    @Nullable
    VideoViewAbs getVideoWindow();

    /**
     * Declared non-null, so callers need no null check on the manager.
     */
    @NonNull
    ICardVideoManager getVideoManager();

    /**
     * 获取playerConfig
     */
    PlayerConfig getPlayerConfig();

    /** True when the player is neither playing nor paused. */
    boolean isVideoViewAttached();

    void setVisibleToUser(boolean visible);

    void setVolume(int volume);

    void setPlayerFlag(boolean flag);

    void sharePlayer(int shareType);

    void onSharedPlayerChanged(SharedPlayerData data);

    void onPauseEvent(PauseEvent event);

    void requestStop(StopRequest request);

    void onMultiWindowChanged(boolean inMultiWindowMode);
}
