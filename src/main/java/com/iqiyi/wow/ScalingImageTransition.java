/*
 * Image transition that grows an ImageView's drawable from nothing to its full intrinsic size
 * around the center of the view's content area. Capture stores a scale-then-translate matrix under
 * ChangeImageTransform's matrix key, with scale 0 at start and 1 at end, and the superclass
 * animates between the two.
 */
package com.iqiyi.wow;

import android.animation.Animator;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.transition.ChangeImageTransform;
import android.support.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ScalingImageTransition extends ChangeImageTransform {
    private void putScaledMatrix(TransitionValues transitionValues, float scale) {
        View view = transitionValues.view;
        // Non-ImageViews, hidden views and views without a drawable keep the values the superclass
        // captured.
        if (view instanceof ImageView && view.getVisibility() == View.VISIBLE) {
            ImageView imageView = (ImageView) view;
            Drawable drawable = imageView.getDrawable();
            if (drawable == null) {
                return;
            }
            final int vwidth = view.getWidth();
            final int vheight = view.getHeight();
            final int dwidth = drawable.getIntrinsicWidth();
            final int dheight = drawable.getIntrinsicHeight();
            final int paddingLeft = view.getPaddingLeft();
            final int paddingTop = view.getPaddingTop();
            final int paddingRight = view.getPaddingRight();
            final int paddingBottom = view.getPaddingBottom();

            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // The translation keeps the scaled drawable centered. In a 200x200 view without
            // padding, a 100x100 drawable at scale 1 moves by 50, while at scale 0 it collapses to
            // the point (100, 100).
            matrix.postTranslate((vwidth - paddingLeft - paddingRight - dwidth * scale) / 2.0f, (vheight - paddingTop - paddingBottom - dheight * scale) / 2.0f);

            transitionValues.values.put("android:changeImageTransform:matrix", matrix);
        }
    }

    @Override
    public void captureEndValues(@NonNull TransitionValues transitionValues) {
        super.captureStartValues(transitionValues);
        putScaledMatrix(transitionValues, 1.0f);
    }

    @Override
    public void captureStartValues(@NonNull TransitionValues transitionValues) {
        super.captureStartValues(transitionValues);
        putScaledMatrix(transitionValues, 0.0f);
    }

    @Override
    public Animator createAnimator(@NonNull ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        // Plain delegation; the animation comes entirely from the captured matrices.
        return super.createAnimator(sceneRoot, startValues, endValues);
    }
}
