package com.iqiyi.reactnative.utils;

import android.app.Activity;

import com.velreren.workflow.UploadManager;

import java.lang.ref.WeakReference;

/**
 * Navigation of the publish pages: the page where verification starts, and resuming a publish
 * that waited for it.
 */
public class ReactNavigator {
    static WeakReference<Activity> entryPage;

    /** Remembers the page where the verification flow was entered. */
    public static void init(Activity activity) {
        entryPage = new WeakReference<>(activity);
        UploadManager.init(activity);
    }

    /** Runs again, from its failed step, the publish work (by its id) that waited for verification. */
    public static void continuePublish(Activity activity, Object publishData) {
        if (publishData instanceof String) {
            UploadManager.init(activity);
            UploadManager.getInstance().retry((String) publishData);
        }
    }
}
