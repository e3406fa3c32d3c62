/*
 * Like-button wrapper that bursts a CircleProgressView behind a single content child while that
 * child shrinks and bounces. The constructor adds the circle view itself, so the first other child
 * found during measuring becomes targetView, and the circle is sized to 2.6 times that child's
 * shorter side. startAnimation cancels any running set, then plays a fixed 1300 ms timeline. When
 * the set ends or is cancelled, clearAnimation restores scale 1 and circle progress 0. reset and
 * startAnimation use targetView, so at least one measure pass must run before either is called.
 */
package com.iqiyi.wow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Property;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.iqiyi.comment.R;

public class SmallBangView extends FrameLayout {
    private static OvershootInterpolator bounceInterpolator;
    private static AccelerateInterpolator accelerateInterpolator;
    /**
     * Uniform scale property. It reads only scaleY, so it relies on X and Y being kept equal, as
     * set does.
     */
    public static final Property<View, Float> scaleProperty = new Property<View, Float>(Float.class, "scale") {
        @Override
        public Float get(View view) {
            return view.getScaleY();
        }

        @Override
        public void set(View view, Float scale) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    };
    private int startColor;
    private int endColor;
    private CircleProgressView circleView;
    private boolean liked;

    private View targetView;

    public SmallBangView(Context context) {
        this(context, null);
    }

    public SmallBangView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private AnimatorSet animatorSet;
    private int animScaleFactor;

