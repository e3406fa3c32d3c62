package com.iqiyi.wow;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the soft keyboard of a screen through its layout: the keyboard's height is the part of
 * the screen's root view that the visible frame leaves out at the bottom. A height above an
 * eighth of the root counts as a shown keyboard.
 */
public class KeyboardHelper {

    public interface KeyboardListener {
        void onKeyboardHeightChanged(int height);

        void onKeyboardVisibilityChanged(boolean isShowing);
    }

    public static int getKeyboardHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        return Math.max(0, root.getHeight() - visible.bottom);
    }

    /**
     * Tells the listener of each change of the keyboard's height, and of its showing or hiding;
     * returns what removeKeyboardListener takes back, or null without a screen.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener addKeyboardListener(final Activity activity,
                                                                              final KeyboardListener listener) {
        if (activity == null || listener == null) {
            return null;
        }
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            int lastHeight;
            boolean showing;

            @Override
            public void onGlobalLayout() {
                int height = getKeyboardHeight(activity);
                if (height == lastHeight) {
                    return;
                }
                lastHeight = height;
                listener.onKeyboardHeightChanged(height);
                boolean nowShowing = height > activity.getWindow().getDecorView().getHeight() / 8;
                if (nowShowing != showing) {
                    showing = nowShowing;
                    listener.onKeyboardVisibilityChanged(nowShowing);
                }
            }
        };
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return layoutListener;
    }

    public static void removeKeyboardListener(Activity activity, ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        if (activity != null && layoutListener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }
}
