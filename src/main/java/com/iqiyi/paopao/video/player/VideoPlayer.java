package com.iqiyi.paopao.video.player;

import android.util.Size;

import com.iqiyi.paopao.video.entity.PlayerDataEntity;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

/**
 * The player under a video view, made by the view's UI controller. Times are in milliseconds.
 */
public interface VideoPlayer {
    void play(PlayerDataEntity entity);

    void pause();

    void resume();

    void stop();

    void setSuspended(boolean suspended);

    void setMute(boolean mute);

    void updateSize(int width, int height, int orientation);

    int getDuration();

    int getProgress();

    int getRealPlayTime();

    Size getVideoSize();

    PlayerInfo getPlayerInfo();
}
