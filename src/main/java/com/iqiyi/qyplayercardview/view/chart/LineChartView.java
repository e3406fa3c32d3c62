/*
 * Draws a line chart as a custom Android view. Integer values from a list of dated entries become
 * points joined by a smoothed cubic curve with faded ends and a gradient fill, over a dashed grid
 * with formatted X and Y axis labels. Callers supply data, X labels and Y axis settings through
 * setCharData, setXLabels and setYAxis. Layout runs lazily inside onDraw after data or size
 * changes and fills shared point, path and gradient fields that the draw methods read. Touches
 * move a bitmap indicator along the points, show the entry's value and date above it, and report
 * drags to an optional listener, while per-pointer down positions and a bit mask track
 * multi-touch.
 */
package com.iqiyi.qyplayercardview.view.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.math.MathUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.iqiyi.qyplayercardview.R;
import com.iqiyi.qyplayercardview.data.chart.entity.ChartData.ChartEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Line Chart View
 */
public class LineChartView extends View
{
    static String TAG = "LineChartView";
    public static int sInstanceCount = 0;

    // defaults
    static float DEFAULT_CURVE_TENSION = 0.1F;
    /**
     * Dimension defaults here are in dp and go through Utils.dip2px in the constructor; color
     * defaults are Android ARGB ints used as they are.
     */
    static float DEFAULT_AXIS_WIDTH = 1.0F;
    static int DEFAULT_AXIS_COLOR = -1315861;
    static float DEFAULT_TEXT_SIZE = 8.0F;
    static int DEFAULT_SCALE_TEXT_COLOR = -10066330;
    static float DEFAULT_DISTANCE_X = 6.0F;
    static float DEFAULT_DISTANCE_Y = 7.0F;
    /**
     * Used directly in pixels as the length over which the far end of the X axis and the top of
     * the Y axis change color.
     */
    static float GRADIENT_WIDTH = 60.0F;
    static float DEFAULT_LINE_WIDTH = 1.0F;
    static int DEFAULT_DIVIDER_COLOR = -1315861;
    static float DEFAULT_CURVE_WIDTH = 2.5F;
    static int DEFAULT_CURVE_COLOR = -15668731;
    // length of the faded curve ends
    static float EDGE_FADE_WIDTH = 20.0F;
    static int DEFAULT_GRADIENT_START_COLOR = 1283194228;
    static int DEFAULT_GRADIENT_END_COLOR = 8125812;
    static float DEFAULT_DECOR_OFFSET = 1.0F;
    static float DEFAULT_INDICATOR_TEXT_SIZE = 9.0F;
    static float DEFAULT_MINOR_TEXT_SIZE = 8.0F;
    static int DEFAULT_MAIN_TEXT_COLOR = -16007674;
    static int DEFAULT_MAIN_PRESSED_COLOR = -16007674;
    static int DEFAULT_MINOR_TEXT_COLOR = -6710887;
    static float DEFAULT_TEXT_SPACING = 3.0F;
    static float DEFAULT_TEXT_PADDING_TO_DECOR = 5.0F;

    // settings
    boolean mNeedsLayout;
    int mCurveColor;
    float mCurveWidth;
    Bitmap mIndicatorBitmap;
    Bitmap mIndicatorDecorBitmap;
    int mGradientStartColor;
    int mGradientEndColor;
    Paint mLeftCurvePaint;
    Paint mRightCurvePaint;
    Paint mMiddleCurvePaint;
    Paint mFillPaint;
    Paint mBitmapPaint;
    float mIndicatorDecorOffset;
    float mMainTextSize;
    float mMainTextHeight;
    float mTextSpacing;
    float mTextPaddingToDecor;
    /**
     * True only after a complete layoutChart; until then onDraw draws nothing and onTouchEvent
     * defers to View. setCharData resets it.
     */
    boolean mChartReady;
    Path mFillPath;
    Path mLeftCurvePath;
    Path mRightCurvePath;
    Path mMiddleCurvePath;
    /**
     * Pixel position where the axes meet; its x leaves room for the Y labels and its y for the X
     * labels.
     */
    PointF mPlotOrigin = new PointF();
    float mAxesWidth;
    int mAxesColor;
    float mScaleDistanceToXAxis;
    float mScaleDistanceToYAxis;
    float mScaleTextSize;
    int mScaleTextColor;
    Path mDividerPath = new Path();
    float mDividerWidth;
    int mDividerColor;
    Paint mDividerPaint;
    Paint mPointPaint;
    /**
     * Fraction of the surrounding-point span used to place Bezier control points in appendCurve;
     * larger values give rounder bends.
     */
    float mCurveTension = 0.1f;

    // states
    int mSelectedIndex = -1;
    boolean mHasData;
    List<ChartEntry>  mChartData;
    /**
     * Pixel positions parallel to mChartData; x never decreases with the index, which the binary
     * search in findNearestIndex relies on.
     */
    List<Point> mDataPoints;
    int mPlotWidth;
    int mPlotHeight;
    /**
     * Horizontal pixels between consecutive entries.
     */
    float mXStep;
    /**
     * Pixels per unit of value on the Y axis.
     */
    float mYScale;
    boolean mDrawPoints = false;

    // update with setXLabels()
    List<String> mXLabels;
    float mXLabelHeight;

    // update with setYAxis()
    boolean mHasYAxisData;
    int mYAxisMin;
    int mYAxisStep;
    int mYAxisMax;
    /**
     * Number of Y ticks drawn, starting at mYAxisMin and spaced by mYAxisStep.
     */
    int mYAxisCount;
    /**
     * Width of the maximum value's text, reserved to the left of the plot.
     */
    float mYLabelWidth;
    float mYLabelHeight;

    // paints
    float mMinorTextSize;
    float mMinorTextHeight;
    int mMainTextColor;
    int mMainTextPressedColor;
    int mMinorTextColor;
    Paint mMainTextPaint;
    Paint mMinorTextPaint;
    Paint mAxisPaint;
    Paint mScalePaint;
    LinearGradient mYAxisGradient;
    LinearGradient mAxisGradient;

