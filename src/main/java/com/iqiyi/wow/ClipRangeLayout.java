package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout that draws nothing above its top clip range (in its parent's coordinates), so content
 * scrolled under a bar on top of it stays hidden.
 */
public class ClipRangeLayout extends RelativeLayout {
    int topClipRange;

    public ClipRangeLayout(Context context) {
        super(context);
    }

    public ClipRangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopClipRange(int top) {
        topClipRange = top;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(0, topClipRange - getTop(), getWidth(), getHeight());
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
