package com.iqiyi.paopao.video.manager;

import android.app.Activity;

import com.iqiyi.paopao.video.PPVideoView;

import java.util.HashSet;
import java.util.Set;

/**
 * Starts and stops a list's video views, and holds a page's videos while something else (a sound)
 * plays.
 */
public class VideoPlayHelper {

    public static void startPlay(PPVideoView view, boolean autoPlay) {
        PPVideoViewService.register(view);
        view.preparePlay(null, autoPlay);
    }

    public static void stopPlay(PPVideoView view) {
        view.release(true);
    }

    /** Pauses the page's playing videos and gives their list positions, for resumePlaying. */
    public static Set<Integer> pausePlaying(Activity activity) {
        Set<Integer> positions = new HashSet<>();
        for (PPVideoView view : PPVideoViewService.getViews(activity)) {
            view.pausePlayback();
            positions.add(view.getPosition());
        }
        return positions;
    }

    /** Resumes the page's videos at the positions that pausePlaying gave; null resumes none. */
    public static void resumePlaying(Activity activity, Set<Integer> positions) {
        if (positions == null) {
            return;
        }
        for (PPVideoView view : PPVideoViewService.getViews(activity)) {
            if (positions.contains(view.getPosition())) {
                view.resumePlayback();
            }
        }
    }
}
