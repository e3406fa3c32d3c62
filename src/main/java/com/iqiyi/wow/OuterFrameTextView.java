/*
 * Text view that draws an optional frame behind its text: a rectangle, or a pill with round ends
 * (rounded only on the left for ROUND_LEFT), which can be stroked, filled or both. The frame type,
 * fill color, stroke color and line width come from attributes in the constructor or from setters.
 * onMeasure clears the cached path and, for ROUND, ROUND_LEFT and RECT, sets padding from the
 * measured height and measures again. onDraw then rebuilds the path from the canvas clip bounds
 * when it is empty, draws the frame, then the text, and finally calls an optional weakly held
 * DrawCallback.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import org.velreren.widget.R;

/**
 * 可以设置外围边框的TextView
 */

public class OuterFrameTextView extends TextView {
    /**
     * 遮罩区域
     */
    private Rect clipRect = new Rect();
    /**
     * 边框线宽
     */
    private int lineWidth;

    public enum FrameType {
        NON, RECT, ROUND, ROUND_PADDING, RECT_PADDING, ROUND_LEFT
    }

    /**
     * 描边边框 paint
     */
    private Paint strokePaint;
    /**
     * 实心区域 paint
     */
    private Paint fillPaint;
    /**
     * 外边框路径
     */
    private Path framePath;
    /**
     * 外边框区域
     */
    private RectF frameRect;
    /**
     * 圆形 区域
     */
    private RectF roundRect;


    private FrameType outerFrameType = FrameType.NON;

    /**
     * 未设置过边框颜色，默认和文本颜色保持一致
     */
    public static final int NO_COLOR = -1;
    private int cachedPaddingLeft = -1;
    private WeakReference<DrawCallback> postDrawListener;
    private int outerFrameColor = NO_COLOR;
    private boolean paddingApplied;
    // 是否需要一直显示边框的
    private boolean needOutFrame;


    public OuterFrameTextView(Context context) {
        this(context, null);
    }

    public OuterFrameTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public OuterFrameTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();

