package com.iqiyi.video.qyplayersdk.player.listener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 广告状态监听
 */
public interface IAdStateListener {

    /**
     * 广告状态发生变化的回调
     *
     * @param state 广告状态
     */
    void onAdStateChanged(@AdState int state);

    /**
     * 广告状态
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface AdState {
    }
}
