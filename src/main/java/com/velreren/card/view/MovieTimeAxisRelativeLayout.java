/*
 * Draws a time-axis polyline on this layout's own canvas, beneath its children, linking the
 * centers of the anchor views; with two or more anchors it adds a horizontal tail and caption text
 * after the last one. Positions come from walking each view's parent chain up to this layout. The
 * setters only store references; only setAnchorPoint triggers a redraw, so set the other fields
 * first. A single anchor instead gets a vertical line bounded by the optional top and bottom
 * alignment views.
 */
package com.velreren.card.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.baselib.utils.ui.UIUtils;
import org.velreren.basecard.common.utils.CardLog;
import org.velreren.pluginlibrary.utils.PluginResourceHelper;
import org.velreren.pluginlibrary.utils.ResourceTool;

public class MovieTimeAxisRelativeLayout extends RelativeLayout {
    /**
     * Log tag for the anchor rectangles recorded through CardLog during drawing.
     */
    static String tag = "MovieTimeAxisRelativeLayout";
    float strokeWidth;
    int color;

    /**
     * Built on the first draw that has anchors, using the color and stroke width current at that
     * moment, and reused on every later draw.
     */
    Paint paint;
    /**
     * anchor views for time axis
     */
    View[] anchorViews;

    /**
     * Read only when there is exactly one anchor, to set the vertical line's end; without it the
     * line runs to this layout's measured height.
     */
    View alignBottomView;
    View alignTopView;

    /**
     * Fixes where the tail after the last anchor ends; without it the tail is a fixed 40 times
     * UIUtils.dip2px of 1 long.
     */
    View rightMarginView;
    /**
     * Read whenever there are two or more anchors; it may hold one line break to split the caption
     * into two lines.
     */
    String rightText;

    public MovieTimeAxisRelativeLayout(Context context) {
        this(context, null);
    }

    public MovieTimeAxisRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovieTimeAxisRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Adds each ancestor's left offset until a direct child of this layout is reached, so the view
     * must be a descendant of this layout.
     */
    int getAbsoluteLeft(View view) {
        if (view.getParent() == this) {
            return view.getLeft();
        }
        return view.getLeft() + getAbsoluteLeft((View) view.getParent());
    }

    /**
     * Stroke width defaults to 1 and the color comes from the plugin's color resource with the
     * name given here; both setters can override them.
     */
    void initView(Context context) {
        setStrokeWidth(1);
        ResourceTool pluginResources = PluginResourceHelper.getResourceTool(PluginResourceHelper.getResourceOwner(context));
        color = getResources().getColor(pluginResources.getResourceIdForColor("green_mormal"));
    }


