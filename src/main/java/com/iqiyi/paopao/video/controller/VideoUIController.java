package com.iqiyi.paopao.video.controller;

import android.content.res.Configuration;

import com.iqiyi.paopao.base.utils.AspectClosure;
import com.iqiyi.paopao.video.PPVideoView;
import com.iqiyi.paopao.video.listener.UIStatusListener;
import com.iqiyi.paopao.video.player.VideoPlayer;

/**
 * The controls drawn over a video view: it makes the view's player and its size rule, and follows
 * the page's lifecycle and the view's UI status.
 */
public interface VideoUIController extends UIStatusListener {
    void bindVideoView(PPVideoView view);

    VideoPlayer createPlayer();

    AspectClosure createAspectHelper(PPVideoView view);

    void onActivityPause();

    void onActivityResume();

    void onActivityDestroy();

    void onConfigurationChanged(Configuration newConfig);
}
