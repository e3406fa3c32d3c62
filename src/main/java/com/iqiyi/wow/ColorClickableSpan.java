/*
 * Clickable text span that forwards clicks to an optional listener and draws its text in a color
 * from a resource, without underline.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColorClickableSpan extends ClickableSpan {
    View.OnClickListener listener;
    private Context context;
    private int colorResId;

    public ColorClickableSpan(Context context, View.OnClickListener listener, int colorResId) {
        super();
        this.listener = listener;
        this.context = context;
        this.colorResId = colorResId;
    }

    @Override
    public void onClick(View widget) {
        // A null listener makes the span draw normally but do nothing when clicked.
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The color resource is resolved through the stored context on each redraw, so colorResId
        // must name a color resource.
        ds.setColor(context.getResources().getColor(colorResId));
        ds.setUnderlineText(false);
    }
}
