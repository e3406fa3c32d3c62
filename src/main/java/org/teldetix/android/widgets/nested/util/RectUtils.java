/*
 * Maps a descendant's bounds into an ancestor's coordinates by chaining, from the descendant
 * upward, each view's own transform and then its offset within its parent.
 */
package org.teldetix.android.widgets.nested.util;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Rectangles of views in an ancestor's coordinates.
 */
public class RectUtils {

    /** The descendant's bounds, moved and transformed into the parent's coordinates. */
    public static void getDescendantRect(ViewGroup parent, View descendant, RectF out) {
        out.set(0, 0, descendant.getWidth(), descendant.getHeight());
        Matrix matrix = new Matrix();
        View view = descendant;
        while (view != parent) {
            // The parent's own matrix and position are never applied. A 100x50 child at (10,20)
            // with no transform, directly under parent, gives (10,20,110,70).
            matrix.postConcat(view.getMatrix());
            matrix.postTranslate(view.getLeft() - view.getScrollX(), view.getTop() - view.getScrollY());
            ViewParent next = view.getParent();
            if (!(next instanceof View)) {
                // If parent is not an ancestor, the walk stops at the view hierarchy's root.
                break;
            }
            view = (View) next;
        }
        matrix.mapRect(out);
    }
}
