/*
 * Marker interface for player states, declaring only a member-less source-retained videoType
 * annotation.
 */
package com.iqiyi.video.qyplayersdk.player.state;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description: 播放器状态接口
 */
public interface IState {

    @Retention(RetentionPolicy.SOURCE)
    @interface videoType {
    }

}
