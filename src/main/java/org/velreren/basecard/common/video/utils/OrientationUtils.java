package org.velreren.basecard.common.video.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import org.velreren.basecard.common.video.model.CardVideoData;
import org.velreren.basecard.common.video.player.abs.ICardVideoManager;
import org.velreren.basecard.common.video.view.abs.VideoViewHolder;

/**
 * Turns the sensor's angles into screen orientations for the card videos.
 */
public class OrientationUtils {

    /**
     * The rotation (0, 90, 180 or 270) whose axis the angle lies within range / 2 degrees of, or
     * -1 for an angle between them, where the screen keeps its orientation.
     */
    public static int roundToRotation(int orientation, int range) {
        int rotation = (orientation + 45) / 90 % 4 * 90;
        int distance = Math.abs(orientation - rotation);
        if (Math.min(distance, 360 - distance) > range / 2) {
            return -1;
        }
        return rotation;
    }

    /** The screen orientation that shows upright at a device rotation of 0, 90, 180 or 270. */
    public static int toScreenOrientation(int rotation) {
        switch (rotation) {
            case 90:
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            case 180:
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            case 270:
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            default:
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

    /** An activity that is finishing, or shares the screen in multi-window mode, keeps its orientation. */
    public static boolean canChangeOrientation(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !activity.isInMultiWindowMode();
    }

    public static boolean isMultiWindowMode(Activity activity) {
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode();
    }

    /** A holder's video can play when it is playable and the manager's page is shown and not paused. */
    public static boolean canPlay(VideoViewHolder holder, ICardVideoManager manager) {
        CardVideoData data = holder.getVideoData();
        return data != null && data.isPlayable() && manager.isPageVisible() && !manager.isSuspended();
    }

    /** Whether part of the view is shown within a screen of the size. */
    public static boolean isVisible(int screenWidth, int screenHeight, View view) {
        Rect rect = new Rect();
        return view != null && view.isShown() && view.getGlobalVisibleRect(rect)
                && rect.intersect(0, 0, screenWidth, screenHeight);
    }
}
