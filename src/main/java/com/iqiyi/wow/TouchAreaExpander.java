/*
 * Enlarges the tappable area of a view by the given pixel margins by installing a TouchDelegate on
 * its parent.
 */
package com.iqiyi.wow;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class TouchAreaExpander {
    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        if (view == null)
            return;

        View parent = (View) view.getParent();
        // Deferred through the parent's queue so getHitRect runs later, typically after layout has
        // given the view its bounds.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);

                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;

                // A parent holds a single TouchDelegate, so expanding a second child of the same
                // parent replaces the first child's expansion.
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);

                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }
}
