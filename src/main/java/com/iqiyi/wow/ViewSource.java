/*
 * Exposes a view; callers here treat a null result as no view.
 */
package com.iqiyi.wow;

import android.view.View;

public interface ViewSource {
    View getView();
}
