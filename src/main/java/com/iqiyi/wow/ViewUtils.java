package com.iqiyi.wow;

import android.view.View;
import android.widget.TextView;

/**
 * Shared view styling.
 */
public class ViewUtils {

    /** A title is drawn in bold; views that show no text are left as they are. */
    public static void applyTitleStyle(View view) {
        if (view instanceof TextView) {
            ((TextView) view).getPaint().setFakeBoldText(true);
            view.invalidate();
        }
    }
}
