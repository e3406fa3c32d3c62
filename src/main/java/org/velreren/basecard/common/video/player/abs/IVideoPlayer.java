package org.velreren.basecard.common.video.player.abs;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import org.velreren.basecard.common.video.callback.PlaybackObserver;
import org.velreren.basecard.common.video.constants.PlayMode;
import org.velreren.basecard.common.video.constants.PlayOptions;
import org.velreren.basecard.common.video.constants.PlaySource;
import org.velreren.basecard.common.video.model.CardVideoData;
import org.velreren.basecard.common.video.model.PlaybackCallback;
import org.velreren.basecard.common.video.model.VideoWindowMode;
import org.velreren.basecard.common.video.share.SharedPlayerData;

/**
 * The video view that a card video player drives: the player keeps the card's play state and
 * hands each request on to it. It is the configuration the player is built with.
 */
public interface IVideoPlayer extends PlayerConfig {

    void initialize();

    View getView();

    PlayerConfig getConfig();

    /** The view's state: 0 when it holds no video, 2 when its video has completed. */
    int getState();

    void startPlay(CardVideoData data, int flags, Bundle extras);

    void preload(CardVideoData data);

    void prepareStart();

    void pause();

    void suspend();

    void reset();

    void clearState();

    void release();

    void startLoading();

    void stopLoading();

    void seekTo(int msec);

    void setVolume(int volume);

    void setFlag(boolean flag);

    void setSameTexture(boolean sameTexture);

    void setBitRate(int bitRate);

    void setBufferPercent(int bufferPercent);

    void setPlayMode(PlayMode playMode);

    void setPlaybackObserver(PlaybackObserver observer);

    void setVideoOptions(PlayOptions options);

    void updateWindowMode(int fromMode, int toMode, VideoWindowMode windowMode, boolean force);

    void onConfigurationChanged(Configuration newConfig);

    /** Hands the playing view over to another page; null when it can't be shared. */
    SharedPlayerData sharePlayer(int shareType, CardVideoData data, ICardVideoPlayer player);

    boolean isReady();

    boolean isBuffering();

    boolean isDownloading();

    boolean isEnded();

    boolean isCompletedPlayback();

    boolean isLandscape();

    PlaySource getPlaySource();

    PlaybackCallback getVideoParams();

    String getVideoId();

    String getVideoUrl();

    int getVideoWidth();

    int getWindowMode();

    int getDuration();

    int getPlayIndex();

    long getPlayTime();

    int getRetryCount();

    int getBitRate();
}
