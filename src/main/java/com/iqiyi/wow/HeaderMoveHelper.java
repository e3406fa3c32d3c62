package com.iqiyi.wow;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slides a view down by an offset when its header opens (mode 1) and back when it closes
 * (mode 2). The id tells the page's header helpers apart.
 */
public class HeaderMoveHelper {
    static final long DURATION = 300;

    final View view;
    final int offset;
    final int id;
    ObjectAnimator animator;

    public HeaderMoveHelper(View view, int offset, int id) {
        this.view = view;
        this.offset = offset;
        this.id = id;
    }

    /** A new move cancels one still running and starts from where the view is now. */
    public void start(int mode) {
        if (mode != 1 && mode != 2) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.getTranslationY(), mode == 1 ? offset : 0);
        animator.setDuration(DURATION);
        animator.start();
    }
}
