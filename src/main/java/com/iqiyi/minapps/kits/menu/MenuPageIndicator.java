/*
 * Draws a horizontal row of page dots, one per page, centred in the view. The current page uses
 * the selected drawable and the other pages use the normal one. Setters record drawables, dot
 * sizes, spacing, page count and current page, and each returns the view for chaining. All drawing
 * happens in onDraw from those fields.
 */
package com.iqiyi.minapps.kits.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class MenuPageIndicator extends View {
    public Drawable normalDrawable = null;
    public Drawable selectedDrawable = null;

    /**
     * These hold each dot's size, and onDraw also moves them to each dot's position, so only their
     * width and height carry over between draws.
     */
    public Rect normalBounds = new Rect();
    public Rect selectedBounds = new Rect();

    int spacing = 0;
    int currentPage = 0;
    int pageCount = 0;

    public MenuPageIndicator(Context context) {
        super(context);
        init(context);
    }

    public MenuPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MenuPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MenuPageIndicator setPageCount(int pageCount) {
        if (this.pageCount != pageCount) {
            this.pageCount = pageCount;
            invalidate();
        }

        return this;
    }

    public MenuPageIndicator setDrawableResources(int normal, int selected) {
        Resources resources = getResources();
        return setDrawables(resources.getDrawable(normal), resources.getDrawable(selected));
    }

    public MenuPageIndicator setDrawables(Drawable normal, Drawable selected) {
        normalDrawable = normal;
        selectedDrawable = selected;
        // Bounds take the drawables' intrinsic sizes, so calling this after setIndicatorSize
        // discards that size. Call setIndicatorSize afterwards to force square dots.
        normalBounds.set(0, 0, normal.getIntrinsicWidth(), normal.getIntrinsicHeight());
        selectedBounds.set(0, 0, selected.getIntrinsicWidth(), selected.getIntrinsicHeight());
        return this;
    }

    void init(Context context) {
    }

    /**
     * Nothing is redrawn here, so the new spacing appears on the next draw.
     */
    public MenuPageIndicator setSpacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    /**
     * Unlike setPageCount, this redraws even when the value is unchanged.
     */
    public MenuPageIndicator setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
        return this;
    }

    public MenuPageIndicator setIndicatorSize(int size) {
        normalBounds.set(0, 0, size, size);
        selectedBounds.set(0, 0, size, size);
        return this;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int count = pageCount;

        if (count <= 0) {
            return;
        }

        final int spacing = this.spacing;
        final int height = getHeight();
        final int width = getWidth();
        final int current = currentPage;
        final Rect normalRect = normalBounds;
        final Rect selectedRect = selectedBounds;
        final Drawable normal = normalDrawable;
        final Drawable selected = selectedDrawable;
        // The total row width assumes exactly one dot is selected. Example: 3 pages, spacing 10,
        // normal width 8, selected width 20 and view width 100 give 10*2 + 8*2 + 20 = 56, so
        // drawing starts at x = (100 - 56) / 2 = 22.
        final int contentWidth = spacing * (count - 1) + normalRect.width() * (count - 1) + selectedRect.width();
        int x = (width - contentWidth) / 2;

        for (int i = 0; i < count; i ++) {
            int currentWidth = 0;

            // With current = 1 in that example, the dots start at 22, 40 and 70, and each is
            // centred vertically. A null drawable still advances x by its width, which leaves an
            // empty slot.
            if (i == current) {
                currentWidth = selectedRect.width();
                if (selected != null) {
                    selectedRect.offsetTo(x, (height - selectedRect.height()) / 2);
                    selected.setBounds(selectedRect);
                    selected.draw(canvas);
                }
            } else {
                currentWidth = normalRect.width();

                if (normal != null) {
                    normalRect.offsetTo(x, (height - normalRect.height()) / 2);
                    normal.setBounds(normalRect);
                    normal.draw(canvas);
                }
            }

            x += currentWidth + spacing;
        }
    }
}