    /**
     * The anim_scale_factor attribute is read as an int with default 3 and becomes the overshoot
     * interpolator tension. The interpolators are static, so each new instance replaces them for
     * all instances.
     */
    public SmallBangView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LikeView, defStyle, 0);
        startColor = a.getColor(R.styleable.LikeView_circle_start_color, CircleProgressView.DEFAULT_START_COLOR);
        endColor = a.getColor(R.styleable.LikeView_circle_end_color, CircleProgressView.DEFAULT_END_COLOR);
        animScaleFactor = a.getColor(R.styleable.LikeView_anim_scale_factor, 3);
        setSelected(a.getBoolean(R.styleable.LikeView_liked, false));
        a.recycle();

        bounceInterpolator = new OvershootInterpolator(animScaleFactor);
        accelerateInterpolator = new AccelerateInterpolator();

        // The circle is centred and added in the constructor, before any inflated child, which is
        // why isTargetChild must skip CircleProgressView.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;

        circleView = new CircleProgressView(getContext());
        circleView.setStartColor(startColor);
        circleView.setEndColor(endColor);
        circleView.setLayoutParams(lp);
        addView(circleView);
    }

    private boolean isTargetChild(View child) {
        return child != null && !(child instanceof CircleProgressView);
    }

    /**
     * Returns the first child in index order that is not the circle; a layout whose only child is
     * the circle throws.
     */
    private View findTargetChild() {
        View t = null;
        for (int i = 0; i < getChildCount(); i++) {
            t = getChildAt(i);
            if (isTargetChild(t)) {
                return t;
            }
        }
        throw new RuntimeException("must have one child in SmallBangView");
    }

    /**
     * Cancelling already triggers clearAnimation through the set's listener. The explicit resets
     * also cover the case where no set exists yet.
     */
    public void reset() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        targetView.setScaleX(1F);
        targetView.setScaleY(1F);
        circleView.setProgress(0);
    }

    /**
     * 播放点赞动画。
     *
     * @param startListener 缩小阶段的动画监听
     * @param endListener   整组动画的监听
     */
    public void startAnimation(final Animator.AnimatorListener startListener, final Animator.AnimatorListener endListener) {
        // A running set is cancelled first so that two sets never drive the same scale and
        // progress properties.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        targetView.setScaleX(0);
        targetView.setScaleY(0);
        circleView.setProgress(0);

        animatorSet = new AnimatorSet();

        // Timeline: from 0 to 400 ms the target shrinks from 1 to 0.1, and this is the only
        // animator that reports to startListener. From 400 to 760 ms the circle runs from 0.1 to
        // 1. The target holds at 0.1 until 520 ms, grows to 1.4 by 760 ms, settles to 1 by 940 ms,
        // rises to 1.4 again by 1120 ms and returns to 1 at 1300 ms.
        ObjectAnimator circleAnimator = ObjectAnimator.ofFloat(circleView, CircleProgressView.PROGRESS_PROPERTY, 0.1f, 1f);
        circleAnimator.setStartDelay(400);
        circleAnimator.setDuration(360);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(targetView, scaleProperty, 1f, 0.1f);
        scaleYAnimator.setDuration(400);
        if(startListener!=null) {
            scaleYAnimator.addListener(startListener);
        }
        ObjectAnimator scaleYAnimator2 = ObjectAnimator.ofFloat(targetView, scaleProperty, 0.1f, 1.4f);
        scaleYAnimator2.setDuration(240);
        scaleYAnimator2.setStartDelay(400 + 120);

        ObjectAnimator scaleYAnimator3 = ObjectAnimator.ofFloat(targetView, scaleProperty, 1.4f, 1f);
        scaleYAnimator3.setDuration(180);
        scaleYAnimator3.setStartDelay(400 + 120 + 240);

        ObjectAnimator scaleYAnimator4 = ObjectAnimator.ofFloat(targetView, scaleProperty, 1f, 1.4f);
        scaleYAnimator4.setDuration(180);
        scaleYAnimator4.setStartDelay(400 + 120 + 240 + 180);

        ObjectAnimator scaleYAnimator5 = ObjectAnimator.ofFloat(targetView, scaleProperty, 1.4f, 1f);
        scaleYAnimator5.setDuration(180);
        scaleYAnimator5.setStartDelay(400 + 120 + 240 + 180 + 180);
        // playTogether starts all six at once, so the setStartDelay values alone set the order.
        animatorSet.playTogether(
                scaleYAnimator,
                circleAnimator,
                scaleYAnimator2,
                scaleYAnimator4,
                scaleYAnimator5,
                scaleYAnimator3
        );
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                clearAnimation();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                clearAnimation();
            }
        });
        // Added after the internal listener, endListener is notified after the view has been reset
        // to scale 1 and progress 0.
        if(endListener!=null) {
            animatorSet.addListener(endListener);
        }
        animatorSet.start();
    }

    public void play() {
        startAnimation(null, null);
    }

    /**
     * The null checks let this run before the first measure, while targetView is still unset.
     */
    @Override
    public void clearAnimation() {
        if (targetView != null) {
            targetView.setScaleX(1f);
            targetView.setScaleY(1f);
        }

        if (circleView != null) {
            circleView.setProgress(0f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure measures every child first, so targetView's measured size is available
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int childCount = getChildCount();
        final int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        View child = null;

        if (targetView == null) {
            targetView = findTargetChild();
        }
        int minSize = Math.min(targetView.getMeasuredWidth(), targetView.getMeasuredHeight());

        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);

            // 圆圈的边长为目标控件短边的2.6倍
            if (child instanceof CircleProgressView) {
                // Example: a 40x30 target gives a 78x78 circle, measured exactly, which overrides
                // its MATCH_PARENT params.
                int circleSize = (int) (minSize * 2.6f);
                int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(circleSize, MeasureSpec.EXACTLY);
                int childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(circleSize, View.MeasureSpec.EXACTLY);
                measureChild(child, childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }

        // Exact specs keep the parent's size; AT_MOST and UNSPECIFIED take the circle side, 78 in
        // the example above.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            widthSize = (int) (minSize * 2.6f);
        }
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = (int) (minSize * 2.6f);
        }
        setMeasuredDimension(widthSize, heightSize);
    }


    /**
     * Replaces the static interpolator, so the new tension applies to every SmallBangView.
     */
    public void setAnimScaleFactor(int animScaleFactor) {
        this.animScaleFactor = animScaleFactor;
        bounceInterpolator = new OvershootInterpolator(animScaleFactor);
    }

    public void setCircleEndColor(int endColor) {
        this.endColor = endColor;
        circleView.setEndColor(endColor);
    }

    public void setCircleStartColor(int startColor) {
        this.startColor = startColor;
        circleView.setStartColor(startColor);
    }
}
