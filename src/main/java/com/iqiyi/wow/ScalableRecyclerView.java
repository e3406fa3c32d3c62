package com.iqiyi.wow;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView whose flings go farther or shorter: each fling's velocity is multiplied by the
 * scale (1 by default), e.g. 1.2 for the feed lists.
 */
public class ScalableRecyclerView extends RecyclerView {

    float scale = 1f;

    public ScalableRecyclerView(Context context) {
        super(context);
    }

    public ScalableRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalableRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling((int) (velocityX * scale), (int) (velocityY * scale));
    }
}
