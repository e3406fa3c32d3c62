/*
 * Paints a progress overlay over a rectangle. The done part, from the left edge to progress times
 * the width, uses progressPaint, which is transparent by default. The rest is masked with
 * remainderPaint, which is 60% black by default. Centered white text is drawn unless the view is
 * failed; when failed, a centered retry icon is drawn instead. setProgress takes a percentage, and
 * any positive value clears the failed state.
 */
package com.iqiyi.creation.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.iqiyi.commlib.util.ScreenUtils;
import com.iqiyi.mp.R;

@SuppressWarnings("all")
public class ProgressMaskView extends View {

    Paint progressPaint, remainderPaint;
    Paint textPaint;
    Paint.FontMetrics fontMetrics;

    float progress;
    String text;
    boolean failed;
    Bitmap retryIcon;

    static float cornerRadiusDp = 2.0f;
    static float textSizeDp = 11.0f;
    static float iconSizeDp = 14.5f;

    /**
     * Mirrors the default that initPaints sets on remainderPaint.
     */
    int remainderColor = Color.parseColor("#99000000");
    Context context;

    public ProgressMaskView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public ProgressMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    void initPaints() {
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.FILL);
        // 默认透明
        progressPaint.setARGB(0x00, 0x00, 0x00, 0x00);

        remainderPaint = new Paint();
        remainderPaint.setStyle(Paint.Style.FILL);
        // 默认60%黑色
        remainderPaint.setARGB(0x99, 0x00, 0x00, 0x00);
        // 初始没有进度
        progress = 0.0f;

        textPaint = new Paint();
        textPaint.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setAntiAlias(true);

        textPaint.setTextSize(ScreenUtils.dipToPx(context, textSizeDp));
        fontMetrics = textPaint.getFontMetrics();

        // 默认成功
        failed = false;
        // The retry icon is decoded once and scaled to a 14.5 dp square. onDraw centers it using
        // the same dp size.
        retryIcon = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mp_creation_download_retry), ScreenUtils.dipToPx(context, iconSizeDp), ScreenUtils.dipToPx(context, iconSizeDp), true);
    }

    /**
     * Updates both the field and the paint, then redraws.
     */
    public void setRemainderColor(int color) {
        remainderColor = color;
        remainderPaint.setColor(remainderColor);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With progress 0.4 and width 200, the left rectangle spans 0 to 80 and the masked one
        // spans 80 to 200.
        int progressRight = (int) (progress * getWidth());
        canvas.drawRoundRect(new RectF(0, 0, progressRight, getHeight()), ScreenUtils.dipToPx(context, cornerRadiusDp), ScreenUtils.dipToPx(context, cornerRadiusDp), progressPaint);
        canvas.drawRoundRect(new RectF(progressRight, 0, getWidth(), getHeight()), ScreenUtils.dipToPx(context, cornerRadiusDp), ScreenUtils.dipToPx(context, cornerRadiusDp), remainderPaint);
        // 绘制文字
        if (!TextUtils.isEmpty(text) && !failed) {
            int x;
            float y;
            // The baseline centers the text vertically, and getHeight() / 2 is integer division.
            // With height 40, top -10 and bottom 3, y = 20 + 6.5 - 3 = 23.5.
            y = getHeight() / 2 + (fontMetrics.bottom - fontMetrics.top) / 2.0f - fontMetrics.bottom;
            float textWidth = textPaint.measureText(text);
            // Centers horizontally, truncating to whole pixels.
            x = (int) ((getWidth() - textWidth) / 2);
            canvas.drawText(text, x, y, textPaint);
        }
        // 绘制重试按钮
        if (failed) {
            int left = (getWidth() - ScreenUtils.dipToPx(context, iconSizeDp)) / 2;
            int top = (getHeight() - ScreenUtils.dipToPx(context, iconSizeDp)) / 2;
            canvas.drawBitmap(retryIcon, left, top, null);
        }
    }

    public void setFailed(boolean fail) {
        failed = fail;
        invalidate();
    }

    /**
     * Converts a 0 to 100 percentage to a fraction: 40 becomes 0.4. Negative input is clamped to
     * 0. Any positive value clears the failed state, while exactly 0 leaves it unchanged.
     */
    public void setProgress(float fromMusic) {
        // 设置进度
        progress = fromMusic / 100;
        if (progress < 0) progress = 0.0f;
        else if (progress > 0.0f) failed = false;
        invalidate();
    }

    /**
     * Does not call invalidate, so new text appears only on the next redraw.
     */
    public void setText(String text) {
        this.text = text;
    }
}
