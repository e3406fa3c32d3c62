package com.iqiyi.wow;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Lies over the player: each double tap leaves a heart at the touch point, which rises and fades
 * out, then goes away.
 */
public class LikeAnimationLayout extends FrameLayout {

    static final int DURATION_MS = 800;

    public LikeAnimationLayout(Context context) {
        super(context);
    }

    public void addDefaultFloatingIcon(MotionEvent e) {
        final ImageView icon = new ImageView(getContext());
        icon.setImageResource(R.drawable.like_float_icon);
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        addView(icon, new LayoutParams(size, size));
        icon.setX(e.getX() - size / 2f);
        icon.setY(e.getY() - size / 2f);
        icon.animate().translationYBy(-2 * size).alpha(0f).setDuration(DURATION_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                removeView(icon);
            }
        }).start();
    }
}
