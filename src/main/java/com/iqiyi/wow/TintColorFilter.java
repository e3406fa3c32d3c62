/*
 * Color filter that paints the given color over a drawable's opaque pixels while keeping the
 * drawable's own alpha.
 */
package com.iqiyi.wow;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.annotation.ColorInt;

public class TintColorFilter extends PorterDuffColorFilter {


    public TintColorFilter(@ColorInt int color) {
        super(color, PorterDuff.Mode.SRC_ATOP);
    }
}
