package com.iqiyi.wow;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.App;

import org.teldetix.android.widgets.FastVideoView;

/**
 * Shared view styling.
 */
public class ViewUtils {

    /** A title is drawn in bold; views that show no text are left as they are. */
    public static void applyTitleStyle(View view) {
        if (view instanceof TextView) {
            ((TextView) view).getPaint().setFakeBoldText(true);
            view.invalidate();
        }
    }

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /** The height of the navigation bar the activity's screen shows: the part of the real display below the usable one; 0 without an activity. */
    public static int getNavBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }

    /** Hides a view but keeps its room in the layout. */
    public static void makeInvisible(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /** Hides a view from layout. */
    public static void hideView(View view) {
        hide(view);
    }

    /** Shows a view, its opacity rising over 200 ms. */
    public static void fadeIn(View view) {
        if (view != null) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(200);
        }
    }

    public static void fadeOut(View view) {
        hide(view);
    }

    /** The height of the app's display in pixels. */
    public static int getScreenHeight() {
        return App.get().getResources().getDisplayMetrics().heightPixels;
    }

    /** The screen stays on while a video view is shown. */
    public static void configureVideoView(FastVideoView videoView) {
        videoView.setKeepScreenOn(true);
    }

    /** While a finger drags the animation it is marked pressed; the drag ends when the mark is cleared. */
    public static void beginDrag(LottieAnimationView view) {
        view.setPressed(true);
    }

    public static void endDrag(LottieAnimationView view) {
        view.setPressed(false);
    }
}
