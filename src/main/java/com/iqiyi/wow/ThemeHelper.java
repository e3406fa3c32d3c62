/*
 * Applies theme colours across a view tree and keeps a shared counter that gates a fade-in.
 * applyThemeTo and applyTheme walk the hierarchy and let each Themeable view recolour itself.
 * applyBackground swaps fixed background colours for configured ones. acquire and reset move the
 * counter that fadeIn checks.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class ThemeHelper {

    /**
     * Shared static counter: only acquire raises it and only reset zeroes it, so fadeIn acts only
     * while exactly one acquire has happened since the last reset.
     */
    private static int activeCount;

    public static void reset() {
        activeCount = 0;
    }

    public static void applyThemeTo(Activity activity) {
        Window window = activity.getWindow();
        View rootView = window.getDecorView();
        applyThemeRecursive(rootView);
    }

    public static void applyTheme(View view) {
        applyThemeRecursive(view);
    }

    public static void applyBackground(ViewGroup rootView) {
        Drawable background = rootView.getBackground();
        String whiteBg = PassportFacade.getModuleF().getWhiteBackgroundColor();
        String blackBg = PassportFacade.getModuleF().getBlackBackgroundColor();
        // Only a ColorDrawable background is examined. White maps to the configured white colour,
        // and the two listed values map to the configured black colour. An empty setting leaves
        // the background as it is.
        if (background instanceof ColorDrawable) {
            ColorDrawable bd = (ColorDrawable) background;
            int bgColor = bd.getColor();
            if (bgColor == Color.WHITE) {
                if (CommonUtils.isEmpty(whiteBg)) {
                    return;
                }
                rootView.setBackgroundColor(Color.parseColor(whiteBg));
            } else if (bgColor == Color.parseColor("#F2191919") || bgColor == Color.parseColor("#191919")) {
                if (CommonUtils.isEmpty(blackBg)) {
                    return;
                }
                rootView.setBackgroundColor(Color.parseColor(blackBg));
            }
        }
    }

    public static void acquire() {
        activeCount++;
    }

    public static void fadeIn(final View view) {
        // Example: after reset, one acquire gives 1 and the view fades in; a second acquire gives
        // 2 and fadeIn does nothing.
        if (activeCount != 1) {
            return;
        }
        // The view starts invisible, waits 333 ms, then animates alpha to 1 over 300 ms.
        view.setAlpha(0);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.animate().setDuration(300).alpha(1);
            }
        }, 333);
    }

    private static void applyThemeRecursive(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = vg.getChildAt(i);
                applyThemeRecursive(child);
            }
        }
        // Children are themed before their parent, since the recursion runs first.
        if (view instanceof Themeable) {
            ((Themeable) view).applyTheme();
        }
    }
}
