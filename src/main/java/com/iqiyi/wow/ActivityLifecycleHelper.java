package com.iqiyi.wow;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.WeakHashMap;

/**
 * The status and title bar style of one page (an activity, or a fragment's view): set the options,
 * then {@link #apply()}; {@link #release()} when the page goes, which gives an activity's window
 * back the status bar it had. One helper per page: {@link #from} hands out the page's own.
 */
public class ActivityLifecycleHelper {
    private static final WeakHashMap<Object, ActivityLifecycleHelper> HELPERS = new WeakHashMap<>();

    private final Activity activity;
    private final Fragment fragment;
    private int statusBarColorRes;
    private int titleBarColor;
    private boolean lightStatusBar;
    private boolean fitsSystemWindows;
    private boolean applied;
    private int oldStatusBarColor;
    private int oldSystemUi;

    private ActivityLifecycleHelper(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static synchronized ActivityLifecycleHelper from(Activity activity) {
        ActivityLifecycleHelper helper = HELPERS.get(activity);
        if (helper == null) {
            helper = new ActivityLifecycleHelper(activity, null);
            HELPERS.put(activity, helper);
        }
        return helper;
    }

    public static synchronized ActivityLifecycleHelper from(Fragment fragment) {
        ActivityLifecycleHelper helper = HELPERS.get(fragment);
        if (helper == null) {
            helper = new ActivityLifecycleHelper(null, fragment);
            HELPERS.put(fragment, helper);
        }
        return helper;
    }

    /** The status bar's colour resource (0 keeps the window's). */
    public ActivityLifecycleHelper statusBarColor(int colorRes) {
        statusBarColorRes = colorRes;
        return this;
    }

    /** The colour of the page's title bar (the view phone_title_bar), 0 for none. */
    public ActivityLifecycleHelper titleBarColor(int color) {
        titleBarColor = color;
        return this;
    }

    /** Dark icons on a light status bar. */
    public ActivityLifecycleHelper lightStatusBar(boolean light) {
        lightStatusBar = light;
        return this;
    }

    /** Keeps the page's content out from under the status bar. */
    public ActivityLifecycleHelper fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public void apply() {
        Activity host = activity != null ? activity : fragment.getActivity();
        if (host == null) {
            return;
        }
        if (activity != null) {
            Window window = activity.getWindow();
            View decor = window.getDecorView();
            if (!applied) {
                oldStatusBarColor = window.getStatusBarColor();
                oldSystemUi = decor.getSystemUiVisibility();
            }
            if (statusBarColorRes != 0) {
                window.setStatusBarColor(ContextCompat.getColor(host, statusBarColorRes));
            }
            if (lightStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        View page = activity != null ? ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) : fragment.getView();
        if (page != null) {
            if (fitsSystemWindows) {
                page.setFitsSystemWindows(true);
            }
            View titleBar = page.findViewById(R.id.phone_title_bar);
            if (titleBar != null && titleBarColor != 0) {
                titleBar.setBackgroundColor(titleBarColor);
            }
        }
        applied = true;
    }

    public void release() {
        synchronized (ActivityLifecycleHelper.class) {
            HELPERS.remove(activity != null ? activity : fragment);
        }
        if (applied && activity != null) {
            activity.getWindow().setStatusBarColor(oldStatusBarColor);
            activity.getWindow().getDecorView().setSystemUiVisibility(oldSystemUi);
        }
        applied = false;
    }
}
