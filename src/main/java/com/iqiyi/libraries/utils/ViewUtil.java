package com.iqiyi.libraries.utils;

import android.view.View;

public class ViewUtil {

    /** Null-safe; touches the view only when its visibility changes. */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
