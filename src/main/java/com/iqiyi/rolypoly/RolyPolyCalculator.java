package com.iqiyi.rolypoly;

import android.app.Application;
import android.graphics.Point;

/**
 * Works out how much of a video a screen shows when the screen, turned by an angle, is covered by
 * the video ("roly-poly" playback keeps the picture upright while the phone turns): the turned
 * screen's bounding box is covered, and the screen's own width and height are compared with the
 * scaled video.
 */
public enum RolyPolyCalculator {
    INSTANCE;

    Application application;

    public void init(Application application) {
        this.application = application;
    }

    /**
     * @param cover the video covers the turned screen (else it fits inside it)
     * @param upright the angle is measured from the upright screen (else from the video's own axis)
     * @param degrees the screen's turn
     * @param videoSize the video's width and height in pixels
     * @param screenRatio the screen's height over its width
     */
    public void calculate(boolean cover, boolean upright, int degrees, Point videoSize, float screenRatio, RatioCallback callback) {
        double angle = Math.toRadians(upright ? degrees : -degrees);
        double cos = Math.abs(Math.cos(angle));
        double sin = Math.abs(Math.sin(angle));
        double boxWidth = cos + screenRatio * sin;
        double boxHeight = sin + screenRatio * cos;
        double scale = cover ? Math.max(boxWidth / videoSize.x, boxHeight / videoSize.y)
                : Math.min(boxWidth / videoSize.x, boxHeight / videoSize.y);
        callback.onResult((float) Math.min(1, 1 / (scale * videoSize.x)), (float) Math.min(1, screenRatio / (scale * videoSize.y)));
    }
}
