/*
 * Image transition that reuses ChangeImageTransform to spin an ImageView's drawable in place.
 * Capture stores a plain rotation matrix, 0 degrees at start and 180 at end, under the key
 * ChangeImageTransform reads. createAnimator then swaps in RotationEvaluator and sets infinite
 * repeat. On each frame the evaluator returns a rotation of 360 × fraction degrees about the
 * drawable's center, translated so the drawable sits centered inside the view's padding.
 */
package com.iqiyi.wow;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.transition.ChangeImageTransform;
import android.support.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class RotatingImageTransition extends ChangeImageTransform {
    private void putRotatedMatrix(TransitionValues transitionValues, float angle) {
        View view = transitionValues.view;
        // Only visible ImageViews that hold a drawable get a matrix; other views keep whatever the
        // superclass captured.
        if (view instanceof ImageView && view.getVisibility() == View.VISIBLE) {
            ImageView imageView = (ImageView) view;
            Drawable drawable = imageView.getDrawable();
            if (drawable == null) {
                return;
            }

            Matrix matrix = new Matrix();
            matrix.setRotate(angle);

            // Overwrites the matrix the superclass stored under this key, which is the value
            // ChangeImageTransform animates between.
            transitionValues.values.put("android:changeImageTransform:matrix", matrix);
        }
    }

    @Override
    public void captureEndValues(@NonNull TransitionValues transitionValues) {
        super.captureStartValues(transitionValues);
        putRotatedMatrix(transitionValues, 180.0f);
    }

    @Override
    public void captureStartValues(@NonNull TransitionValues transitionValues) {
        super.captureStartValues(transitionValues);
        putRotatedMatrix(transitionValues, 0.0f);
    }

    @Override
    public Animator createAnimator(@NonNull ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        Animator superAnim = super.createAnimator(sceneRoot, startValues, endValues);
        // Only a ValueAnimator result is changed; any other result is returned as is.
        if (superAnim instanceof ValueAnimator) {
            ValueAnimator valueAnimator = (ValueAnimator) superAnim;
            valueAnimator.setEvaluator(new RotationEvaluator((ImageView) startValues.view));
            // Repeats until the animator is cancelled, so the spin never stops on its own.
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }

        return superAnim;
    }

    /**
     * Reuses its arrays and a single Matrix, so every call returns the same Matrix instance, which
     * the next frame overwrites.
     */
    static class RotationEvaluator implements TypeEvaluator {
        final float[] startValues = new float[9];
        final float[] endValues = new float[9];
        final Matrix resultMatrix = new Matrix();
        final ImageView targetView;

        public RotationEvaluator(ImageView targetView) {
            this.targetView = targetView;
        }

        public Matrix interpolate(float fraction, Matrix startValue, Matrix endValue) {
            startValue.getValues(startValues);
            endValue.getValues(endValues);

            for (int i = 0; i < endValues.length; i++) {
                endValues[i] = (endValues[i] - startValues[i]) * fraction + startValues[i];
            }
            // Sizes are read from the live view on every frame, so the drawable must still be set
            // while the animation runs.
            Drawable drawable = targetView.getDrawable();
            final int vwidth = targetView.getWidth();
            final int vheight = targetView.getHeight();
            final int dwidth = drawable.getIntrinsicWidth();
            final int dheight = drawable.getIntrinsicHeight();
            final int paddingLeft = targetView.getPaddingLeft();
            final int paddingTop = targetView.getPaddingTop();
            final int paddingRight = targetView.getPaddingRight();
            final int paddingBottom = targetView.getPaddingBottom();

            resultMatrix.setValues(endValues);
            // Example: fraction 0.25 gives 90 degrees about (dwidth / 2, dheight / 2).
            resultMatrix.setRotate(360.f * fraction, dwidth / 2.0f, dheight / 2.0f);
            // Centers the drawable in the content area: a 200-wide view with 10 padding on each
            // side and a 100-wide drawable shifts by (200 - 20 - 100) / 2 = 40.
            resultMatrix.postTranslate((vwidth - paddingLeft - paddingRight - dwidth) / 2.0f, (vheight - paddingTop - paddingBottom - dheight) / 2.0f);

            return resultMatrix;
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolate(fraction, (Matrix) startValue, (Matrix) endValue);
        }
    }
}
