package org.velreren.basecard.common.widget.textview;

import android.view.View;

/** A clickable span that handles a long press on it. */
public interface LongClickableSpan {

    /** False lets the long press go on to the text view itself. */
    boolean onSpanLongClick(View widget);
}
