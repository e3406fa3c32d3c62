package org.teldetix.android.widgets.nested.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.teldetix.android.widgets.nested.NestedLayout;

/**
 * Keeps its child moved up or down by an offset from where the layout puts it; the offset
 * survives new layouts. A negative offset is the layout scrolled down by that much.
 */
public class OffsetBehavior extends Behavior {
    int offset;
    View child;

    public OffsetBehavior() {
    }

    public OffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(NestedLayout parent, View child, int layoutDirection) {
        this.child = child;
        parent.layoutChild(child, layoutDirection);
        child.offsetTopAndBottom(offset);
        return true;
    }

    public int getOffset() {
        return offset;
    }

    /** Moves the child to the offset and tells the layout's listeners how far it moved. */
    public void setOffset(int offset) {
        int dy = offset - this.offset;
        if (dy == 0) {
            return;
        }
        this.offset = offset;
        if (child != null) {
            child.offsetTopAndBottom(dy);
        }
        if (dispatcher != null) {
            dispatcher.dispatchScrolled(0, -dy);
        }
    }
}
