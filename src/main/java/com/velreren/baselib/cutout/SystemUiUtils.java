/*
 * Switches an activity's system bars between full-screen and normal display, and tints the status
 * bar. Hiding and showing bars works by building system UI visibility flags, gated on API level,
 * and applying them to the window's decor view. The status-bar methods post this work to the main
 * thread through one shared handler. When called on the main thread, it therefore runs after the
 * caller's own window flag changes. resetStatusBar pairs those posted flags with window layout
 * flags and the CutoutCompat full-screen enter and exit calls. When a cutout is reported, the
 * layout-full-screen flag is added so content is laid out behind the status bar area.
 */
package com.velreren.baselib.cutout;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class SystemUiUtils {


    /**
     * Bound to the main looper when the class loads, so posted flag changes reach the decor view
     * on the UI thread whichever thread calls in.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Applies its flags at once on the calling thread rather than posting them. For example, on
     * KitKat or later with a cutout the result is HIDE_NAVIGATION, FULLSCREEN, IMMERSIVE_STICKY
     * and LAYOUT_FULLSCREEN together.
     */
    public static void hiddenNavigationBar(final Activity activity) {

        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        final View decorView = activity.getWindow().getDecorView();
        boolean hasCutout = decorView != null && CutoutCompat.hasCutout(decorView);
        if (hasCutout && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);

    }

    public static void hiddenStatusBar(final Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // The cutout check runs now on the caller's thread, and the posted runnable uses this
        // captured value.
        final boolean hasCutout = decorView != null && CutoutCompat.hasCutout(decorView);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                int uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide navigationBar

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    uiFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN; // hide statusBar
                    if (hasCutout) {
                        uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    }
                }

                activity.getWindow().getDecorView().setSystemUiVisibility(uiFlags);
            }
        });

    }


    /**
     * In both branches, the posted system UI flags are queued first and the window flags are set
     * immediately afterwards; the else branch undoes each step of the full-screen branch.
     */
    public static void resetStatusBar(Activity activity, boolean isFullScreen) {
        if (isFullScreen) {
            hiddenStatusBar(activity);
            // full screen: make the navigation bar translucent
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//hide statusBar
            CutoutCompat.enterFullScreenDisplay(activity);
        } else {
            showStatusBar(activity);
            // leaving full screen: clear the translucent navigation bar
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//show statusBar
            CutoutCompat.exitFullScreenDisplay(activity);
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // enable drawing sys bar background like status bar background
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // disable keeping status bar background transparent
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.setStatusBarColor(color);

            //trigger resume window insets
            ViewGroup contentView = (ViewGroup) window.findViewById(android.R.id.content);
            View rootView = contentView.getChildAt(0);
            if (rootView != null) {
                ViewCompat.setFitsSystemWindows(rootView, false);
                ViewCompat.requestApplyInsets(rootView);
            }
        }
    }

    public static void showStatusBar(final Activity activity) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Starting from zero drops every hide flag set earlier, so both bars reappear.
                // Only the layout-behind flag is kept, and only when ImmersiveCompat reports
                // immersive mode enabled for this activity.
                int uiFlags = 0;

                if (ImmersiveCompat.isEnableImmersive(activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN; // lay out behind statusBar
                }

                activity.getWindow().getDecorView().setSystemUiVisibility(uiFlags);
            }
        });
    }
}
