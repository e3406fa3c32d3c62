/*
 * Routes TextView touches to ClickableSpans. It turns a touch point into a character offset,
 * highlights the tapped span on press and runs its onClick on release. A single shared instance is
 * created lazily and reused.
 */
package com.iqiyi.wow;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

class ClickableSpanMovementMethod extends BaseMovementMethod {

    static ClickableSpanMovementMethod INSTANCE;

    /**
     * Created on first call; later calls return the same instance.
     */
    public static ClickableSpanMovementMethod getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ClickableSpanMovementMethod();
        }
        return INSTANCE;
    }

    @Override
    public boolean canSelectArbitrarily() {
        return false;
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        Selection.removeSelection(text);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        int action = event.getActionMasked();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates by removing padding and adding the
            // scroll offset, so taps on scrolled text hit the right character.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Only the first span covering the tapped offset is used when several overlap.
            ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
            if (spans.length > 0) {
                if (action == MotionEvent.ACTION_UP) {
                    spans[0].onClick(widget);
                } else {
                    Selection.setSelection(buffer, buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]));
                }

                // Consumes press and release on a span; misses clear the selection and return
                // false, as do all other actions, so the TextView keeps its normal handling.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }

        return false;
    }
}
