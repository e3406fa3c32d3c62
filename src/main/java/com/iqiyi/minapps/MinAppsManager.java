package com.iqiyi.minapps;

import android.app.Activity;

import com.iqiyi.minapps.base.BaseActivity;
import com.iqiyi.minapps.kits.titlebar.MinAppsTitleBar;

/**
 * Reaches the mini app parts of a mini app screen, such as its navigation (title) bar.
 */
public class MinAppsManager {

    BaseActivity activity;

    MinAppsManager(BaseActivity activity) {
        this.activity = activity;
    }

    /** The manager of a mini app screen; the activity must be one (a BaseActivity). */
    public static MinAppsManager get(Activity activity) {
        return new MinAppsManager((BaseActivity) activity);
    }

    public MinAppsTitleBar getNavigationBar() {
        return activity.getTitlebar();
    }
}
