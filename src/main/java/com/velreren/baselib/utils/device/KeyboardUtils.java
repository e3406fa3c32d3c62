/*
 * Opens and closes the soft keyboard through the InputMethodManager that imm returns. Each method
 * does nothing when the view, the context or the manager is null.
 */
package com.velreren.baselib.utils.device;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardUtils {

    /**
     * A null context gives null, so every caller checks the manager before using it.
     */
    static InputMethodManager imm(Context context) {
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Focuses the view and opens the keyboard for it. */
    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // The view takes the focus first so that the keyboard is shown for it.
        view.requestFocus();
        InputMethodManager imm = imm(view.getContext());
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = imm(view.getContext());
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Opens the keyboard for whatever has the focus. */
    public static void showSoftInput(Context context) {
        InputMethodManager imm = imm(context);
        if (imm != null) {
            // toggleSoftInput flips the keyboard's state, so if the keyboard is already open this
            // call may close it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }
}
