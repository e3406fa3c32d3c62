/*
 * Draws an animated voice wave as eight bars on each side of a centred text. startWave starts a
 * loop in which nextFrame bumps the frame counter, redraws and posts itself again every 100 ms
 * while running stays true. stopWave clears the flag, drops the pending post and resets the frame,
 * so the bars go back to their fixed idle height.
 */
package com.iqiyi.paopao.middlecommon.library.audiorecord.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The recording's wave: bars on both sides of a text (the countdown), moving while the wave runs.
 */
public class LineWaveVoiceView extends View {

    static final int BARS = 8;
    static final long FRAME_MILLIS = 100;

    final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    String text = "";
    boolean running;
    int frame;

    /**
     * The loop ends by itself at the first run after running turns false, since the repost only
     * happens inside the check.
     */
    final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (running) {
                frame++;
                invalidate();
                postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barPaint.setColor(Color.parseColor("#0BBE06"));
        barPaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void startWave() {
        // Without this check a second call would post nextFrame again and run two loops at once,
        // doubling the speed.
        if (!running) {
            running = true;
            post(nextFrame);
        }
    }

    public void stopWave() {
        running = false;
        removeCallbacks(nextFrame);
        frame = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Bars start four strokes beyond the text edge and then step three strokes apart. With
        // density 2 the stroke is 4 px: a 60 px text gives 30 + 16 = 46 px, and bar 7 sits 46 + 7
        // * 12 = 130 px from the centre.
        float textHalf = textPaint.measureText(text) / 2f + barPaint.getStrokeWidth() * 4;
        float gap = barPaint.getStrokeWidth() * 3;
        for (int i = 0; i < BARS; i++) {
            float level = running ? (float) Math.abs(Math.sin((frame + i) * 0.7)) : 0.2f;
            // The floor keeps a bar visible when the sine is 0, as at frame 0 for bar 0. When
            // stopped, the level is 0.2, so each bar spans 0.16 of the height above and below
            // centre.
            float half = Math.max(barPaint.getStrokeWidth(), centerY * 0.8f * level);
            float offset = textHalf + i * gap;
            canvas.drawLine(centerX - offset, centerY - half, centerX - offset, centerY + half, barPaint);
            canvas.drawLine(centerX + offset, centerY - half, centerX + offset, centerY + half, barPaint);
        }
        canvas.drawText(text, centerX, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
