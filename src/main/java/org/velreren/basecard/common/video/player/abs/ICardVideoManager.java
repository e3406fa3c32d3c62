package org.velreren.basecard.common.video.player.abs;

import java.util.List;

import org.velreren.basecard.common.video.IPageOrientationChanger;
import org.velreren.basecard.common.video.actions.abs.CardActionHandler;
import org.velreren.basecard.common.video.actions.abs.ICardVideoActionListener;
import org.velreren.basecard.common.video.actions.abs.IPageLifeCycleObserver;
import org.velreren.basecard.common.video.layer.VideoLayer;
import org.velreren.basecard.common.video.model.CardVideoData;
import org.velreren.basecard.common.video.model.VideoWindowMode;
import org.velreren.basecard.common.video.view.abs.VideoViewHolder;
import org.velreren.basecard.common.video.view.abs.VideoWindowContainer;
import org.velreren.basecard.common.video.view.abs.ViewEventListener;
import org.velreren.basecard.v3.query.CardQuery;

/**
 * Video管理接口
 */
public interface ICardVideoManager extends IPageLifeCycleObserver, CardActionHandler, ViewEventListener {
    /**
     * 创建视频播放器
     *
     * @param data,       视频数据
     * @param visibility, 可见状态
     * @return 视频播放器
     */
    ICardVideoPlayer preparePlayer(CardVideoData data, int visibility);

    /**
     * 设置数据
     *
     * @param videoDataList, 视频数据集合
     */
    void setCardVideoDataList(List<CardVideoData> videoDataList);

    /**
     * 查询可播放的数据
     *
     * @param query, 查询策略
     * @param limit, 查询数量
     */
    List<CardVideoData> queryVideoData(CardQuery query, int limit, int direction);

    /**
     * 设置屏幕旋转
     *
     * @param changer, 旋转器
     */
    void setOrientationChanger(IPageOrientationChanger changer);

    /**
     * VideoViewListener
     *
     * @param viewListener, 窗口管理器
     */
    void setVideoViewListener(VideoWindowContainer viewListener);

    /**
     * 页面状态是否可见
     *
     * @return, 页面状态是否可见
     */
    boolean isPageVisible();

    /**
     * 注册action点击监听器
     *
     * @param componentListener, 响应对象
     */
    void setActionListener(ICardVideoActionListener componentListener);

    /**
     * 当前窗口正在初始化播放器
     *
     * @param player,           播放器对象
     */
    void notifyPlayerChanged(ICardVideoPlayer player, int fromWindowMode);

    /**
     * 设置数据提供者
     *
     * @param dataProvider, 数据提供者
     */
    <T> void setDataProvider(DataProvider<T> dataProvider);

    /**
     * 判断VideoView是否在可视区域,如果可视区域则播放视频
     */
    void playIfVisible(VideoViewHolder holder);

    /**
     * 调用postDelayed方法,将会进入管理列表,退出时会自动销毁
     *
     * @param runnable,   要执行的任务
     * @param delayMills, 延迟时间
     * @return 是否执行成功
     */
    boolean postDelayed(Runnable runnable, long delayMills);

    /**
     * 切换window模式
     *
     * @param targetMode, 目标窗口模式
     */
    boolean switchWindowMode(VideoWindowMode targetMode);

    /**
     * 清除延迟执行任务列表
     */
    void clearPendingTasks();

    /**
     * 获取长按回调
     *
     * @return 回调
     */
    ICardVideoPlayerCallback getPlayerCallback();

    /**
     * 获取视频层
     *
     * @return 视频层
     */
    VideoLayer getVideoLayer();

    /**
     * 设置是否允许播放任务
     *
     * @param playTaskEnabled, 是否允许
     */
    void setPlayTaskEnabled(boolean playTaskEnabled);

    /**
     * Returns what setDataProvider stored, as a raw type, so the element type is not checked by
     * the compiler.
     */
    DataProvider getDataProvider();

    /**
     * Counterpart of setActionListener.
     */
    ICardVideoActionListener getActionListener();

    /**
     * Counterpart of setOrientationChanger; AbsCardVideoManager forwards orientation and lifecycle
     * calls to it only while it is set and the page is visible.
     */
    IPageOrientationChanger getOrientationChanger();

    /**
     * 获取当前播放器
     *
     * @return 当前播放器
     */
    ICardVideoPlayer getCurrentPlayer();

    /**
     * 获取vide窗口管理器
     *
     * @return 窗口管理器
     */
    VideoWindowContainer getVideoViewListener();

    /**
     * 页面是否暂停
     *
     * @return, 是否暂定
     */
    boolean isSuspended();

    boolean isOrientationSensorDisabled();

    /** The observer follows the page's life with the manager; once, however often it is added. */
    void addLifeCycleObserver(IPageLifeCycleObserver observer);

    void removeLifeCycleObserver(IPageLifeCycleObserver observer);
}
