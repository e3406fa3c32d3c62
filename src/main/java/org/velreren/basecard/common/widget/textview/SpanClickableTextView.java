/*
 * A TextView that records where the last touch landed and, on click or long click, finds the
 * ClickableSpan under that point and dispatches to it before falling back to normal TextView
 * handling. onTouchEvent stores the point that performClick and performLongClick later read, so a
 * touch must come before the click it belongs to. On some platform versions measurement also trims
 * extra line spacing below the last line. In debug builds caught exceptions are rethrown;
 * otherwise they are swallowed.
 */
package org.velreren.basecard.common.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.SpannedString;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import org.velreren.basecard.common.statics.CardStatics;
import org.velreren.basecard.common.utils.ObjectHolder;
import org.velreren.basecard.common.view.CardItemView;

/**
 * SpanClickableTextView can override click event of ClickableSpan.
 *
 */
public class SpanClickableTextView extends TextView implements CardItemView,
        org.velreren.basecard.common.pool.ItemFactory<android.view.View> {
    static String TAG = "SpanClickableTextView";
    /**
     * Holds the coordinates of the latest touch within the view; every touch event overwrites
     * them.
     */
    PointF touchPoint = new PointF();
    /**
     * Scratch rectangle reused by computeBottomOffset, so measurement does not allocate.
     */
    Rect lineBounds = new Rect();
    ObjectHolder holder = new ObjectHolder<>(this);

    public SpanClickableTextView(Context context) {
        this(context, null);
    }

    public SpanClickableTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpanClickableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Converts the touch point to layout coordinates by subtracting total padding and adding
     * scroll. Example: x 50, left padding 10, scrollX 0 gives 40. Only text whose runtime type is
     * SpannedString is searched, and only the first span at the offset is returned. An offset at
     * or past the end of the text gives null.
     */
    ClickableSpan findClickableSpan(TextView textView, PointF touch) {
        if (touch == null) {
            return null;
        }

        try {
            if (textView.getText() instanceof SpannedString) {
                SpannedString spanned = (SpannedString) textView.getText();
                int x = (int) touch.x;
                int y = (int) touch.y;

                // Ignore padding
                x -= textView.getTotalPaddingLeft();
                y -= textView.getTotalPaddingTop();

                // Account for scrolling
                x += textView.getScrollX();
                y += textView.getScrollY();

                Layout layout = textView.getLayout();
                // A null layout throws here; the exception is swallowed in release builds, so the
                // result is null.
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                if (getText() != null && off < getText().length()) {
                    ClickableSpan[] spans = spanned.getSpans(off, off, ClickableSpan.class);
                    if (spans.length != 0) {
                        return spans[0];
                    }
                }
            }
        } catch (Exception e) {
            if (CardStatics.isDebug()) {
                throw e;
            }
        }

        return null;
    }

    @Override
    public Object getData() {
        return holder.get();
    }

    /**
     * LoginResultHolder spans decide for themselves whether the click counts as handled; any other
     * span runs onClick and is always reported as handled.
     */
    boolean dispatchClick(TextView widget, ClickableSpan what) {
        if (what != null) {
            if (what instanceof LoginResultHolder) {
                return ((LoginResultHolder) what).onSpanClick(widget);
            } else {
                what.onClick(widget);
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the space between the bottom of the last line's bounds and its baseline plus
     * descent, which is the extra line spacing below the last line. It returns 0 when there are no
     * lines or the measured height differs from the layout height.
     */
    public int computeBottomOffset() {
        int line;
        int haveExtra = 0;
        lineBounds.setEmpty();
        line = getLineCount() - 1;
        if (line >= 0) {
            int baseline;
            Layout layout = getLayout();
            baseline = getLineBounds(line, lineBounds);
            //当控件长宽固定时, bounds对应的不是底部, 不处理直接返回
            if (getMeasuredHeight() == getLayout().getHeight()) {
                haveExtra = (lineBounds.bottom - (baseline + layout.getPaint().getFontMetricsInt().descent));
            }
        }
        return haveExtra;
    }

    boolean dispatchLongClick(TextView widget, ClickableSpan what) {
        if (what != null) {
            if (what instanceof LongClickableSpan) {
                return ((LongClickableSpan) what).onSpanLongClick(widget);
            } else {
                what.onClick(widget);
                return true;
            }
        }

        return false;
    }

    @Override
    public long getTimeStamp() {
        return 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Trim the extra line spacing below the last line
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                if (getLineSpacingExtra() > 0) {
                    int measuredHeight = getMeasuredHeight();
                    int offset = computeBottomOffset();
                    if (offset > 0) {
                        setMeasuredDimension(getMeasuredWidth(), measuredHeight - offset);
                    }
                }
            }
        } catch (Exception e) {
            if (CardStatics.isDebug()) {
                throw e;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The point is stored before super runs, because super may trigger performClick, which
        // reads it.
        touchPoint.set(event.getX(), event.getY());
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // A handled span click skips the view's own click listener.
        boolean handled = dispatchClick(this, findClickableSpan(this, touchPoint));
        if (handled) {
            return true;
        }
        return super.performClick();
    }

    @Override
    public boolean performLongClick() {
        // A long press on a span that is not a LongClickableSpan runs its plain onClick. In release
        // builds an exception returns false, reporting the long click as unhandled.
        try {
            boolean handled = dispatchLongClick(this, findClickableSpan(this, touchPoint));
            if (handled) {
                return true;
            }
            return super.performLongClick();
        } catch (Exception e) {
            if (CardStatics.isDebug()) {
                throw e;
            }
            e.printStackTrace();
        }
        return false;
    }
}
