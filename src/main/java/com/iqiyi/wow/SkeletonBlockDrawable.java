/*
 * Placeholder drawable that paints five light grey blocks in two columns. The left column holds
 * blocks 1 and 2; the right holds blocks 3, 4 and 5. The constructor computes every block edge
 * once, from the screen width, a header-height dimension and fixed dp heights, and draw only
 * paints those stored rectangles. The drawable's bounds are never read, so the layout always
 * follows the full screen width, not the space the drawable is given.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.iqiyi.paopao.tool.uitls.PPScreenUtils;

public class SkeletonBlockDrawable extends Drawable {

    float topOffset;//第一个区块顶部偏移量
    float blockWidth;//区块的宽度
    float margin;//区块左右的间距
    float gap;//区块的间隙
    float leftX;//左侧区块的x轴坐标
    float leftEdge;//左侧区块的右边x轴坐标
    float leftEdge2;//右侧区块的左边x轴坐标
    float rightX;//右侧区块的右边x轴坐标
    //区块1
    float firstBlockHeight = PPScreenUtils.dp2px(235);
    float topY1;
    float bottomY1;
    //区块2
    int secondBlockHeight = PPScreenUtils.dp2px(313);
    float topY2;
    float bottomY2;
    //区块3
    float thirdBlockHeight = PPScreenUtils.dp2px(133);
    float topY3;
    float bottomY3;
    //区块4
    int fourthBlockHeight = PPScreenUtils.dp2px(313);
    float topY4;
    float bottomY4;
    //区块5
    int fifthBlockHeight = PPScreenUtils.dp2px(133);
    float topY5;
    float bottomY5;
    Context context;
    Paint blockPaint;

    public SkeletonBlockDrawable(Context context) {
        this.context = context;
        computeLayout();
        initPaint();
    }

    /**
     * 计算5个矩形区块的位置，分布如下，每个区块的颜色为 #efefef
     * | 区块1 |区块3 |
     * | 区块2 |区块4|
     * | 区块2 |区块5|
     */
    void computeLayout() {
        margin = PPScreenUtils.dp2px(10);
        gap = PPScreenUtils.dp2px(2);//设置区块之间的间隔
        // Without a context or resources, topOffset and blockWidth stay 0. The left blocks then
        // shrink to zero width at x = margin, while the right blocks still reach from margin + gap
        // to the right edge.
        if (context != null && context.getResources() != null) {
            topOffset = context.getResources().getDimension(2131361987);
            // On a 1080 px screen at 3x density, margin is 30 and gap is 6, so blockWidth = (1080
            // - 60 - 6) / 2 = 507. The left column then spans 30 to 537 and the right column 543
            // to 1050.
            blockWidth = (PPScreenUtils.getScreenWidth() - margin * 2 - gap) / 2;//计算每个区块的标准宽度
        }

        leftX = margin;
        leftEdge = margin + blockWidth;
        leftEdge2 = leftEdge + gap;
        rightX = PPScreenUtils.getScreenWidth() - margin;

        topY1 = topOffset;
        bottomY1 = topY1 + firstBlockHeight;

        topY3 = topOffset;
        bottomY3 = topY3 + thirdBlockHeight;

        // Each block starts one gap below the one above it. The left column is 235 + 2 + 313 = 550
        // dp tall, and the right is 133 + 2 + 313 + 2 + 133 = 583 dp.
        topY2 = topOffset + firstBlockHeight + gap;
        bottomY2 = topY2 + secondBlockHeight;

        topY4 = topOffset + thirdBlockHeight + gap;
        bottomY4 = topY4 + fourthBlockHeight;

        topY5 = bottomY4 + gap;
        bottomY5 = topY5 + fifthBlockHeight;
    }

    void drawBlock(Canvas canvas, float startX, float startY, float endX, float endY) {
        // This drawRoundRect overload needs API 21, so older versions fall back to square corners.
        // The 10 px radius is not scaled by density.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(startX, startY, endX, endY, 10, 10, blockPaint);
        } else {
            canvas.drawRect(startX, startY, endX, endY, blockPaint);
        }
    }

    void initPaint() {
        blockPaint = new Paint();
        blockPaint.setColor(0xffefefef);
        blockPaint.setStyle(Paint.Style.FILL);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void draw(@NonNull Canvas canvas) {
        //区块1
        drawBlock(canvas, leftX, topY1, leftEdge, bottomY1);
        //区块3
        drawBlock(canvas, leftEdge2, topY3, rightX, bottomY3);
        //区块2
        drawBlock(canvas, leftX, topY2, leftEdge, bottomY2);
        //区块4
        drawBlock(canvas, leftEdge2, topY4, rightX, bottomY4);
        //区块5
        drawBlock(canvas, leftEdge2, topY5, rightX, bottomY5);
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // All five blocks share one paint, so the filter applies to every block.
        blockPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;//半透明
    }
}