        // The type is set before the fill color, because the fill setter ignores colors while the
        // type is NON.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OuterFrameTextView, defStyleAttr, 0);
        if (a != null) {
            try {
                int frameType = a.
                        getInt(R.styleable.OuterFrameTextView_outer_frame, 0);
                int bgColor = a.getColor(R.styleable.OuterFrameTextView_out_frame_bg,
                        OuterFrameTextView.NO_COLOR);
                int outColor = a.
                        getColor(R.styleable.OuterFrameTextView_out_frame_color,
                                OuterFrameTextView.NO_COLOR);
                // The line width defaults to the 0.75 dp value set by initPaints and is truncated
                // to whole pixels when stored.
                float dimerson = a.getDimension(R.styleable.OuterFrameTextView_out_frame_line_width, lineWidth);
                FrameType type = FrameType.NON;
                // Values 0 to 5 map to FrameType in declaration order; any other value leaves NON.
                switch (frameType) {
                    case 0:
                        type = FrameType.NON;
                        break;
                    case 1:
                        type = FrameType.RECT;
                        break;
                    case 2:
                        type = FrameType.ROUND;
                        break;
                    case 3:
                        type = FrameType.ROUND_PADDING;
                        break;
                    case 4:
                        type = FrameType.RECT_PADDING;
                        break;
                    case 5:
                        type = FrameType.ROUND_LEFT;
                        break;
                    default:
                        break;
                }
                setOuterFrameTypenIternal(type);
                setOuterFrameBgColorIternal(bgColor);
                setOuterFrameColorIternal(outColor);
                setLineWidthIternal(dimerson);
            } finally {
                a.recycle();
            }
        }
    }

    private void initPaints() {
        // strokePaint takes only this initial width. The setters below change lineWidth, which
        // onMeasure and onDraw use for padding and insets.
        lineWidth = DisplayUtils.dpToPx(getContext(), 0.75f);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(lineWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        needOutFrame = false;
        setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT < 17) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Deprecated
    public void setLINE_WIDTH(float LINE_WIDTH) {
        // Takes dp like setlineWidth but requests no layout, so the new width takes effect at the
        // next measure.
        this.lineWidth = DisplayUtils.dpToPx(getContext(), LINE_WIDTH);
    }

    /**
     * Takes dp. A layout is requested because the width feeds the padding set in onMeasure.
     */
    public void setlineWidth(float lineWidth) {
        setLineWidthIternal(DisplayUtils.dpToPx(getContext(), lineWidth));
        requestLayout();
    }

    /**
     * Takes pixels and truncates them to an int.
     */
    public void setLineWidthIternal(float lineWidth) {
        this.lineWidth = (int) lineWidth;
    }

    /**
     * When true, a filled frame is also stroked and the drawing area is inset; the selected state
     * has the same effect.
     */
    public void setNeedOutFrame(boolean needOutFrame) {
        this.needOutFrame = needOutFrame;
    }

    /**
     * Ignored while the type is NON. NO_COLOR drops the fill so that only the stroke is drawn from
     * the next draw on; no invalidate is issued in that case.
     */
    public void setOuterFrameBgColor(int color) {
        if (outerFrameType == FrameType.NON) {
            return;
        }
        if (color != NO_COLOR) {
            setOuterFrameBgColorIternal(color);
            invalidate();
        } else {
            fillPaint = null;
        }
    }

    @Deprecated
    public void settOuterFrameBgColor(int color) {
        setOuterFrameBgColor(color);
    }

    /**
     * Creates a new fill paint on each call.
     */
    private void setOuterFrameBgColorIternal(int color) {
        if (outerFrameType == FrameType.NON) {
            return;
        }
        if (color != NO_COLOR) {
            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setColor(color);
            fillPaint.setStyle(Paint.Style.FILL);
        } else {
            fillPaint = null;
        }
    }

    /**
     * NO_COLOR (-1, the same int as opaque white) makes the stroke follow the current text color
     * at draw time.
     */
    public void setOuterFrameColor(int color) {
        setOuterFrameColorIternal(color);
        invalidate();
    }

    private void setOuterFrameColorIternal(int color) {
        this.outerFrameColor = color;
    }

    /**
     * A layout is requested so that onMeasure applies the padding and path for the new type.
     */
    public void setOuterFrameType(FrameType type) {
        if (outerFrameType != type) {
            setOuterFrameTypenIternal(type);
            requestLayout();
        }
    }

    /**
     * Resetting cachedPaddingLeft makes onMeasure apply padding again. ROUND and ROUND_PADDING get
     * a rect for the right-end arc and ROUND_LEFT gets none; these three also allocate the path
     * and frame rect. Other types return early and keep any objects created before.
     */
    private void setOuterFrameTypenIternal(FrameType type) {

        if (outerFrameType != type) {
            outerFrameType = type;
            cachedPaddingLeft = -1;
            switch (type) {
                case ROUND_LEFT:
                    roundRect = null;
                    break;
                case ROUND_PADDING:
                case ROUND:
                    roundRect = new RectF();
                    break;
                default:
                    return;
            }
            framePath = new Path();
            frameRect = new RectF();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (outerFrameType != FrameType.NON) {
            canvas.getClipBounds(clipRect);

            // 需要描边时缩小绘制区域
            if (fillPaint == null || needOutFrame || isSelected()) {
                // Each side is inset by lineWidth so the stroke, which is centered on the edge,
                // stays inside the clip; a fill with no stroke uses the full bounds.
                clipRect.top = clipRect.top + lineWidth;
                clipRect.left = clipRect.left + lineWidth;
                clipRect.right = clipRect.right - lineWidth;
                clipRect.bottom = clipRect.bottom - lineWidth;
            }
            strokePaint.setColor(outerFrameColor == NO_COLOR ? getCurrentTextColor() : outerFrameColor);
            switch (outerFrameType) {
                case ROUND_PADDING:
                case ROUND_LEFT:
                case ROUND:
                    // The path is built only when empty, once after each measure because onMeasure
                    // resets it. For a 200 x 40 clip, the left half circle spans x 0 to 40 and the
                    // top edge runs to x 180. ROUND then adds the right half circle over x 160 to
                    // 200, while ROUND_LEFT instead runs to the square right corners.
                    if (framePath != null && framePath.isEmpty()) {
                        // 半圆
                        framePath.moveTo(clipRect.left + clipRect.height() / 2.0f, clipRect.bottom);

                        frameRect.left = clipRect.left;
                        frameRect.top = clipRect.top;
                        frameRect.right = clipRect.left + clipRect.height();
                        frameRect.bottom = clipRect.bottom;
                        framePath.arcTo(frameRect, 90f, 180f);

                        if (roundRect != null) {
                            framePath.lineTo(clipRect.right - clipRect.height() / 2.0f, clipRect.top);
                            roundRect.left = clipRect.right - clipRect.height();
                            roundRect.top = clipRect.top;
                            roundRect.right = clipRect.right;
                            roundRect.bottom = clipRect.bottom;
                            framePath.arcTo(roundRect, 270f, 180f);
                        } else {
                            framePath.lineTo(clipRect.right, clipRect.top);
                            framePath.lineTo(clipRect.right, clipRect.bottom);
                        }
                        framePath.lineTo(clipRect.left + clipRect.height() / 2.0f, clipRect.bottom);
                        framePath.close();
                        strokePaint.setAntiAlias(true);
                    }
                    strokePaint.setColor(outerFrameColor == NO_COLOR ? getCurrentTextColor() : outerFrameColor);
                    // With a fill, the stroke is added only when needOutFrame is set or the view
                    // is selected; without a fill, the frame is stroke only. The rectangle case
                    // below follows the same rule.
                    if (fillPaint != null) {
                        canvas.drawPath(framePath, fillPaint);
                        if (needOutFrame || isSelected()) {
                            canvas.drawPath(framePath, strokePaint);
                        }
                    } else {
                        canvas.drawPath(framePath, strokePaint);
                    }
                    break;
                case RECT_PADDING:
                case RECT:
                    if (fillPaint != null) {
                        canvas.drawRect(clipRect, fillPaint);
                        if (needOutFrame || isSelected()) {
                            canvas.drawRect(clipRect, strokePaint);
                        }
                    } else {
                        canvas.drawRect(clipRect, strokePaint);
                    }
                    break;
            }
        }
        // The text is drawn over the frame, and the callback runs last so it can draw over both.
        super.onDraw(canvas);
        if (postDrawListener != null) {
            DrawCallback callback = postDrawListener.get();
            if (callback != null) {
                callback.onPostDraw(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Drops the cached geometry so the next onDraw rebuilds it for the new size.
        if (framePath != null)
            framePath.reset();
        if (frameRect != null)
            frameRect.setEmpty();
        if (roundRect != null)
            roundRect.setEmpty();
        if (outerFrameType != FrameType.NON) {
            // 异常保护
            if (getMeasuredHeight() > getResources().getDisplayMetrics().heightPixels) {
                return;
            }
            setGravity(Gravity.CENTER);
            // Padding is applied again when the left padding differs from the cached value or
            // setPadding cleared paddingApplied. cachedPaddingLeft is set first, so the setPadding
            // call below keeps paddingApplied true. With a 40 px height and 2 px lines, the
            // padding is left 20, top 5, bottom 6, and right 20 (10 for ROUND_LEFT). The second
            // super.onMeasure picks up this padding.
            if ((outerFrameType == FrameType.ROUND || outerFrameType == FrameType.ROUND_LEFT
                    || outerFrameType == FrameType.RECT)
                    && (cachedPaddingLeft != this.getPaddingLeft() || !paddingApplied)) {
                cachedPaddingLeft = this.getMeasuredHeight() / 2;
                paddingApplied = true;
                // 根据边框线宽为描边预留内边距，底部的描边会偏移，所以预留更多空间
                this.setPadding(getMeasuredHeight() / 2,
                        lineWidth * 2 + 1,
                        (outerFrameType == FrameType.ROUND_LEFT ? cachedPaddingLeft : getMeasuredHeight()) / 2 ,
                        lineWidth * 3);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            // While the type is NON, padding left over from a frame type or set in XML is cleared,
            // judged by the left padding alone.
            if (getPaddingLeft() != 0) {
                this.setPadding(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // A left padding other than the cached one was set elsewhere, so onMeasure applies the
        // frame padding again.
        if (left != this.cachedPaddingLeft) {
            this.paddingApplied = false;
        }
    }

    /**
     * Held weakly, so the caller must keep its own reference for the callback to keep firing.
     */
    public void setPostDrawListener(DrawCallback drawCallback) {
        postDrawListener = new WeakReference<DrawCallback>(drawCallback);
    }

    /**
     * Called at the end of onDraw, after the text, with the same canvas.
     */
    public interface DrawCallback {
        void onPostDraw(Canvas canvas);
    }
}
