package com.iqiyi.wow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The circle's title over the player: one line that, once started with f(), scrolls round and
 * round when it is wider than the view.
 */
public class CircleTitleView extends TextView {

    public CircleTitleView(Context context) {
        super(context);
    }

    public CircleTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the scrolling of a title too long to show whole. */
    public void f() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }
}
