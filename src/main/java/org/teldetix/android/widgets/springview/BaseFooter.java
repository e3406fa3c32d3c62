package org.teldetix.android.widgets.springview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The view shown below the list while its next page loads, or when there is none.
 */
public abstract class BaseFooter {

    public abstract View getView(LayoutInflater inflater, ViewGroup parent);

    public void onStartAnim() {
    }

    public void onFinishAnim() {
    }

    /** Called when the list learns whether another page follows. */
    public void onHasMore(boolean hasMore) {
    }
}
