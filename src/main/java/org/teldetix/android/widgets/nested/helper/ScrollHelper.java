package org.teldetix.android.widgets.nested.helper;

import android.view.View;

import org.teldetix.android.widgets.nested.NestedLayout;
import org.teldetix.android.widgets.nested.behavior.Behavior;
import org.teldetix.android.widgets.nested.behavior.OffsetBehavior;

/**
 * A NestedLayout scrolls by moving its first child (when that child keeps an offset); the
 * children that depend on it follow. It does not scroll sideways.
 */
public class ScrollHelper {

    public static void scrollTo(NestedLayout layout, int x, int y) {
        if (layout.getLayoutViews().isEmpty()) {
            return;
        }
        View first = layout.getLayoutViews().get(0);
        Behavior behavior = layout.getBehavior(first);
        if (behavior instanceof OffsetBehavior && ((OffsetBehavior) behavior).getOffset() != -y) {
            ((OffsetBehavior) behavior).setOffset(-y);
            layout.dispatchDependentChanged(first);
        }
    }
}
