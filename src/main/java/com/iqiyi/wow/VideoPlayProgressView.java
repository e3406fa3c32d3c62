/*
 * Draws a thin white playback cursor between two x positions, placed by a progress percentage.
 * setProgress stores the value and posts a refresh message to a main-looper handler, whose
 * handleMessage invalidates the view, so the redraw runs on the UI thread. Progress starts at -1,
 * which draws nothing until the first setProgress; reset sets it to 0, the start position, without
 * redrawing.
 */
package com.iqiyi.wow;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.iqiyi.libraries.utils.SizeUtils;

public class VideoPlayProgressView extends View implements Handler.Callback{
    public static final String TAG = "VideoPlayProgressView";

    public static final int MSG_REFRESH = 1;

    // 组件默认的高度
    public static final int HEIGHT_PX = SizeUtils.dp2px(70);

    private Handler handler;

    private int startX;
    private int endX;
    private int barWidth;
    private Paint paint;

    public VideoPlayProgressView(Context context) {
        super(context);

        initView();
    }

    public VideoPlayProgressView(Context context,
                                 @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public VideoPlayProgressView(Context context,
                                 @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoPlayProgressView(Context context,
                                 @Nullable AttributeSet attrs,
                                 int defStyleAttr,
                                 int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView();
    }

    void initView() {
        handler = new Handler(Looper.getMainLooper(), this);

        paint = new Paint();
        paint.setColor(Color.WHITE); // 画笔颜色为白色
        paint.setStyle(Paint.Style.FILL); // 画笔为实心
    }

    /**
     * Sets the pixel bounds that progress 0 and 100 map to; no redraw is triggered.
     */
    public void setRange(int start, int end, int barWidth) {
        startX = start;
        endX = end;
        this.barWidth = barWidth;
    }

    public void reset() {
        this.progress = 0;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(msg.what == MSG_REFRESH) {
            invalidate();
        }

        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Drops pending refresh messages so none invalidates a detached view.
        handler.removeCallbacksAndMessages(null);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: startX 100, endX 500 and progress 25 give 400*25/100 + 100 = 200, so a bar from
        // x 198 to 201 is drawn at the fixed 70 dp height.
        if(progress >= 0) {
            float xPos = (endX - startX) * progress / 100 + startX;

            canvas.drawRect(xPos - 2, 0f, xPos + 1, HEIGHT_PX, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Percent from 0 to 100; a negative value hides the cursor.
     */
    private float progress = -1;

    public void setProgress(double percent) {
        progress = (float) percent;

        if(handler != null) {
            handler.sendEmptyMessage(MSG_REFRESH);
        }
    }
}
