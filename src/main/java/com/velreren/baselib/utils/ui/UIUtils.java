package com.velreren.baselib.utils.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Sizes on screen: dp to pixels, the status bar and the screen.
 */
public class UIUtils {

    /** dp to pixels with the system's display density, rounded. */
    public static int dip2px(float dp) {
        return dip2px(null, dp);
    }

    public static int dip2px(Context context, float dp) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }

    /** The height of the status bar in pixels, or 0 when the system names none. */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static View inflateView(Context context, int layoutId, ViewGroup root) {
        return LayoutInflater.from(context).inflate(layoutId, root);
    }

    /** Writes the screen's size in pixels into {@code outSize}. */
    public static void getScreenSize(Context context, Point outSize) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getSize(outSize);
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            outSize.set(dm.widthPixels, dm.heightPixels);
        }
    }
}
