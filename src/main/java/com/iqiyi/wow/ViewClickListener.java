/*
 * Callback that receives the view that was clicked.
 */
package com.iqiyi.wow;

import android.view.View;

public interface ViewClickListener {
    void onViewClick(View view);
}
