/*
 * Image view that paints its image first and then lets a RunManPKDrawer bound to it draw on top.
 * update hands the three values to that drawer and asks for a redraw with postInvalidate, which
 * may be called off the UI thread.
 */
package com.velreren.card.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 跑男PK卡片的卡牌类
 */
public class RunManPKView extends ImageView {
    RunManPKDrawer drawer = new RunManPKDrawer(this);

    public RunManPKView(Context context) {
        super(context);
    }

    public RunManPKView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void update(int progress, int progress2, int startMin){
        drawer.setValues(progress, progress2, startMin);
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawer.draw(canvas);
    }
}
