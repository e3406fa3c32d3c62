/*
 * A TextDrawable whose fill path is a rounded rectangle with a separate radius for each corner.
 * Radii are stored in the order tl, tr, bl, br, and a negative radius means half the box's shorter
 * side.
 */
package com.iqiyi.wow;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Arrays;

public class RoundRectTextDrawable extends TextDrawable {
    /**
     * The -1 default makes each corner half of min(width, height), so a 100 by 40 box gets radius
     * 20.
     */
    final float[] corners = new float[4];
    public RoundRectTextDrawable(int width, int height) {
        super(width, height);
        Arrays.fill(this.corners, -1f);
    }

    @Override
    protected void buildPath(Path path, Rect r) {
        RectF b = new RectF();
        b.set(r);
        float[] radius = new float[8];
        for (int i = 0; i < corners.length; i++) {
            float cx;
            if (this.corners[i] < 0f) {
                cx = Math.min(r.width(), r.height()) / 2f;
            } else {
                cx = this.corners[i];
            }
            // Path radii run tl, tr, br, bl, so the two bottom corners trade places.
            int j = i < 2 ? i : 5 - i;
            radius[2 * j] = cx;
            radius[2 * j + 1] = cx;
        }
        path.addRoundRect(b, radius, Path.Direction.CW);
    }

    public void setCornerRadii(float tl, float tr, float bl, float br) {
        this.corners[0] = tl;
        this.corners[1] = tr;
        this.corners[2] = bl;
        this.corners[3] = br;

        // This does not set the dirty flag, so the new radii reach the path only when measure next
        // runs from a draw after some other setter has marked the drawable dirty.
        invalidateSelf();
    }
}
