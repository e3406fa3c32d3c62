package com.iqiyi.wow;

import android.content.Context;

/**
 * Helpers of the opening animations between the feed and the player screens.
 */
public class TransitionUtil {

    /** Height of the system status bar in pixels, 0 where the system names none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
