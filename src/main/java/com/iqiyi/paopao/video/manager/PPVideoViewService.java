package com.iqiyi.paopao.video.manager;

import android.app.Activity;

import com.iqiyi.paopao.video.PPVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The video views that are playing, across pages: a view joins when it starts and leaves when it
 * lets its player go.
 */
public class PPVideoViewService {
    static final List<PPVideoView> sViews = new ArrayList<>();

    public static synchronized void register(PPVideoView view) {
        if (view != null && !sViews.contains(view)) {
            sViews.add(view);
        }
    }

    public static synchronized void unregister(PPVideoView view) {
        sViews.remove(view);
    }

    /** The playing views shown in this activity. */
    public static synchronized List<PPVideoView> getViews(Activity activity) {
        List<PPVideoView> views = new ArrayList<>();
        for (PPVideoView view : sViews) {
            if (view.getActivity() == activity) {
                views.add(view);
            }
        }
        return views;
    }
}
