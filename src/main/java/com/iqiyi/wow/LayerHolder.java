package com.iqiyi.wow;

import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ForwardingDrawable;

/**
 * Draws whichever drawable it holds now (setDrawable swaps it), so a view's overlay can keep this
 * one while the drawn content changes.
 */
public class LayerHolder extends ForwardingDrawable {

    public LayerHolder(Drawable drawable) {
        super(drawable);
    }
}
