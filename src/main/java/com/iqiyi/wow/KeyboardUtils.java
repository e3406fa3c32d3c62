/*
 * Hides the soft keyboard for the window holding the given view, and does nothing for a null view
 * or a missing input method service.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // Hiding is only requested while the input method manager reports itself active; flag 0
        // asks for no special hide behaviour.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }
}
