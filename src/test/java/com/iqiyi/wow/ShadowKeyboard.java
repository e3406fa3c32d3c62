package com.iqiyi.wow;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowInputMethodManager;

/**
 * The host's keyboard (robolectric.properties names it). Robolectric's input method answers false
 * for every view and takes no room; on a phone the keyboard asked for the focused edit box makes
 * that box the input method's active view and covers the lower part of the screen, which the
 * window's visible frame then leaves out, until it is hidden.
 */
@Implements(InputMethodManager.class)
public class ShadowKeyboard extends ShadowInputMethodManager {
    /** The edit box the keyboard was last asked for: its window lays out as the keyboard comes and goes. */
    static View served;

    @Implementation
    @Override
    protected boolean isActive(View view) {
        return isSoftInputVisible() && view.isFocused() && view.onCheckIsTextEditor();
    }

    @Implementation
    @Override
    protected boolean showSoftInput(View view, int flags) {
        served = view;
        boolean shown = super.showSoftInput(view, flags);
        view.getRootView().requestLayout();
        return shown;
    }

    @Implementation
    @Override
    protected boolean hideSoftInputFromWindow(IBinder windowToken, int flags) {
        boolean hidden = super.hideSoftInputFromWindow(windowToken, flags);
        if (served != null) served.getRootView().requestLayout();
        return hidden;
    }

    /**
     * Robolectric's views take their visible frame from the display's size (nothing of the app asks
     * it otherwise): while the keyboard shows, that leaves out its lower 2/5.
     */
    @Implements(Display.class)
    public static class Screen extends ShadowDisplay {
        @RealObject Display display;

        @Implementation
        protected void getRectSize(Rect outSize) {
            Point size = new Point();
            display.getSize(size);
            ShadowInputMethodManager keyboard =
                    Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(InputMethodManager.class));
            outSize.set(0, 0, size.x, keyboard.isSoftInputVisible() ? size.y * 3 / 5 : size.y);
        }
    }
}
