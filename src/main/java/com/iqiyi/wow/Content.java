package com.iqiyi.wow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.support.annotation.Nullable;

/**
 * A node that draws itself: onto a canvas under its parent's matrix and alpha (0..255), into the
 * bounds it covers, and with a colour filter handed to the contents a key path names.
 */
public interface Content extends Node {
    void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha);

    void getBounds(RectF outBounds, Matrix parentMatrix);

    void resolveKeyPath(@Nullable String currentPartialKeyPath, @Nullable String fullPath, @Nullable ColorFilter filter);
}
