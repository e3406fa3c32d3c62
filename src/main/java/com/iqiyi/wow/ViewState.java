/*
 * Records a view's translation, scale, alpha, width and height as an object stored in the view's
 * tag under a resource-id key, so named states can be saved and animated between later. capture
 * reuses the object already stored under a key and refreshes it, so earlier holders see the new
 * values. animateTo captures the current state, falls back to the size saved under the
 * last-position tag when the view reports 0 by 0, and builds an unstarted 200 ms animator toward
 * the state stored under the requested key. ViewStateAnimator wraps that animator, which may be
 * null, so listeners can be chained and the caller starts it through getAnimator.
 */
package com.iqiyi.wow;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

class ViewState {

    float translationX;

    float translationY;

    float scaleX;

    float scaleY;

    float alpha;

    int width;

    int height;

    /**
     * Tag id this state was created under; copy gives the new instance its own key.
     */
    int tagKey;

    private ViewState(int key) {
        tagKey = key;
    }

    ViewState setWidth(int width) {
        this.width = width;
        return this;
    }

    ViewState setHeight(int height) {
        this.height = height;
        return this;
    }

    ViewState setScaleX(float x) {
        scaleX = x;
        return this;
    }

    ViewState setScaleY(float y) {
        scaleY = y;
        return this;
    }

    ViewState setTranslationX(float x) {
        translationX = x;
        return this;
    }

    ViewState setTranslationY(float y) {
        translationY = y;
        return this;
    }

    /**
     * The key is passed to View.setTag(int, Object), which requires an application resource id; a
     * null target returns null.
     */
    static ViewState capture(View target, int key) {
        if (target == null) {
            return null;
        }
        ViewState result = getCapturedState(target, key);
        if (result == null) {
            result = new ViewState(key);
            target.setTag(key, result);
        }

        result.width = target.getWidth();
        result.height = target.getHeight();
        result.setTranslationX(target.getTranslationX()).setTranslationY(target.getTranslationY())
                .setScaleX(target.getScaleX()).setScaleY(target.getScaleY())
                .alpha = target.getAlpha();
        return result;
    }

    /**
     * The result is not stored as a tag, and a null viewState throws NullPointerException.
     */
    static ViewState copy(ViewState viewState, int key) {
        ViewState result = new ViewState(key);
        result.width = viewState.width;
        result.height = viewState.height;
        result.setTranslationX(viewState.translationX).setTranslationY(viewState.translationY)
                .setScaleX(viewState.scaleX).setScaleY(viewState.scaleY)
                .alpha = viewState.alpha;
        return result;
    }

    static ViewState getCapturedState(View target, int key) {
        if (target == null) {
            return null;
        }
        return target.getTag(key) == null ? null : (ViewState) target.getTag(key);
    }

    static ViewStateAnimator animateTo(final View target, int targetStateKey) {
        ValueAnimator animator = null;
        if (target != null) {
            final ViewState from = ViewState.capture(target, R.id.tag_view_state_capture);
            // A view that has not been laid out reports 0 by 0, so the size saved under the
            // last-position tag is used instead when one exists.
            if (from.width == 0 && from.height == 0) {
                ViewState temp = ViewState.getCapturedState(target, R.id.tag_view_state_last_position);
                if (temp != null) {
                    from.setWidth(temp.width).setHeight(temp.height);
                }
            }
            // If no state was stored under targetStateKey, the animator stays null and the
            // returned wrapper holds nothing.
            final ViewState to = ViewState.getCapturedState(target, targetStateKey);

            if (to != null) {
                animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(200);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = (float) animation.getAnimatedValue();
                        target.setTranslationX(from.translationX + (to.translationX - from.translationX) * progress);
                        target.setTranslationY(from.translationY + (to.translationY - from.translationY) * progress);
                        target.setScaleX(from.scaleX + (to.scaleX - from.scaleX) * progress);
                        target.setScaleY(from.scaleY + (to.scaleY - from.scaleY) * progress);
                        target.setAlpha(from.alpha + (to.alpha - from.alpha) * progress);
                        // Size is animated only when both width and height change and the target
                        // size is non-zero; for example, going from 100x100 to 200x100 leaves the
                        // layout size alone while the other properties still animate.
                        if (from.width != to.width && from.height != to.height && to.width != 0 && to.height != 0) {
                            target.getLayoutParams().width = (int) (from.width + (to.width - from.width) * progress);
                            target.getLayoutParams().height = (int) (from.height + (to.height - from.height) * progress);
                            target.requestLayout();
                        }
                    }
                });
            }
        }
        // A wrapper is returned even without an animator, so callers must check getAnimator for
        // null before starting it.
        return new ViewStateAnimator(animator);
    }

    static class ViewStateAnimator {
        ValueAnimator animator;

        ViewStateAnimator(ValueAnimator animator) {
            this.animator = animator;
        }

        ValueAnimator getAnimator() {
            return animator;
        }

        /**
         * Does nothing when there is no animator, which keeps chained calls from failing.
         */
        ViewStateAnimator withListener(Animator.AnimatorListener listener) {
            if (animator != null) {
                animator.addListener(listener);
            }
            return this;
        }
    }

}
