/*
 * Draws a framing overlay for a rectangular window that is centred horizontally in the view: a
 * shadow over everything outside it, a dashed outline, and a bitmap at each corner. Callers supply
 * only left-side points through the setters, and each right-side x is mirrored as getWidth() minus
 * the left x. Each layer is drawn only when its flag is on (set from XML attributes or its setter)
 * and both of its points are non-null. Every setter calls invalidate, so the next onDraw uses the
 * new value.
 */
package com.velreren.shortvideo.videocap.localvideo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.velreren.shortvideo.R;

public class ShadowWindowView extends View {

    static String TAG = ShadowWindowView.class.getSimpleName();

    // left-top point
    Point topLeft;
    // left-bottom point
    Point bottomLeft;

    Paint shadowPaint;
    Paint linePaint;
    Paint cornerPaint;

    //左上角线条始点坐标
    Point lineTopLeft;
    //左下角线条始点坐标
    Point lineBottomLeft;


    //左上角点坐标
    Point cornerTopLeft;
    //左下角点坐标
    Point cornerBottomLeft;


    /**
     * All three layers start off; only the attribute-reading constructors can turn them on before
     * a setter does.
     */
    boolean drawShadow = false;
    boolean drawLine = false;
    boolean drawCorner = false;

    //角落图片
    Bitmap cornerBitmap;
    //左下角图片
    Bitmap cornerBitmapBottomLeft;
    //右上角图片
    Bitmap cornerBitmapTopRight;
    //右下角图片
    Bitmap cornerBitmapBottomRight;

    public ShadowWindowView(Context context) {
        super(context);
        init(context);
    }

