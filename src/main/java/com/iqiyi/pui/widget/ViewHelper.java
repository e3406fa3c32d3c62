package com.iqiyi.pui.widget;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window settings shared by the passport's bottom-sheet pages.
 */
public class ViewHelper {

    /** The keyboard stays down until a field is tapped, and then the sheet moves up above it. */
    public static void setupPage(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
