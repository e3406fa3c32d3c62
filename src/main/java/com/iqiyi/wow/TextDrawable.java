/*
 * A Drawable that draws a filled shape, an optional background drawable and centered text inside
 * its measured box. Gravity and the frame offsets place that box within the canvas. Setters store
 * state and set a dirty flag. draw then runs measure, which lays out the text, resolves the
 * requested size, centers the text and rebuilds the shape through the buildPath hook. It acts as
 * its background's callback, so the background's invalidations redraw it.
 */
package com.iqiyi.wow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class TextDrawable extends Drawable implements Drawable.Callback {
    protected final Paint paint = new Paint();
    /**
     * Padding is in pixels, between the box edge and the text area.
     */
    RectF padding = new RectF();
    CharSequence text;
    Drawable background;
    Layout layout;
    /**
     * True when the layout, size or path is stale; only draw clears it, after calling measure.
     */
    boolean dirty;
    /**
     * Only the frame's width and height are used, as x and y offsets from the edges that gravity
     * selects.
     */
    Rect frame = new Rect();
    int visibility = View.VISIBLE;
    protected int gravity = Gravity.TOP | Gravity.LEFT;
    int fillColor; // fill color of the shape behind the text
    int textColor;
    boolean bold;
    final Path path = new Path();

    public TextDrawable(int width, int height) {
        paint.setAntiAlias(true);
        setSize(width, height);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // A drawable that is not VISIBLE skips even measuring, so a pending dirty state waits
        // until it is visible.
        if (visibility != View.VISIBLE)
            return;
        if (dirty) {
            measure();
            dirty = false;
        }

        canvas.save();
        Rect selfBounds = new Rect(0, 0, contentWidth, contentHeight);
        {
            Rect inRect = new Rect(selfBounds);
            Rect container = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
            // For example, gravity TOP|RIGHT, canvas width 500, box width 100 and frame 12 by 20
            // put the box at left 388 and top 20.
            Gravity.apply(gravity, inRect.width(), inRect.height(), container, frame.width(), frame.height(), inRect);
            canvas.translate(inRect.left, inRect.top);
        }
        {
            canvas.clipRect(selfBounds);
            Paint p = new Paint(paint);
            p.setColor(fillColor);
            // The fill alpha is scaled by the drawable's alpha: a fill alpha of 128 with
            // setAlpha(128) draws at 64.
            p.setAlpha(Color.alpha(fillColor) * paint.getAlpha() / 255);
            drawFill(canvas, selfBounds, p);
        }
        drawBackground(canvas, selfBounds);

        // then text
        canvas.save();
        canvas.translate(padding.left + textOffsetX, padding.top + textOffsetY);
        Rect contentBounds = new Rect(0, 0, (int) (contentWidth - padding.left - padding.right), (int) (contentHeight - padding.top - padding.bottom));
        TextPaint paint;
        if (layout != null) {
            // Using the layout's own paint makes the color and bold changes below apply to the
            // text the layout draws.
            paint = layout.getPaint();
        } else {
            paint = new TextPaint(this.paint);
        }
        paint.setColor(this.textColor);
        paint.setAlpha(Color.alpha(this.textColor) * this.paint.getAlpha() / 255);
        paint.setFakeBoldText(bold);

        drawText(canvas, contentBounds, paint, text);

        canvas.restore();

        canvas.restore();
    }

    int requestedWidth;
    int requestedHeight;
    int contentWidth;
    int contentHeight;
    protected float textOffsetX;
    protected float textOffsetY;

    protected void measure() {
        float[] contentSize = new float[2];
        measureText(contentSize);

        // For example, with WRAP_CONTENT width, padding 6 on each side and text width 50, the box
        // is 62 wide; a requested width of 80 gives a textOffsetX of (80-12-50)/2 = 9.
        this.contentWidth = (requestedWidth == ViewGroup.LayoutParams.MATCH_PARENT) ? getBounds().width() :
                (requestedWidth == ViewGroup.LayoutParams.WRAP_CONTENT) ? (int) (padding.left + padding.right + contentSize[0]) : requestedWidth;
        this.contentHeight = (requestedHeight == ViewGroup.LayoutParams.MATCH_PARENT) ? getBounds().height() :
                (requestedHeight == ViewGroup.LayoutParams.WRAP_CONTENT) ? (int) (padding.top + padding.bottom + contentSize[1]) : requestedHeight;

        // The offset goes negative when the text is larger than the space inside the padding.
        textOffsetX = (contentWidth - padding.left - padding.right - contentSize[0]) / 2;
        textOffsetY = (contentHeight - padding.top - padding.bottom - contentSize[1]) / 2;

        path.reset();
        buildPath(path, new Rect(0, 0, contentWidth, contentHeight));
    }

    protected void drawFill(@NonNull Canvas canvas, @NonNull Rect bounds, Paint p) {
        canvas.drawPath(path, p);
    }

    protected void drawBackground(@NonNull Canvas canvas, @NonNull Rect bounds) {
        if (background == null)
            return;
        background.setBounds(bounds);
        background.draw(canvas);
    }

    protected void buildPath(Path path, Rect r) {
        RectF b = new RectF();
        b.set(r);
        // The base shape is a plain rectangle; subclasses override this to round it.
        path.addRect(b, Path.Direction.CCW);
    }

    protected void drawText(@NonNull Canvas canvas, @NonNull Rect bounds, TextPaint p, CharSequence text) {
        if (layout == null)
            return;
        layout.draw(canvas);
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
        dirty = true;
        invalidateSelf();
    }

    public void setPadding(float left, float top, float right, float bottom) {
        padding.set(left, top, right, bottom);
        dirty = true;
        invalidateSelf();
    }

    public void setGravity(int gr) {
        gravity = gr;
        // Gravity only moves the box, so no remeasure is needed.
        invalidateSelf();
    }

    public void setSize(int width, int height) {
        requestedWidth = width;
        requestedHeight = height;
        // This does not invalidate; the new size applies at the next draw.
        dirty = true;
    }

    public void setBackground(Drawable dr) {
        if (background != null) {
            // The old background is detached so that it no longer invalidates this drawable.
            background.setCallback(null);
        }
        this.background = dr;
        if (dr != null)
            dr.setCallback(this);
        dirty = true;
        invalidateSelf();
    }

    public void setText(CharSequence text) {
        setTextAndColors(text, fillColor, textColor);
    }

    public void setTextAndColors(CharSequence text, int fillColor, int textColor) {
        // Only a change of text, compared with equals, requires remeasuring; colors do not. The |=
        // keeps any dirty state already pending.
        this.dirty |= text != null ? !text.equals(this.text) : this.text != null;
        this.fillColor = fillColor;
        this.textColor = textColor;
        this.text = text;
        invalidateSelf();
    }

    public void setTextStyled(CharSequence text, int fillColor, int textColor, boolean bold) {
        this.dirty |= text != null ? !text.equals(this.text) : this.text != null;
        this.fillColor = fillColor;
        this.textColor = textColor;
        this.text = text;
        this.bold = bold;
        invalidateSelf();
    }

    protected void measureText(float[] out) {
        if (TextUtils.isEmpty(text)) {
            layout = null;
            return;
        }
        Spannable stx = text instanceof Spannable ? (Spannable) text : new SpannableStringBuilder(text);
        TextPaint p = new TextPaint(paint);
        out[0] = StaticLayout.getDesiredWidth(stx, p);
        // The layout width is the rounded-up desired width, so the text is laid out as a single
        // line unless it contains explicit line breaks.
        layout = new StaticLayout(stx, p, (int) Math.ceil(out[0]), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        out[1] = layout.getHeight();
    }

    public void setVisibility(int value) {
        // Nothing is invalidated here, so the change shows at the next redraw.
        this.visibility = value;
    }

    public void setFrameSize(int width, int height) {
        frame.set(0, 0, width, height);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        // This stays 0 until measure first runs from draw.
        return contentWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return contentHeight;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(@IntRange(from = 0L, to = 255L) int i) {
        // The alpha is kept in the paint and multiplied into the fill and text alpha at draw time.
        paint.setAlpha(i);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        unscheduleSelf(what);
    }
}