    public ShadowWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // Attributes missing from the XML leave each flag false, the same as the one-argument
        // constructor.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowWindowView);
        drawShadow = a.getBoolean(R.styleable.ShadowWindowView_drawShadow, false);
        drawLine = a.getBoolean(R.styleable.ShadowWindowView_drawLine, false);
        drawCorner = a.getBoolean(R.styleable.ShadowWindowView_drawCorner, false);
        a.recycle();
    }

    public ShadowWindowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowWindowView);
        drawShadow = a.getBoolean(R.styleable.ShadowWindowView_drawShadow, false);
        drawLine = a.getBoolean(R.styleable.ShadowWindowView_drawLine, false);
        drawCorner = a.getBoolean(R.styleable.ShadowWindowView_drawCorner, false);
        a.recycle();
    }


    /**
     * Returns a new bitmap rotated about its origin. Bitmap.createBitmap translates the result so
     * it is fully visible, so 90 or 270 degrees swap width and height. Passing false turns off
     * filtering.
     */
    Bitmap rotateBitmap(Bitmap bitmap, float dgree) {
        Matrix matrix = new Matrix();
        matrix.setRotate(dgree);

        Bitmap bm2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, false);
        return bm2;
    }

    void init(Context context) {

        shadowPaint = new Paint();
        shadowPaint.setColor(Color.parseColor("#7f000000"));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(3);
        linePaint.setColor(Color.WHITE);
        PathEffect effects = new DashPathEffect(new float[]{20, 20}, 0);
        linePaint.setPathEffect(effects);

        // dashed lines need software rendering
        setLayerType(LAYER_TYPE_SOFTWARE, linePaint);

        //四个角的Bitmap
        cornerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.corner);
        // The drawable is used unrotated for the top-left corner, so each other corner is the same
        // image rotated clockwise: 90 for top-right, 180 for bottom-right and 270 for bottom-left.
        cornerBitmapTopRight = rotateBitmap(cornerBitmap, 90);
        cornerBitmapBottomLeft = rotateBitmap(cornerBitmap, 270);
        cornerBitmapBottomRight = rotateBitmap(cornerBitmap, 180);
    }


    /**
     * Paints shadow, then outline, then corners, so later layers sit on top. Corner bitmaps are
     * placed inside the window. The left pair uses cornerTopLeft.x, and the right pair ends at
     * getWidth() - cornerTopLeft.x. The top pair starts at cornerTopLeft.y, and the bottom pair
     * ends at cornerBottomLeft.y.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For example, width 1080, height 1920, topLeft (100,200) and bottomLeft (100,800) shade
        // y<200, y>800, and x<100 and x>980 between them, leaving 100..980 by 200..800 clear.
        // bottomLeft.x is not read here.
        if (drawShadow && topLeft != null && bottomLeft != null) {
            //四个面的阴影
            //上
            canvas.drawRect(0, 0, getWidth(), topLeft.y, shadowPaint);
            //左
            canvas.drawRect(0, topLeft.y, topLeft.x, bottomLeft.y, shadowPaint);
            //下
            canvas.drawRect(0, bottomLeft.y, getWidth(), getHeight(), shadowPaint);
            //右
            canvas.drawRect(getWidth() - topLeft.x, topLeft.y, getWidth(), bottomLeft.y, shadowPaint);


        }

        //线条
        if (drawLine && null != lineTopLeft && null != lineBottomLeft) {
            // Top edge, from the given x to its mirror at the same height.
            canvas.drawLine(lineTopLeft.x, lineTopLeft.y, getWidth() - lineTopLeft.x, lineTopLeft.y, linePaint);
            // The left edge joins the two given points, and the right edge joins their mirrors.
            canvas.drawLine(lineTopLeft.x, lineTopLeft.y, lineBottomLeft.x, lineBottomLeft.y, linePaint);
            canvas.drawLine(getWidth() - lineTopLeft.x, lineTopLeft.y, getWidth() - lineBottomLeft.x, lineBottomLeft.y, linePaint);
            // Bottom edge, mirrored the same way at lineBottomLeft.y.
            canvas.drawLine(lineBottomLeft.x, lineBottomLeft.y, getWidth() - lineBottomLeft.x, lineBottomLeft.y, linePaint);

        }

        //四个角
        if (drawCorner && null != cornerTopLeft && null != cornerBottomLeft) {
            //上左
            canvas.drawBitmap(cornerBitmap, cornerTopLeft.x, cornerTopLeft.y, null);
            //下左
            canvas.drawBitmap(cornerBitmapBottomLeft, cornerTopLeft.x, cornerBottomLeft.y - cornerBitmapBottomLeft.getHeight(), null);
            //上右
            canvas.drawBitmap(cornerBitmapTopRight, getWidth() - cornerTopLeft.x - cornerBitmapTopRight.getWidth(), cornerTopLeft.y, null);
            //下右
            canvas.drawBitmap(cornerBitmapBottomRight, getWidth() - cornerTopLeft.x - cornerBitmapTopRight.getWidth(), cornerBottomLeft.y - cornerBitmapBottomLeft.getHeight(), null);
        }


    }

    /**
     * Only the y of this point affects the shadow; it sets where the side strips end and the
     * bottom strip begins.
     */
    public void setBottomLeft(Point bottomLeft) {
        this.bottomLeft = bottomLeft;
        invalidate();
    }


    /**
     * Only y is read; the bottom corners take their x from cornerTopLeft.
     */
    public void setCornerBottomLeft(Point cornerBottomLeft) {
        this.cornerBottomLeft = cornerBottomLeft;
        invalidate();
    }

    public void setCornerTopLeft(Point cornerTopLeft) {
        this.cornerTopLeft = cornerTopLeft;
        invalidate();
    }

    public void setDrawCorner(boolean drawCorner) {
        this.drawCorner = drawCorner;
        invalidate();
    }

    public void setDrawLine(boolean drawLine) {
        this.drawLine = drawLine;
        invalidate();
    }

    public void setDrawShadow(boolean drawShadow) {
        this.drawShadow = drawShadow;
        invalidate();
    }

    public void setLineBottomLeft(Point lineBottomLeft) {
        this.lineBottomLeft = lineBottomLeft;
        invalidate();
    }

    public void setLineTopLeft(Point lineTopLeft) {
        this.lineTopLeft = lineTopLeft;
        invalidate();
    }

    /**
     * Its x sets the width of both side shadow strips, and its y sets the height of the top strip.
     */
    public void setTopLeft(Point topLeft) {
        this.topLeft = topLeft;
        invalidate();
    }
}
