package com.iqiyi.paopao.video.manager;

import android.graphics.Rect;
import android.view.View;

/**
 * How much of a list's video view is on screen: a video starts only when the whole view shows,
 * and keeps playing while at least half of it does.
 */
public class VideoVisibility {

    public static boolean isVisibleToPlay(View view) {
        return visibleHeight(view) >= view.getHeight() && view.getHeight() > 0;
    }

    public static boolean isStillVisible(View view) {
        return view.getHeight() > 0 && visibleHeight(view) * 2 >= view.getHeight();
    }

    static int visibleHeight(View view) {
        Rect rect = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(rect) ? rect.height() : 0;
    }
}