    // drag
    int mTouchSlop;
    static int OUTSIDE = 0;
    static int CURVE = 1;
    /**
     * CURVE while a pointer drags the indicator, OUTSIDE otherwise; it also chooses the main text
     * color.
     */
    int mTouchMode = OUTSIDE;
    LongClickHandler mDragListener;
    /**
     * Pointer id that owns the current drag, -1 when none.
     */
    int mDragPointerId = -1;
    public static int STATE_IDLE = 1;
    public static int STATE_DRAGGING = 2;
    float mPlotLeft;
    float mPlotTop;
    float mAxisEndX;
    float mAxisY;

    // indicator bitmap positions
    float mIndicatorLeft;
    float mIndicatorTop;
    float mDecorLeft;
    float mDecorTop;

    /**
     * Provides the main text of the indicator
     */
    LoginResultHolder mIndicatorTextProvider;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attribute dimensions fall back to dp defaults converted with Utils.dip2px, while colors
        // fall back to the raw defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineChartView);
        if (a != null) {
            mCurveWidth = a.getDimension(R.styleable.LineChartView_curve_width,
                    Utils.dip2px(context, DEFAULT_CURVE_WIDTH));
            mCurveColor = a.getColor(R.styleable.LineChartView_curve_color, DEFAULT_CURVE_COLOR);
            mGradientStartColor = a.getColor(R.styleable.LineChartView_curve_gradient_bg_start_color, DEFAULT_GRADIENT_START_COLOR);
            mGradientEndColor = a.getColor(R.styleable.LineChartView_curve_gradient_bg_end_color, DEFAULT_GRADIENT_END_COLOR);
            mIndicatorDecorOffset = a.getDimension(R.styleable.LineChartView_indicator_decor_draw_offset,
                    Utils.dip2px(context, DEFAULT_DECOR_OFFSET));
            mMainTextSize = a.getDimension(R.styleable.LineChartView_indicator_main_text_size,
                    Utils.dip2px(context, DEFAULT_INDICATOR_TEXT_SIZE));
            mMainTextColor = a.getColor(R.styleable.LineChartView_indicator_main_text_color, DEFAULT_MAIN_TEXT_COLOR);
            mMainTextPressedColor = a.getColor(R.styleable.LineChartView_indicator_main_text_pressed_color, DEFAULT_MAIN_PRESSED_COLOR);
            mMinorTextSize = a.getDimension(R.styleable.LineChartView_indicator_minor_text_size,
                    Utils.dip2px(context, DEFAULT_MINOR_TEXT_SIZE));
            mMinorTextColor = a.getColor(R.styleable.LineChartView_indicator_minor_text_color, DEFAULT_MINOR_TEXT_COLOR);
            mTextSpacing = a.getDimension(R.styleable.LineChartView_indicator_space_between_text,
                    Utils.dip2px(context, DEFAULT_TEXT_SPACING));
            mTextPaddingToDecor = a.getDimension(R.styleable.LineChartView_indicator_text_padding_to_decor,
                    Utils.dip2px(context, DEFAULT_TEXT_PADDING_TO_DECOR));
            mAxesWidth = a.getDimension(R.styleable.LineChartView_axes_width,
                    Utils.dip2px(context, DEFAULT_AXIS_WIDTH));
            mAxesColor = a.getColor(R.styleable.LineChartView_axes_color, DEFAULT_AXIS_COLOR);
            mScaleDistanceToXAxis = a.getDimension(R.styleable.LineChartView_scale_distance_to_x_axis,
                    Utils.dip2px(context, DEFAULT_DISTANCE_X));
            mScaleDistanceToYAxis = a.getDimension(R.styleable.LineChartView_scale_distance_to_y_axis,
                    Utils.dip2px(context, DEFAULT_DISTANCE_Y));
            mScaleTextSize = a.getDimension(R.styleable.LineChartView_scale_text_size,
                    Utils.dip2px(context, DEFAULT_TEXT_SIZE));
            mScaleTextColor = a.getColor(R.styleable.LineChartView_scale_text_color, DEFAULT_SCALE_TEXT_COLOR);
            mDividerWidth = a.getDimension(R.styleable.LineChartView_divider_width,
                    Utils.dip2px(context, DEFAULT_LINE_WIDTH));
            mDividerColor = a.getColor(R.styleable.LineChartView_divider_color, DEFAULT_DIVIDER_COLOR);
            a.recycle();
        }
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        // Must run last, because each Paint copies the size and color fields when it is created;
        // changing those fields later does not reach the paints.
        initPaints();
    }

    /**
     * Three separate curve paints let the left and right segments each carry their own fading
     * shader while the middle stays solid. The fill paint gets its shader later in buildFillPath.
     */
    void initPaints() {
        mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMainTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMainTextPaint.setFakeBoldText(true);
        mMainTextPaint.setTextSize(mMainTextSize);
        mMainTextPaint.setColor(mMainTextColor);
        mMinorTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMinorTextPaint.setTextSize(mMinorTextSize);
        mMinorTextPaint.setColor(mMinorTextColor);
        mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisPaint.setStyle(Paint.Style.STROKE);
        mAxisPaint.setStrokeWidth(mAxesWidth);
        mAxisPaint.setColor(mAxesColor);
        mScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mScalePaint.setTextSize(mScaleTextSize);
        mScalePaint.setColor(mScaleTextColor);
        mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDividerPaint.setStyle(Paint.Style.STROKE);
        mDividerPaint.setStrokeWidth(mDividerWidth);
        mDividerPaint.setColor(mDividerColor);
        // Dash pattern in raw pixels: 5 on, 10 off, repeated.
        mDividerPaint.setPathEffect(new DashPathEffect(new float[] {5, 10, 5, 10}, 0));
        mLeftCurvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLeftCurvePaint.setStyle(Paint.Style.STROKE);
        mLeftCurvePaint.setStrokeWidth(mCurveWidth);
        mLeftCurvePaint.setColor(mCurveColor);
        mMiddleCurvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMiddleCurvePaint.setStyle(Paint.Style.STROKE);
        mMiddleCurvePaint.setStrokeWidth(mCurveWidth);
        mMiddleCurvePaint.setColor(mCurveColor);
        mRightCurvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRightCurvePaint.setStyle(Paint.Style.STROKE);
        mRightCurvePaint.setStrokeWidth(mCurveWidth);
        mRightCurvePaint.setColor(mCurveColor);
        mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFillPaint.setStyle(Paint.Style.FILL);
        // mPointPaint exists only if mDrawPoints is already true at construction.
        if (mDrawPoints) {
            mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPointPaint.setStyle(Paint.Style.FILL);
            mPointPaint.setColor(Color.parseColor("#000000"));
        }
    }

    void layoutChart() {
        // Layout needs a measured size, X labels (mHasData), Y axis settings and at least one
        // entry. If any is missing it returns with mNeedsLayout still set, so the next onDraw
        // tries again.
        if (getWidth() == 0 || getHeight() == 0 || !mHasData || !mHasYAxisData) {
            return;
        }
        if (mChartData == null || mChartData.isEmpty()) {
            return;
        }
        if (!mNeedsLayout) {
            return;
        }
        // The left margin holds the Y labels, their gap and the axis stroke, and the bottom margin
        // holds the X labels the same way. Example: label width 30, gap 7 and axis 1, with 20 px
        // padding on each side of a 400 px wide view, give a 322 px plot width.
        float leftOffset = mYLabelWidth + mScaleDistanceToYAxis + mAxesWidth;
        float bottomOffset = mXLabelHeight + mScaleDistanceToXAxis + mAxesWidth;
        mPlotWidth = getWidth() - getPaddingLeft() - getPaddingRight() - (int) leftOffset;
        mPlotHeight = getHeight() - getPaddingTop() - getPaddingBottom() - (int) bottomOffset;
        // With n entries the n-1 gaps share the plot width, e.g. 322 px and 4 entries give about
        // 107.3 px per step; a single entry gets step 0 and sits at the left edge.
        mXStep = mChartData.size() > 1 ? (float) (mPlotWidth) / (float) (mChartData.size() - 1) : 0;
        // Equal min and max would divide by zero, so instead one value unit spans the whole plot
        // height.
        if (mYAxisMax == mYAxisMin) {
            mYScale = mPlotHeight;
        } else {
            mYScale = (float) (mPlotHeight) / (mYAxisMax - mYAxisMin);
        }
        mDataPoints.clear();
        int xOffset = getPaddingLeft() + (int) leftOffset;
        int yOffset = getPaddingTop();
        for (int i = 0; i < mChartData.size(); i++) {
            // Values are parsed as integer strings, so a non-numeric value throws
            // NumberFormatException here; negative values are clamped to 0.
            int dataY = Integer.valueOf(mChartData.get(i).getValue());
            if (dataY < 0) {
                dataY = 0;
            }
            Point p = new Point();
            p.x = (int) (i * mXStep + xOffset);
            // Screen y grows downward, so a value is measured up from the plot bottom: with top
            // padding 10, plot height 200, min 0 and scale 2, a value of 50 lands at 10 + 200 -
            // 100 = 110.
            p.y = (int) (yOffset + mPlotHeight - (dataY - mYAxisMin) * mYScale);
            mDataPoints.add(p);
        }
        if (mDataPoints != null && !mDataPoints.isEmpty()) {
            // Each layout moves the indicator back to the last point and discards any earlier
            // selection.
            mSelectedIndex = mDataPoints.size() - 1;
        }
        // The origin x leaves out mAxesWidth while the point x offset includes it, so the first
        // point sits one axis stroke right of the Y axis.
        mPlotOrigin.x = (float) (getPaddingLeft()) + mYLabelWidth + mScaleDistanceToYAxis;
        mPlotOrigin.y = (float) (getHeight() - getPaddingBottom()) - mXLabelHeight - mScaleDistanceToXAxis;
        mAxisEndX = getWidth() - getPaddingRight();
        mAxisY = mPlotOrigin.y;
        mPlotLeft = mPlotOrigin.x;
        // The Y axis reaches up to half the top padding, above the plot area.
        mPlotTop = getPaddingTop() / 2.0F;
        // The X axis color changes over its final GRADIENT_WIDTH pixels, and the Y axis color over
        // its top GRADIENT_WIDTH pixels, each between mAxesColor and
        // Utils.getTransparentColorWithIntRGB(0, mAxesColor).
        mAxisGradient = new LinearGradient(mAxisEndX - GRADIENT_WIDTH, mAxisY, mAxisEndX, mAxisY, mAxesColor,
                Utils.getTransparentColorWithIntRGB(0, mAxesColor), Shader.TileMode.CLAMP);
        mYAxisGradient = new LinearGradient(mPlotLeft, mPlotTop, mPlotLeft, mPlotTop + GRADIENT_WIDTH,
                Utils.getTransparentColorWithIntRGB(0, mAxesColor), mAxesColor, Shader.TileMode.CLAMP);
        // Paths are built only here, after mPlotOrigin is set, because appendCurve clamps control
        // points against the origin.
        buildFillPath();
        mNeedsLayout = false;
        mChartReady = true;
    }

    /**
     * Builds the curve paths first, then a closed area: from the X axis under the first point up
     * to it, along the same curve to the last point, and back down to the axis. The fill gradient
     * runs vertically from the y given by Utils.getMinY over the points down to the axis, so its
     * colors stretch over the data's vertical range.
     */
    void buildFillPath() {
        Point start = mDataPoints.get(0);
        Point end = mDataPoints.get(mDataPoints.size() - 1);
        buildCurvePaths();
        if (mFillPath == null) {
            mFillPath = new Path();
        } else {
            mFillPath.reset();
        }
        mFillPath.moveTo(start.x, mPlotOrigin.y);
        mFillPath.lineTo(start.x, start.y);
        appendCurve(mFillPath, mDataPoints, 0, mDataPoints.size() - 1);
        mFillPath.lineTo(end.x, mPlotOrigin.y);
        mFillPath.close();
        mFillPaint.setShader(new LinearGradient(mPlotOrigin.x, Utils.getMinY(mDataPoints),
                mPlotOrigin.x, mPlotOrigin.y, mGradientStartColor, mGradientEndColor, Shader.TileMode.CLAMP));
    }

    /**
     * Returns the first index whose point lies more than EDGE_FADE_WIDTH pixels right of the
     * anchor, or 0 when none does. Example: x values 0, 10, 30 with the anchor at 0 give index 2,
     * since 10 is within 20 px and 30 is beyond it.
     */
    int findIndexAfter(Point anchor) {
        for (int i = 1; i < mDataPoints.size(); ++i) {
            if (mDataPoints.get(i).x - anchor.x > EDGE_FADE_WIDTH) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Mirror of findIndexAfter, scanning left from the second-to-last point. It returns the last
     * index more than EDGE_FADE_WIDTH pixels left of the anchor, or the last index when none is;
     * with one point the loop starts at -1 and the result is 0.
     */
    int findLastIndexBefore(Point anchor) {
        for (int i = mDataPoints.size() - 2; i >= 0; --i) {
            if (anchor.x - mDataPoints.get(i).x > EDGE_FADE_WIDTH) {
                return i;
            }
        }
        return mDataPoints.size() - 1;
    }

    /**
     * Clamps out-of-range indices to the ends, so the first and last segments use their own end
     * point as the outer neighbour; returns null only when there are no points.
     */
    @Nullable
    Point findPointClamped(int index) {
        if (mDataPoints == null || mDataPoints.isEmpty()) {
            return null;
        }
        int clampedIndex = MathUtils.clamp(index, 0, mDataPoints.size() - 1);
        return mDataPoints.get(clampedIndex);
    }

    /**
     * Splits the curve into three paths over the same points: left from index 0 to leftEndIndex,
     * middle from leftEndIndex to rightStartIndex, and right from rightStartIndex to the end. Only
     * the left and right paths get shaders, each spanning EDGE_FADE_WIDTH from its outer point.
     */
    void buildCurvePaths() {
        if (mLeftCurvePath == null) {
            mLeftCurvePath = new Path();
        } else {
            mLeftCurvePath.reset();
        }
        if (mMiddleCurvePath == null) {
            mMiddleCurvePath = new Path();
        } else {
            mMiddleCurvePath.reset();
        }
        if (mRightCurvePath == null) {
            mRightCurvePath = new Path();
        } else {
            mRightCurvePath.reset();
        }

        Point firstPoint = mDataPoints.get(0);
        // If every point lies within the fade width, leftEndIndex is 0, the left path is a lone
        // moveTo and the middle path starts at the first point.
        int leftEndIndex = findIndexAfter(firstPoint);
        mLeftCurvePath.moveTo(firstPoint.x, firstPoint.y);
        appendCurve(mLeftCurvePath, mDataPoints, 0, leftEndIndex);
        mLeftCurvePaint.setShader(
                new LinearGradient(
                        firstPoint.x,
                        firstPoint.y,
                        firstPoint.x + EDGE_FADE_WIDTH,
                        firstPoint.y,
                        Utils.getTransparentColorWithIntRGB(0, mCurveColor),
                        mCurveColor,
                        Shader.TileMode.CLAMP
                )
        );

        Point lastPoint = mDataPoints.get(mDataPoints.size() - 1);
        int rightStartIndex = findLastIndexBefore(lastPoint);
        Point rightStartPoint = mDataPoints.get(rightStartIndex);
        mRightCurvePath.moveTo(rightStartPoint.x, rightStartPoint.y);
        appendCurve(mRightCurvePath, mDataPoints, rightStartIndex, mDataPoints.size() - 1);
        mRightCurvePaint.setShader(
                new LinearGradient(
                        lastPoint.x - EDGE_FADE_WIDTH,
                        lastPoint.y,
                        lastPoint.x,
                        lastPoint.y,
                        mCurveColor,
                        Utils.getTransparentColorWithIntRGB(0, mCurveColor),
                        Shader.TileMode.CLAMP
                )
        );

        Point middleStartPoint = mDataPoints.get(leftEndIndex);
        mMiddleCurvePath.moveTo(middleStartPoint.x, middleStartPoint.y);
        // When rightStartIndex is not beyond leftEndIndex, appendCurve adds no segment and the
        // middle path stays empty.
        appendCurve(mMiddleCurvePath, mDataPoints, leftEndIndex, rightStartIndex);
    }

    /**
     * Loads each bitmap once and keeps it across data changes; only the decor is rescaled, using
     * the text paint sizes at that moment.
     */
    void loadIndicatorBitmaps() {
        if (mIndicatorBitmap == null) {
            mIndicatorBitmap = Utils.drawableToBitmap(
                    ContextCompat.getDrawable(
                            getContext(),
                            R.drawable.heat_indicator
                    )
            );
        }
        if (mIndicatorDecorBitmap == null) {
            Bitmap original = Utils.drawableToBitmap(
                    ContextCompat.getDrawable(
                            getContext(),
                            R.drawable.heat_indicator_decor
                    )
            );
            mIndicatorDecorBitmap = scaleIndicatorBitmap(original);
        }
    }

    /**
     * Sizes the decor to fit two text lines while keeping the aspect ratio: target height = main
     * text height + minor text height + spacing + three paddings. Example: heights 20 and 16,
     * spacing 6 and padding 10 give 72, so a 100x144 image scales by 0.5 to 50x72. Stores both
     * text heights as a side effect.
     */
    Bitmap scaleIndicatorBitmap(Bitmap originalBitmap) {
        Rect rect = new Rect();
        // Heights come from fixed five-character sample strings, not from the text that is later
        // drawn.
        mMainTextPaint.getTextBounds("73827", 0, 5, rect);
        mMainTextHeight = rect.height();
        mMinorTextPaint.getTextBounds("01/12", 0, 5, rect);
        mMinorTextHeight = rect.height();
        int targetHeight = (int) (mMainTextHeight + mMinorTextHeight + mTextSpacing + mTextPaddingToDecor * 3);
        float scaleRatio = (float) targetHeight / (float) originalBitmap.getHeight();
        return Bitmap.createScaledBitmap(
                originalBitmap,
                (int) (originalBitmap.getWidth() * scaleRatio),
                (int) (originalBitmap.getHeight() * scaleRatio),
                true
        );
    }

    /**
     * Only the first and last X labels can be hidden, and only when they collide with their
     * neighbour; with one label, or for any middle label, it returns true.
     */
    boolean isLabelVisible(int index, float labelStartX, float labelWidth) {
        if (mXLabels.size() <= 1) {
            return true;
        }
        if (index == 0) {
            return isLabelOverflow(labelStartX, labelWidth, index + 1, true);
        }
        if (index == (mXLabels.size() - 1)) {
            return isLabelOverflow(labelStartX, labelWidth, index - 1, false);
        }
        return true;
    }

    /**
     * Returns true when the label and its neighbour do not overlap. For the first label, its right
     * edge must stay left of the neighbour's start; for the last, the neighbour's right edge must
     * stay left of its start. A neighbour matching no entry date returns false, which hides the
     * label.
     */
    boolean isLabelOverflow(float labelStartX, float labelWidth, int neighbourIndex, boolean first) {
        String neighbourLabel = mXLabels.get(neighbourIndex);
        int neighbourPosition = indexOfLabel(neighbourLabel);
        if (neighbourPosition == -1) {
            return false;
        }
        int neighbourOffset = 2;
        if (mXLabelFormatter != null) {
            neighbourLabel = mXLabelFormatter.format(neighbourLabel);
            neighbourOffset = mXLabelFormatter.getLabelOffset(neighbourIndex);
        }
        // The neighbour is measured after formatting and Utils.filterString, then placed by
        // computeLabelX at its own data index, with alignment 2 unless a formatter supplies one.
        neighbourLabel = Utils.filterString(neighbourLabel, "-", ".");
        float neighbourWidth = mScalePaint.measureText(neighbourLabel);
        float neighbourStartX = computeLabelX(
                mDataPoints.get(neighbourPosition), neighbourPosition, neighbourWidth, neighbourOffset);
        if (first) {
            return (labelStartX + labelWidth) < neighbourStartX;
        } else {
            return (neighbourStartX + neighbourWidth) < labelStartX;
        }
    }

    /**
     * Linear search for the first entry whose date equals the label; returns -1 when none does,
     * and duplicate dates resolve to the first match.
     */
    int indexOfLabel(String label) {
        for (int i = 0; i < mChartData.size(); i++) {
            if (label.equals(mChartData.get(i).getDate())) {
                return i;
            }
        }
        return -1;
    }

    void drawGrid(Canvas canvas) {
        // The gradient checks tell whether layoutChart has run, since only it creates those
        // shaders.
        if (!mHasData || !mHasYAxisData || mAxisGradient == null || mYAxisGradient == null) {
            return;
        }
        drawXLabels(canvas);
        drawYLabels(canvas);
    }

    /**
     * Draws the Y axis with its gradient, then one label per tick: tick i has value min + step*i
     * and sits step*i*mYScale pixels above the origin. Example: min 0, step 25 and scale 2 put
     * tick 2 (label 50) 100 px above the X axis.
     */
    void drawYLabels(Canvas canvas) {
        mAxisPaint.setShader(mYAxisGradient);
        canvas.drawLine(mPlotLeft, mPlotTop, mPlotOrigin.x, mPlotOrigin.y, mAxisPaint);
        for (int i = 0; i < mYAxisCount; i++) {
            String yLabel = String.valueOf(mYAxisMin + mYAxisStep * i);
            if (mYLabelFormatter != null) {
                yLabel = mYLabelFormatter.format(yLabel);
            }
            float labelWidth = mScalePaint.measureText(yLabel);
            float labelTextStartX = mPlotLeft - labelWidth - mScaleDistanceToYAxis;
            float baseY = mPlotOrigin.y - mYAxisStep * i * mYScale;
            // Adding half of (|ascent| - |descent|) to the tick line centres the glyphs vertically
            // on it.
            float startY = baseY + (Math.abs(mScalePaint.ascent()) - Math.abs(mScalePaint.descent())) / 2;
            // A label whose top would rise above mPlotTop is skipped along with its divider.
            if (startY - Math.abs(mScalePaint.ascent()) < mPlotTop) {
                continue;
            }
            canvas.drawText(yLabel, labelTextStartX, startY, mScalePaint);
            // Tick 0 lies on the X axis, so it gets no dashed divider.
            if (i != 0) {
                mDividerPath.reset();
                mDividerPath.moveTo(mPlotLeft, baseY);
                mDividerPath.lineTo(mAxisEndX, baseY);
                canvas.drawPath(mDividerPath, mDividerPaint);
            }
        }
    }

    /**
     * Each label is placed under the data point whose date equals its text, and labels with no
     * matching entry are skipped. labelOffset stays 2, starting the text at the point, unless a
     * formatter supplies a value for the label's index.
     */
    void drawXLabels(Canvas canvas) {
        mAxisPaint.setShader(mAxisGradient);
        canvas.drawLine(mPlotOrigin.x, mPlotOrigin.y, mAxisEndX, mAxisY, mAxisPaint);
        int labelOffset = 2;
        for (int i = 0; i < mXLabels.size(); i++) {
            String xLabel = mXLabels.get(i);
            int dataIndex = indexOfLabel(xLabel);
            if (dataIndex == -1) {
                continue;
            }
            if (mXLabelFormatter != null) {
                xLabel = mXLabelFormatter.format(xLabel);
                labelOffset = mXLabelFormatter.getLabelOffset(i);
            }
            Point p = mDataPoints.get(dataIndex);
            float labelWidth = mScalePaint.measureText(xLabel);
            float labelX = computeLabelX(p, dataIndex, labelWidth, labelOffset);
            // The baseline sits one label height plus the gap below the X axis.
            float labelY = mAxisY + mXLabelHeight + mScaleDistanceToXAxis;
            if (!isLabelVisible(i, labelX, labelWidth)) {
                continue;
            }
            canvas.drawText(xLabel, labelX, labelY, mScalePaint);
        }
    }

    /**
     * labelOffset 0 ends the text at the point, 1 centres it, and any other value starts it there.
     * The first label may not start left of the Y axis and the last may not pass mAxisEndX.
     * Example: last point at x 500, width 40, axis end 510 and offset 2 give min(500, 470) = 470.
     */
    float computeLabelX(Point p, int index, float labelWidth, int labelOffset) {
        float labelX;
        if (labelOffset == 0) {
            labelX = p.x - labelWidth;
        } else if (labelOffset == 1) {
            labelX = p.x - labelWidth / 2;
        } else {
            labelX = p.x;
        }
        if (index == 0) {
            return Math.max(labelX, mPlotOrigin.x);
        }
        if (index == (mDataPoints.size() - 1)) {
            return Math.min(labelX, mAxisEndX - labelWidth);
        }
        return labelX;
    }

    void drawCurves(Canvas canvas) {
        // Draws nothing until buildCurvePaths has created all three paths.
        if (mLeftCurvePath == null || mMiddleCurvePath == null || mRightCurvePath == null) {
            return;
        }
        canvas.drawPath(mLeftCurvePath, mLeftCurvePaint);
        canvas.drawPath(mMiddleCurvePath, mMiddleCurvePaint);
        canvas.drawPath(mRightCurvePath, mRightCurvePaint);
    }

    /**
     * Appends one cubic Bezier for each pair of neighbouring points from startIndex to stopIndex,
     * assuming the path already stands at startIndex. Each control point is offset from its end
     * point along the line through the surrounding points and scaled by mCurveTension, in
     * Catmull-Rom style. Out-of-range neighbour indices are clamped.
     */
    void appendCurve(Path path, List<Point> points, int startIndex, int stopIndex) {
        if (path == null || points == null || points.isEmpty() || startIndex < 0 || stopIndex > (points.size()-1)) {
            return;
        }
        final float leftBound = mPlotOrigin.x - mDividerWidth;
        final float bottomBound = mPlotOrigin.y - mDividerWidth;
        float controlOneX;
        float controlOneY;
        float controlTwoX;
        float controlTwoY;
        for (int i = startIndex; i < stopIndex; i++) {
            Point p1 = points.get(i);
            Point p2 = points.get(i+1);

            Point anchor1 = findPointClamped(i - 1);
            Point anchor2 = findPointClamped(i + 2);

            if (anchor1 == null || anchor2 == null) {
                continue;
            }
            // With tension 0.1 and points (0,50), (100,40), (200,60), (300,30), the segment from
            // (100,40) to (200,60) gets controls (120,41) and (180,61).
            controlOneX = p1.x + (p2.x - anchor1.x) * mCurveTension;
            controlOneY = p1.y + (p2.y - anchor1.y) * mCurveTension;
            controlTwoX = p2.x - (anchor2.x - p1.x) * mCurveTension;
            controlTwoY = p2.y - (anchor2.y - p1.y) * mCurveTension;
            // Control points may not reach left of the Y axis or below the X axis, less the
            // divider width, so segments do not bulge past the axes.
            if (controlOneX < leftBound) {
                controlOneX = leftBound;
            }
            if (controlOneY > bottomBound) {
                controlOneY = bottomBound;
            }
            if (controlTwoX < leftBound) {
                controlTwoX = leftBound;
            }
            if (controlTwoY > bottomBound) {
                controlTwoY = bottomBound;
            }
            path.cubicTo(controlOneX, controlOneY, controlTwoX, controlTwoY, p2.x, p2.y);
        }
    }

    /**
     * Draw order sets the layering: decor first, then the value and date text over it, then the
     * indicator bitmap on top at the point.
     */
    void drawIndicator(Canvas canvas) {
        if (mSelectedIndex < 0) {
            return;
        }
        if (mIndicatorBitmap == null || mIndicatorDecorBitmap == null) {
            return;
        }
        updateIndicatorPosition();
        canvas.drawBitmap(mIndicatorDecorBitmap, mDecorLeft, mDecorTop, mBitmapPaint);
        drawIndicatorText(canvas);
        canvas.drawBitmap(mIndicatorBitmap, mIndicatorLeft, mIndicatorTop, mBitmapPaint);
    }

    /**
     * The main text is the entry's value, optionally rewritten by the provider, centred on the
     * point above the indicator and the decor offset. Its color switches to the pressed color
     * while dragging. The date is drawn one line higher, separated by mTextSpacing.
     */
    void drawIndicatorText(Canvas canvas) {
        ChartEntry entry = mChartData.get(mSelectedIndex);
        Point p = mDataPoints.get(mSelectedIndex);
        float x = p.x;
        float y = p.y;
        String mainText = entry.getValue();
        if (mIndicatorTextProvider != null) {
            mainText = mIndicatorTextProvider.provideText(mainText);
        }
        float mainTextWidth = mMainTextPaint.measureText(mainText);
        mMainTextPaint.setColor(mTouchMode == CURVE ? mMainTextPressedColor : mMainTextColor);
        float mainTextY = y - mIndicatorBitmap.getHeight() / 2f - mIndicatorDecorOffset
                - mTextPaddingToDecor * 1.3f - mMainTextPaint.descent();
        canvas.drawText(mainText, x - mainTextWidth / 2f, mainTextY, mMainTextPaint);
        // minor text is the date, shown as its last five characters
        String minorText = Utils.cutString(Utils.filterString(entry.getDate(), "-", "/"), 5);
        canvas.drawText(minorText, x - mMinorTextPaint.measureText(minorText) / 2f,
                mainTextY - Math.abs(mMinorTextPaint.ascent()) - mTextSpacing - mMinorTextPaint.descent(),
                mMinorTextPaint);
    }

    /**
     * Centres the indicator bitmap on the selected point and centres the decor horizontally, with
     * its bottom edge mIndicatorDecorOffset above the indicator's top.
     */
    void updateIndicatorPosition() {
        Point p = mDataPoints.get(mSelectedIndex);
        mIndicatorLeft = p.x - mIndicatorBitmap.getWidth() / 2f;
        mIndicatorTop = p.y - mIndicatorBitmap.getHeight() / 2f;
        mDecorLeft = p.x - mIndicatorDecorBitmap.getWidth() / 2f;
        mDecorTop = p.y - mIndicatorBitmap.getHeight() / 2f - mIndicatorDecorOffset - mIndicatorDecorBitmap.getHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Layout happens lazily here, so size and data changes arriving in any order lead to a
        // single rebuild.
        if (mNeedsLayout) {
            layoutChart();
        }
        // Drawing order is grid, curves, fill over the curves, optional dots, then the indicator.
        if (mChartReady) {
            drawGrid(canvas);
            drawCurves(canvas);
            drawFill(canvas);
            if (mDrawPoints) {
                for (int i = 0; i < mDataPoints.size() - 1; i++) {
                    Point p = mDataPoints.get(i);
                    canvas.drawCircle(p.x, p.y, 5, mPointPaint);
                }
            }
            drawIndicator(canvas);
        }
    }

    void drawFill(Canvas canvas) {
        if (mFillPath == null) {
            return;
        }
        canvas.drawPath(mFillPath, mFillPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only flags the change; the rebuild runs in the next onDraw.
        mNeedsLayout = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout completes, touches go to View; once ready, every event is consumed.
        if (!mChartReady) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        int pointerIndex = event.getActionIndex();
        // A new press first ends any previous drag and clears all pointer records.
        if (action == MotionEvent.ACTION_DOWN) {
            endDrag();
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final float x = event.getX();
                final int pointerId = event.getPointerId(0);
                // The indicator jumps under the finger and a drag starts at once, so a press
                // anywhere on the view grabs the indicator; fromDragging is false, so no
                // onDragMove fires yet.
                moveIndicator(x, pointerId, false);
                startDrag(pointerId);
                markPointerActive(x, pointerId);
            } break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int id = event.getPointerId(pointerIndex);
                markPointerActive(event.getX(pointerIndex), id);
            } break;
            case MotionEvent.ACTION_MOVE: {
                // In CURVE mode only the drag pointer moves the indicator. Otherwise any active
                // pointer that has moved past the touch slop from its down position starts a drag
                // if it lies in the indicator's hit box.
                if (mTouchMode == CURVE) {
                    if (isPointerDown(mDragPointerId)) {
                        moveIndicator(event.getX(event.findPointerIndex(mDragPointerId)), mDragPointerId, true);
                    }
                } else {
                    final int pointerCount = event.getPointerCount();
                    for (int i = 0; i < pointerCount; i++) {
                        final int pointerId = event.getPointerId(i);
                        if (!isPointerDown(pointerId)) {
                            continue;
                        }
                        final float offset = event.getX(i) - mPointerDownOffsets[pointerId];
                        if (!isBeyondSlop(offset)) {
                            continue;
                        }
                        int x = (int) event.getX(i);
                        int y = (int) event.getY(i);
                        if (isInsideIndicator(x , y)) {
                            startDrag(pointerId);
                        }
                    }
                }
            } break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                endDrag();
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerId = event.getPointerId(pointerIndex);
                // When the dragging pointer lifts, the drag passes to the remaining pointers; the
                // event still counts the lifting pointer, hence the id check. Each remaining
                // pointer moves the indicator and calls startDrag in turn, so the last one in the
                // event wins and onDragStart may fire several times.
                if (mTouchMode == CURVE && pointerId == mDragPointerId) {
                    final int pointerCount = event.getPointerCount();
                    for (int i = 0; i < pointerCount; i++) {
                        final int outPointId = event.getPointerId(i);
                        if (outPointId != pointerId) {
                            moveIndicator(event.getX(i), outPointId, false);
                            startDrag(outPointId);
                        }
                    }
                }
                // The lifted pointer's record is cleared only after the handover.
                releasePointer(pointerId);
            } break;
        }
        return true;
    }

    /**
     * The hit box spans the decor's width from mPlotTop down to the X axis, or down to the decor's
     * bottom when the decor reaches below the axis. It uses positions from the last
     * updateIndicatorPosition.
     */
    boolean isInsideIndicator(int motionX, int motionY) {
        int l = (int) mDecorLeft;
        int t = (int) mPlotTop;
        int r = (int) (mDecorLeft + mIndicatorDecorBitmap.getWidth());
        int b = (int) (mPlotOrigin.y - mDecorTop < mIndicatorDecorBitmap.getHeight() ?
                 mDecorTop + mIndicatorDecorBitmap.getHeight() : mPlotOrigin.y);
        if (motionX < l || motionY < t || motionX > r || motionY > b) {
            return false;
        }
        return true;
    }

    /**
     * Notifies the listener on every call, even when a drag is already running.
     */
    void startDrag(int pointerId) {
        mTouchMode = CURVE;
        mDragPointerId = pointerId;
        if (mDragListener != null) {
            mDragListener.onDragStart();
        }
    }

    /**
     * Also runs at the start of every ACTION_DOWN, so the listener gets onDragEnd before each new
     * press.
     */
    void endDrag() {
        mTouchMode = OUTSIDE;
        mDragPointerId = -1;
        resetPointers();
        if (mDragListener != null) {
            mDragListener.onDragEnd();
        }
    }

    /**
     * Binary search over the point x values. It returns the index of the last point at or left of
     * motionX, not the closest one, and -1 when motionX is left of the first point. Example: x
     * values 0, 100, 200 with motionX 150 return 1.
     */
    int findNearestIndex(float motionX) {
        int lower = 0;
        int higher = mDataPoints.size() - 1;
        while (lower <= higher) {
            int mid = (lower + higher) >>> 1;
            Point midPoint = mDataPoints.get(mid);
            if (midPoint.x < motionX) {
                lower = mid + 1;
            } else if (midPoint.x > motionX) {
                higher = mid - 1;
            } else {
                return mid;
            }
        }
        return higher;
    }

    /**
     * Move indicator position to specified point
     * @param motionX The specified point
     * @param movePointId The last one move or press point
     * @param fromDragging To judge if the indicator move event is caused by press/unpress
     */
    void moveIndicator(float motionX, int movePointId, boolean fromDragging) {
        int index = findNearestIndex(motionX);
        // Clamping maps the -1 from a touch left of the chart to the first point.
        mSelectedIndex = MathUtils.clamp(index, 0, mDataPoints.size() - 1);
        // onDragMove fires only for drag moves past the touch slop from that pointer's down
        // position. It receives the selected point's x, whether the pointer is left of where it
        // went down, and true as the last argument.
        if (mDragListener != null && fromDragging) {
            float offset = motionX - mPointerDownOffsets[movePointId];
            if (isBeyondSlop(offset)) {
                Point p = mDataPoints.get(mSelectedIndex);
                mDragListener.onDragMove(p.x, (offset < 0), fromDragging);
            }
        }
        invalidate();
    }

    boolean isBeyondSlop(float offset) {
        // Measured in either direction, since left and right moves both count.
        return Math.abs(offset) > mTouchSlop;
    }

    /**
     * Records the down x for a pointer id and sets that id's bit in the mask; the array is indexed
     * by pointer id, not pointer index.
     */
    void markPointerActive(float x, int pointerId) {
        ensurePointerCapacity(pointerId);
        mPointerDownOffsets[pointerId] = x;
        mActivePointerMask |= 1 << pointerId;
    }

    void releasePointer(int pointerId) {
        // Does nothing for a pointer that was never marked active.
        if (!(mPointerDownOffsets == null || !isPointerActive(pointerId))) {
            mPointerDownOffsets[pointerId] = 0;
            mActivePointerMask &= ~(1 << pointerId);
        }
    }

    boolean isPointerDown(int pointerId) {
        return isPointerActive(pointerId);
    }

    public boolean isPointerActive(int pointerId) {
        return (mActivePointerMask & (1 << pointerId)) != 0;
    }

    /**
     * Grows the offset array so it can hold the given id, copying earlier entries; it never
     * shrinks.
     */
    void ensurePointerCapacity(int pointerIndex) {
        if (mPointerDownOffsets == null || mPointerDownOffsets.length <= pointerIndex) {
            float[] pointerDownOffsets = new float[pointerIndex + 1];
            if (mPointerDownOffsets != null) {
                System.arraycopy(mPointerDownOffsets, 0, pointerDownOffsets, 0, mPointerDownOffsets.length);
            }
            mPointerDownOffsets = pointerDownOffsets;
        }
    }

    /**
     * Zeroes every stored offset and clears the mask; the array keeps its size for reuse.
     */
    void resetPointers() {
        if (mPointerDownOffsets == null) {
            return;
        }
        Arrays.fill(mPointerDownOffsets, 0);
        mActivePointerMask = 0;
    }

    /**
     * Set Y-Axis config for chart
     * @param min minimum scale value
     * @param stepValue step value between scales
     * @param max maximum scale value
     * @param count count of scale
     */
    public void setYAxis(int min, int stepValue, int max, int count,
                         CardViewComponent yLabelFormatter) {
        // The Y label width reserved in layout comes from the unformatted text bounds of max.
        // These setters do not set mNeedsLayout, so new values shape the layout only when one is
        // still pending or a later size or data change triggers one.
        mHasYAxisData = true;
        mYAxisMin = min;
        mYAxisStep = stepValue;
        mYAxisMax = max;
        mYAxisCount = count;
        mYLabelFormatter = yLabelFormatter;
        String yAxisMaxStr = String.valueOf(mYAxisMax);
        Rect rect = new Rect();
        mScalePaint.getTextBounds(yAxisMaxStr, 0, yAxisMaxStr.length(), rect);
        mYLabelWidth = rect.width();
        mYLabelHeight = rect.height();
        invalidate();
    }

    /**
     * Formatter for Y-Axis label text
     */
    CardViewComponent mYLabelFormatter;

    /**
     * Set label text list for X-Axis
     */
    public void setXLabels(List<String> xLabels, CardViewComponent xLabelFormatter) {
        // A null or empty list is ignored and the earlier labels stay in place.
        if (xLabels == null || xLabels.isEmpty()) {
            return;
        }
        mHasData = true;
        mXLabels = xLabels;
        mXLabelFormatter = xLabelFormatter;
        String sampleLabel = xLabels.get(0);
        Rect rect = new Rect();
        mScalePaint.getTextBounds(sampleLabel, 0, sampleLabel.length(), rect);
        // Label height comes from the first label's unformatted text bounds; mHasData set above is
        // required by layoutChart and drawGrid.
        mXLabelHeight = rect.height();
        invalidate();
    }

    /**
     * Set text provider for indicator drawing
     */
    public void setIndicatorDrawCallback(LoginResultHolder provider) {
        mIndicatorTextProvider = provider;
    }

    /**
     * Formatter for X-Axis label text
     */
    CardViewComponent mXLabelFormatter;

    /**
     * Set Chart data for chart drawing
     */
    public void setCharData(List<ChartEntry> chartData) {
        // Null or empty data is ignored. The list is kept by reference and a fresh point list is
        // created; clearing mChartReady stops stale drawing and touch handling until layout runs.
        if (chartData == null || chartData.isEmpty()) {
            return;
        }
        mChartData = chartData;
        mDataPoints = new ArrayList<>(mChartData.size());
        mNeedsLayout = true;
        mChartReady = false;
        loadIndicatorBitmaps();
        invalidate();
    }

    /**
     * Keep pointer down position for moving events canceling
     */
    float[] mPointerDownOffsets;
    /**
     * Mark active pointer
     */
    int mActivePointerMask;

    /**
     * Formats axis label text; getLabelOffset picks, per X label index, how computeLabelX aligns
     * the text, defaulting to 0 so the text ends at the point.
     */
    public abstract static class CardViewComponent {
        public int getLabelOffset(int index) {
            return 0;
        }

        public abstract String format(String label);
    }

    /**
     * Rewrites the indicator's main text; it receives the selected entry's value string.
     */
    public interface LoginResultHolder{
        String provideText(String time);
    }

    public void setOnIndicatorDragListener(LongClickHandler listener) {
        mDragListener = listener;
    }

    /**
     * Drag callbacks fired from startDrag, moveIndicator and endDrag on the UI thread that
     * delivers the touch events.
     */
    public interface LongClickHandler {

        // start dragging indicator
        void onDragStart();

        // move indicator
        void onDragMove(int xPos, boolean startMove, boolean draging);

        // stop dragging indicator
        void onDragEnd();
    }

}
