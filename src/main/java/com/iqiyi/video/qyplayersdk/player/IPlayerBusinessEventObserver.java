package com.iqiyi.video.qyplayersdk.player;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidDataModel;
import com.iqiyi.video.qyplayersdk.player.listener.IBusinessEventListener;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayerEventListener;

/**
 * Player sdk 内部的播放器业务侧的事件监听
 */
public interface IPlayerBusinessEventObserver extends IBusinessEventListener, IPlayerEventListener {

    //position changed
    void onPositionChanged(long positionMs);

    /**
     * 设置Cupid Data
     *
     * @param dataModel Cupid 数据模型
     */
    void onCupidDataChanged(CupidDataModel dataModel);

    /**
     * 播放器事件分发处理
     *
     * @param playerEventType 播放器事件类型
     */
    boolean handlePlayerEvent(@PlayerEventType int playerEventType);

    /**
     * 播放器内部业务事件类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PlayerEventType {
    }
}
