/*
 * Small view helpers for the panel: putting its rounded sheet background on a view that may be
 * null, and hiding the soft keyboard.
 */
package com.iqiyi.lite.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.iqiyi.psdk.baseui.R;

/**
 * Looks of the half-screen sign-in panel.
 */
public class LiteViewUtils {

    /** The panel's white sheet with rounded top corners. */
    public static void setPanelBackground(View view) {
        if (view != null) {
            view.setBackgroundResource(R.drawable.psdk_lite_panel_bg);
        }
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // The keyboard is hidden through the focused view's window token; with no focused view
        // there is no token to use, so nothing is done.
        if (focus == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
