/*
 * Methods without a Context read a DisplayMetrics taken from the application context, set by init
 * or lazily on first use by metrics(). Methods with a Context read that context's own metrics on
 * each call. Status and navigation bar heights come from the platform's named dimension resources.
 * The view helpers accept null views and then do nothing.
 */
package com.iqiyi.paopao.tool.uitls;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.velreren.context.QyContext;

/**
 * Screen sizes, dp conversions and view visibility helpers. Sizes without a context are read from
 * the application's display metrics, taken at init() or at first use.
 */
public class PPScreenUtils {

    /**
     * Null until init or the first metrics() call; after that every context-free size reads this
     * instance.
     */
    static DisplayMetrics metrics;

    public static void init() {
        metrics = QyContext.getAppContext().getResources().getDisplayMetrics();
    }

    static DisplayMetrics metrics() {
        if (metrics == null) {
            init();
        }
        return metrics;
    }

    public static int dp2px(float dp) {
        // Rounds to the nearest pixel: 1.5 dp at density 2.75 is 4.125, giving 4 px; the dpToPx
        // and dipToPx forms delegate here or to the Context form.
        return Math.round(dp * metrics().density);
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** The display's full height, with the system bars. */
    public static int getScreenActualHeight(Context context) {
        // getRealMetrics covers the whole display, bars included, where getScreenHeight's metrics
        // may leave the bars out.
        DisplayMetrics real = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(real);
        return real.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimen(context, "navigation_bar_height");
    }

    static int systemDimen(Context context, String name) {
        Resources res = context.getResources();
        // A lookup by name in the android package; an id of 0 means the platform has no such
        // dimension, and the height is then reported as 0.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** The view's layout parameters, or new wrap-content ones when it has none yet. */
    public static ViewGroup.LayoutParams getLayoutParams(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Fresh wrap-content params are only returned, not attached to the view, so changes to
        // them take effect only once they are set on it.
        return params != null ? params : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Hides (true) or shows (false) the status bar of the activity's window. */
    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideView(View view) {
        if (view != null) {
            // INVISIBLE keeps the view's space in the layout; setGone with true frees that space.
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void setGone(View view, boolean gone) {
        if (view != null) {
            view.setVisibility(gone ? View.GONE : View.VISIBLE);
        }
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
