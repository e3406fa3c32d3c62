/*
 * Text view that gives its compound drawables fixed pixel sizes taken from XML attributes.
 * readAttributes reads a width and height for each side, then applyDrawableBounds sizes the four
 * drawables (left, top, right, bottom) and sets them back on the view. When only one of a side's
 * two sizes is given, setDrawableBounds derives the other from the drawable's intrinsic aspect
 * ratio. Only drawables present when the constructor runs are resized, and the one-argument
 * constructor skips both steps.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DrawableTextView extends AppCompatTextView {
    private int drawableLeftWidth;
    private int drawableLeftHeight;

    private int drawableTopWidth;
    private int drawableTopHeight;

    private int drawableRightWidth;
    private int drawableRightHeight;

    private int drawableBottomWidth;
    private int drawableBottomHeight;

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void applyDrawableBounds() {
        Drawable[] drawables = getCompoundDrawables();

        // getCompoundDrawables returns four slots in left, top, right, bottom order, and each slot
        // is paired with its own width and height fields.
        for (int i = 0; i < drawables.length; i++) {
            switch (i) {
                case 0:
                    setDrawableBounds(drawables[0], drawableLeftWidth, drawableLeftHeight);
                    break;
                case 1:
                    setDrawableBounds(drawables[1], drawableTopWidth, drawableTopHeight);
                    break;
                case 2:
                    setDrawableBounds(drawables[2], drawableRightWidth, drawableRightHeight);
                    break;
                case 3:
                    setDrawableBounds(drawables[3], drawableBottomWidth, drawableBottomHeight);
                    break;
            }
        }

        // Setting the drawables back makes the view use their updated bounds when it lays them
        // out.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    private void setDrawableBounds(Drawable drawable, int width, int height) {
        if (drawable == null) {
            return;
        }

        // Intrinsic height divided by intrinsic width: a 48x24 drawable gives 24 / 48 = 0.5. It is
        // computed before setBounds so it reflects the drawable's own size.
        double ratio = drawable.getIntrinsicHeight() / (double)drawable.getIntrinsicWidth();
        drawable.setBounds(0, 0, width, height);
        Rect rect = drawable.getBounds();
        // If both sizes are 0, the bounds stay empty. Otherwise a missing side is filled from the
        // ratio: with ratio 0.5, height 20 and width 0 give a width of 20 / 0.5 = 40, and width 30
        // and height 0 give a height of 15.
        if (rect.right != 0 || rect.bottom != 0) {
            if (rect.right == 0) {
                rect.right = (int) (rect.bottom / ratio);
                drawable.setBounds(rect);
            }
            if (rect.bottom== 0) {
                rect.bottom = (int) (rect.right * ratio);
                drawable.setBounds(rect);
            }
        }
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        // Assumes the styleable lists width then height for left, top, right and bottom at indices
        // 0 to 7; absent attributes default to 0.
        drawableLeftWidth = a.getDimensionPixelOffset(0, 0);
        drawableLeftHeight = a.getDimensionPixelOffset(1, 0);

        drawableTopWidth = a.getDimensionPixelOffset(2, 0);
        drawableTopHeight = a.getDimensionPixelOffset(3, 0);

        drawableRightWidth = a.getDimensionPixelOffset(4, 0);
        drawableRightHeight = a.getDimensionPixelOffset(5, 0);

        drawableBottomWidth = a.getDimensionPixelOffset(6, 0);
        drawableBottomHeight = a.getDimensionPixelOffset(7, 0);
        a.recycle();
        applyDrawableBounds();
    }
}