    /***
     *
     * 绘制时间轴的线段
     *
     * @param canvas
     */
    void drawTimeAxis(Canvas canvas) {
        // One Rect is reused for every anchor lookup, so each value is copied out before the next
        // computeViewRect overwrites it.
        Rect rect = new Rect();
        if (null != anchorViews && anchorViews.length > 0) {
            if (null == paint) {
                paint = new Paint();
                paint.setColor(color);
                paint.setStrokeWidth(strokeWidth);
                paint.setDither(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
            }
            //single anchor: vertical line through the anchor's center
            if(anchorViews.length == 1){
                computeViewRect(anchorViews[0], rect);
                float startY;
                // The line starts at the top edge of alignTopView, or at 0 when that view is
                // unset.
                if(alignTopView != null){
                    startY = getAbsoluteTop(alignTopView);

                }else{
                    startY = 0;
                }
                float currentCenterX =  rect.centerX();
                float endY;
                if(alignBottomView != null){
                    endY = getAbsoluteBottom(alignBottomView);
                }else{
                    endY = getMeasuredHeight();
                }
                canvas.drawLine(rect.centerX(), startY, currentCenterX, endY, paint);
                return;
            }
            // Each anchor except the last is joined to the next one center to center; the last
            // anchor gets the tail and the caption.
            for (int i = 0; i < anchorViews.length; i++) {
                if (i + 1 < anchorViews.length) {
                    computeViewRect(anchorViews[i], rect);
                    CardLog.log(tag, "views[i]= ", rect);
                    float segmentStartX = rect.centerX();
                    float segmentStartY = rect.centerY();
                    computeViewRect(anchorViews[i + 1], rect);
                    CardLog.log(tag, "views[i + 1]= ", rect);
                    canvas.drawLine(segmentStartX, segmentStartY,
                            rect.centerX(), rect.centerY(), paint);
                } else {
                    //last draw
                    computeViewRect(anchorViews[i], rect);
                    CardLog.log(tag, "views[i  1] last= ", rect);
                    float startX = rect.centerX();
                    float startY = rect.centerY();
                    float endX = 0, endY = 0;
                    if (null == rightMarginView) {
                        endX = startX + 40 * UIUtils.dip2px(getContext(), 1);
                    } else {
                        if (rightMarginView.getLayoutParams() instanceof MarginLayoutParams) {
                            MarginLayoutParams layoutParams = (MarginLayoutParams) rightMarginView.getLayoutParams();
                            // Example: width 1080, rightMarginView 200 wide with margins 16 and
                            // 24, and dip2px(10) returning 30 gives endX = 1080 - 270 = 810.
                            endX = getMeasuredWidth() - (rightMarginView.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin + UIUtils.dip2px(getContext(), 10));
                        } else {
                            endX = getMeasuredWidth() - (rightMarginView.getMeasuredWidth() + UIUtils.dip2px(getContext(), 10));
                        }
                    }
                    // The tail stays level with the last anchor's center.
                    endY = rect.centerY();
                    canvas.drawLine(startX, startY,
                            endX, endY, paint);

                    //draw text
                    Paint.FontMetrics fontMetrics = null;
                    Paint tempPaint = paint;
                    // Index 1 always exists here, because a single anchor returned earlier; a
                    // TextView's paint is copied so the axis paint keeps its own style.
                    if(anchorViews[1] instanceof TextView){
                        tempPaint = new Paint(((TextView) anchorViews[1]).getPaint());
                        tempPaint.setTextSize(UIUtils.dip2px(getContext(), 12));
                    }else{
                        // This branch sets the text size on the shared axis paint, and that size
                        // stays in effect on later draws.
                        paint.setTextSize(UIUtils.dip2px(getContext(), 12));
                    }
                    fontMetrics = tempPaint.getFontMetrics();
                    float rTextAscent = fontMetrics.ascent;
                    float rTextDecent = fontMetrics.descent;
                    // The caption baseline sits 3 dip above the tail and starts 13 dip to the
                    // right of its end.
                    float rTextY = endY - UIUtils.dip2px(getContext(), 3);
                    float rTextX = endX + UIUtils.dip2px(getContext(), 13);
                    if (rightText.contains("\n")) {
                        //find two line and draw the text
                        String[] texts = rightText.split("\n", -1);
                        canvas.drawText(texts[0], rTextX,
                                rTextY, tempPaint);
                        canvas.drawText(texts[1], rTextX,
                                rTextY + (rTextDecent - rTextAscent), tempPaint);
                    } else {
                        //draw single line
                        canvas.drawText(rightText, rTextX, rTextY, tempPaint);
                    }
                }
            }
        }
    }
    /**
     * The rectangle is in this layout's coordinates and is sized from the measured size, not from
     * getWidth or getHeight.
     */
    public void computeViewRect(View view,Rect rect){
        rect.setEmpty();
        rect.left = getAbsoluteLeft(view);
        rect.top = getAbsoluteTop(view);
        rect.right = rect.left + view.getMeasuredWidth();
        rect.bottom = rect.top + view.getMeasuredHeight();
    }

    int getAbsoluteTop(View view) {
        if (view.getParent() == this) {
            return view.getTop();
        }
        return view.getTop() + getAbsoluteTop((View) view.getParent());
    }

    /**
     * Uses the measured height, so the view must already have been measured.
     */
    int getAbsoluteBottom(View view){
        return getAbsoluteTop(view) + view.getMeasuredHeight();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // onDraw runs before dispatchDraw draws the children, so the axis is painted underneath
        // them.
        drawTimeAxis(canvas);
        super.onDraw(canvas);
    }

    /**
     * 设置时间轴的终点View
     *
     * @param view
     */
    public void setAlianBottomView(View view) {
        this.alignBottomView = view;
    }

    /**
     * 设置时间轴的顶部位置。
     *
     * @param view
     */
    public void setAlianTopView(View view) {
        this.alignTopView = view;
    }

    /**
     * 设置时间轴的锚点View
     *
     * @param views
     */
    public void setAnchorPoint(View... views) {
        this.anchorViews = views;
        // Redraws with the new anchors; the other setters don't redraw, so call them before this
        // one or invalidate afterwards.
        invalidate();
    }

    /**
     * 右侧的view，时间轴的右侧长度将与其一致
     *
     * @param rightMarginView
     */
    public void setRightMarginView(View rightMarginView) {
        this.rightMarginView = rightMarginView;
    }

    /**
     * 从右侧点开始的文本
     *
     * @param text
     */
    public void setRightText(String text) {
        this.rightText = text;
    }

    /**
     * 设置时间轴的宽度
     *
     * @param strokeWidth
     */
    public void setStrokeWidth(float strokeWidth) {
        // Takes effect only if called before the first draw, because the paint is built once.
        this.strokeWidth = strokeWidth;
    }

    /**
     * 时间轴颜色
     *
     * @param timeAxisColor
     */
    public void setTimeAxisColor(int timeAxisColor) {
        // Like the stroke width, a new color reaches the paint only if it is set before that paint
        // is first built.
        this.color = timeAxisColor;
    }
}
