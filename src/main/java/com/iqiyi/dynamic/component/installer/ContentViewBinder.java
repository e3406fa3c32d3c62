package com.iqiyi.dynamic.component.installer;

import android.app.Activity;

/**
 * Puts the content view into the install or recovery screen.
 */
public interface ContentViewBinder {
    void bind(Activity activity);
}
