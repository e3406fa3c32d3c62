package com.velreren.card.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws the PK bar of a RunManPKView: the two sides' shares of the votes, the first from the left
 * in red and the second from the right in blue, each with its count, and the minute the PK began.
 */
public class RunManPKDrawer {

    final View view;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int progress, progress2, startMin;

    public RunManPKDrawer(View view) {
        this.view = view;
    }

    public void setValues(int progress, int progress2, int startMin) {
        this.progress = Math.max(0, progress);
        this.progress2 = Math.max(0, progress2);
        this.startMin = startMin;
    }

    public void draw(Canvas canvas) {
        int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int height = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        int total = progress + progress2;
        // with no votes yet the two sides share the bar evenly
        float split = view.getPaddingLeft() + (total == 0 ? width / 2f : width * (float) progress / total);
        float top = view.getPaddingTop();
        float bottom = top + height;
        paint.setColor(Color.RED);
        canvas.drawRect(view.getPaddingLeft(), top, split, bottom, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(split, top, view.getPaddingLeft() + width, bottom, paint);

        paint.setColor(Color.WHITE);
        paint.setTextSize(height * 0.6f);
        float baseline = top + (height - paint.ascent() - paint.descent()) / 2;
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(String.valueOf(progress), view.getPaddingLeft() + 4, baseline, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(String.valueOf(progress2), view.getPaddingLeft() + width - 4, baseline, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(startMin + "'", view.getPaddingLeft() + width / 2f, baseline, paint);
    }
}
