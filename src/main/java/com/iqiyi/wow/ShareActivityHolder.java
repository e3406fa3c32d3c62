package com.iqiyi.wow;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The screen that a share panel was opened on, kept for the share that follows (a platform such as
 * Weibo shares from an activity). Held weakly, so a closed screen is not kept alive.
 */
public class ShareActivityHolder {

    static WeakReference<Activity> activityRef;

    public static void setActivity(Activity activity) {
        activityRef = activity == null ? null : new WeakReference<>(activity);
    }
}
