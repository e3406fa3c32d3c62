package com.iqiyi.lite.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Watches the soft keyboard of a page by its window's visible frame: the keyboard is up when it
 * hides more than a quarter of the window. The last height seen is kept for the next page.
 */
public class KeyboardUtils {
    static final String PREFS = "psdk_keyboard";
    static final String KEY_HEIGHT = "keyboard_height";

    public interface KeyboardListener {
        void onKeyboardShowing(boolean visible);

        void onKeyboardHeightChanged(int height);

        /** The visible frame changed; resized tells whether the keyboard takes part of it. */
        void onLayoutResized(boolean resized, Rect available, View childOfContent);
    }

    public static ViewTreeObserver.OnGlobalLayoutListener attach(final Activity activity, final KeyboardListener listener) {
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean visible;
            int height;
            int lastBottom = -1;

            @Override
            public void onGlobalLayout() {
                View root = activity.getWindow().getDecorView();
                Rect available = new Rect();
                root.getWindowVisibleDisplayFrame(available);
                int hidden = root.getHeight() - available.bottom;
                boolean nowVisible = hidden > root.getHeight() / 4;
                if (nowVisible != visible) {
                    visible = nowVisible;
                    listener.onKeyboardShowing(visible);
                }
                if (visible && hidden != height) {
                    height = hidden;
                    activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_HEIGHT, hidden).apply();
                    listener.onKeyboardHeightChanged(hidden);
                }
                // Only a changed frame is handed on: the listener lays the content out again.
                if (available.bottom != lastBottom && content.getChildCount() > 0 && available.bottom > 0) {
                    lastBottom = available.bottom;
                    listener.onLayoutResized(visible, available, content.getChildAt(0));
                }
            }
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return layoutListener;
    }

    public static void detach(Activity activity, ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        if (layoutListener == null) {
            return;
        }
        activity.findViewById(android.R.id.content).getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /** The keyboard's last height seen on this device, 0 before it was ever up. */
    public static int getKeyboardHeight(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_HEIGHT, 0);
    }
}
