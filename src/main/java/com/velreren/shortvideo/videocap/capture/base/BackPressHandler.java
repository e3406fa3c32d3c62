package com.velreren.shortvideo.videocap.capture.base;

/**
 * A page of a short-video screen that reacts when the screen's back key is handled.
 */
public interface BackPressHandler {
    void onBackPressed();
}
