package org.teldetix.android.widgets.springview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The view shown above the list while it refreshes.
 */
public abstract class BaseHeader {

    public abstract View getView(LayoutInflater inflater, ViewGroup parent);

    /** How far the list must be pulled down before letting go refreshes it. */
    public int getOffset(View view) {
        return view.getHeight() > 0 ? view.getHeight() : view.getMeasuredHeight();
    }

    public void onStartAnim() {
    }

    public void onFinishAnim() {
    }
}
