package com.velreren.shortvideo.videocap.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.WindowManager;

/**
 * Screen sizes and dp-to-pixel conversions for the short-video screens.
 */
public class SVDisplayUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Hides the status and navigation bars until the user swipes them back in.
     */
    public static void setImmersive(Activity activity, boolean immersive) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(immersive ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /** Hides (true) or shows the status bar over the screen's window. */
    public static void setStatusBar(Activity activity, boolean hide) {
        setStatusBar(activity.getWindow(), hide);
    }

    /** The same for a dialog's window, so that showing it keeps the screen's bars as they are. */
    public static void setStatusBar(android.app.Dialog dialog, boolean hide) {
        setStatusBar(dialog.getWindow(), hide);
    }

    static void setStatusBar(android.view.Window window, boolean hide) {
        window.getDecorView().setSystemUiVisibility(hide ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /** Keeps a full-screen layout clear of the status bar: its top padding becomes the bar's height. */
    public static void adjustLayout(Activity activity, View layout) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        int bar = id > 0 ? res.getDimensionPixelSize(id) : 0;
        layout.setPadding(layout.getPaddingLeft(), bar, layout.getPaddingRight(), layout.getPaddingBottom());
    }

    /** Lays a dialog 80% of the screen wide, centred (or at the bottom when center is false). */
    public static void adjustDialog(android.app.Dialog dialog, boolean center) {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = getScreenWidth(dialog.getContext()) * 4 / 5;
        params.gravity = center ? android.view.Gravity.CENTER : android.view.Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
    }

    /** The largest size of the video's shape that fits the screen: {width, height}. */
    public static int[] getPreviewSize(Context context, int videoWidth, int videoHeight) {
        int width = getScreenWidth(context);
        int height = getScreenHeight(context);
        if ((long) videoWidth * height > (long) videoHeight * width) {
            return new int[]{width, (int) ((long) width * videoHeight / videoWidth)};
        }
        return new int[]{(int) ((long) height * videoWidth / videoHeight), height};
    }

    /** Dims the view to alpha while a finger presses it. */
    public static void setTouchAlpha(final View view, final float alpha) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                int action = event.getActionMasked();
                if (action == android.view.MotionEvent.ACTION_DOWN) {
                    v.setAlpha(alpha);
                } else if (action == android.view.MotionEvent.ACTION_UP || action == android.view.MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1f);
                }
                return false;
            }
        });
    }
}
