/*
 * A centred gray hint text with a round dot drawn to its left; the dot is 8 dp square and sits 8
 * dp from the text. setAnimColor recolours the dot's paint and redraws the view, while
 * setHintTvColor recolours only the text.
 */
package com.iqiyi.paopao.middlecommon.ui.view.ptr;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The community lists' pull-down header: a hint text (the pull layout writes its hints here) after
 * a loading dot.
 */
public class RefreshView extends TextView {

    ShapeDrawable dot = new ShapeDrawable(new OvalShape());

    public RefreshView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        // 8 dp in pixels, truncated: at density 3.0 this is 24 px, used for both of the dot's
        // sides and for its gap to the text.
        int size = (int) (8 * context.getResources().getDisplayMetrics().density);
        dot.setIntrinsicWidth(size);
        dot.setIntrinsicHeight(size);
        setAnimColor(0xFF0BBE06);
        setCompoundDrawablesWithIntrinsicBounds(dot, null, null, null);
        setCompoundDrawablePadding(size);
    }

    public void setHintTvColor(int color) {
        setTextColor(color);
    }

    public void setAnimColor(int color) {
        dot.getPaint().setColor(color);
        invalidate();
    }
}
