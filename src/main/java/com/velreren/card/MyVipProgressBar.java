/*
 * Lays a ProgressBar out with a text label, a divider and three circle images, and moves those
 * markers horizontally so their centres sit at the end of the filled part of the bar. After the
 * first layout pass a posted Runnable places the markers once, using getTextCenter.
 * animateProgress instead waits for the next global layout and runs a ProgressAnimation. That
 * animation fills the bar from zero and slides the markers from leftPadding to the same centre.
 * The max, progress and padding fields are shared by both paths, so they should be set before
 * layout or animation happens.
 */
package com.velreren.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.baselib.utils.calc.ColorUtil;
import org.velreren.android.corejar.debug.CoreLog;

public class MyVipProgressBar extends RelativeLayout {

    static String TAG = "MyVipProgressBar";
    ProgressBar progressBar;
    TextView progressValue;
    View divider;
    ImageView circle1, circle2, circle3;
    /**
     * Stays 0 until setMax is called, and while it is 0 setProgress ignores its input.
     */
    int max;
    int progress;
    /**
     * Only stored and shown as the label text; it never affects bar position.
     */
    int directionValue;
    /**
     * Pixel insets of the track inside the ProgressBar, read only by getTextCenter.
     */
    int leftPadding, rightPadding;

    public MyVipProgressBar(Context context) {
        super(context);
        initView();
    }

    public MyVipProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyVipProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    void initView() {
        MyVipProgressBar vipBar = this;
        // The layout is inflated without a parent so it can be added below with its own
        // MATCH_PARENT / WRAP_CONTENT params, centred horizontally.
        View view = inflate(getContext(), R.layout.my_vip_progress_bar, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        addView(view, layoutParams);
        progressBar = view.findViewById(R.id.progress_bar);
        progressValue = view.findViewById(R.id.progress_value);
        divider = view.findViewById(R.id.divider);
        circle3 = view.findViewById(R.id.circle3);
        circle2 = view.findViewById(R.id.circle2);
        circle1 = view.findViewById(R.id.circle1);
        // Posting defers the work until after layout, when getWidth on the bar and markers no
        // longer returns 0 and the margins can be computed.
        view.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressValue.getLayoutParams();
                // The left margin is the centre minus half the label width, so the label's middle
                // sits over the end of the fill.
                params.setMargins(getTextCenter() - progressValue.getWidth() / 2, params.topMargin, params.rightMargin, params.bottomMargin);
                progressValue.setLayoutParams(params);
                vipBar.setViewLayoutParams(vipBar.divider);
                vipBar.setViewLayoutParams(vipBar.circle1);
                vipBar.setViewLayoutParams(vipBar.circle2);
                vipBar.setViewLayoutParams(vipBar.circle3);
            }
        });
    }

    public void animateProgress(final Animation.AnimationListener listener) {
        final MyVipProgressBar vipBar = this;
        // The listener removes itself after its first call, so each animateProgress call starts
        // the animation only once, on the next layout pass.
        progressValue.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                CoreLog.log(TAG, "tvProgressvalue run");
                // The bar animates from 0 to the current progress, and the markers move from
                // leftPadding to the fill-end centre worked out at that moment.
                ProgressAnimation animation = new ProgressAnimation(progressBar, 0, progress,
                        progressValue, divider, circle1, circle2, circle3, leftPadding, getTextCenter());
                animation.setDuration(1500);
                animation.setAnimationListener(listener);
                progressBar.startAnimation(animation);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    vipBar.progressValue.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    vipBar.progressValue.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    //  进度逐渐递增的动画 based on Animation
    public static class ProgressAnimation extends Animation {
        /**
         * Everything is set through the constructors, and the views are moved each frame by
         * changing their layout margins.
         */
        ProgressBar progressBar;
        int startProgress;
        int endProgress;
        TextView progressValue;
        View divider;
        ImageView circle1, circle2, circle3;
        int startCenter;
        int endCenter;

        public ProgressAnimation(ProgressBar progressBar, int startProgress, int endProgress) {
            this.progressBar = progressBar;
            this.startProgress = startProgress;
            this.endProgress = endProgress;
        }

        public ProgressAnimation(ProgressBar progressBar, int startProgress,
                                 int endProgress, TextView progressValue, View divider, ImageView circle1, ImageView circle2, ImageView circle3, int startCenter, int endCenter) {
            this(progressBar, startProgress, endProgress);
            this.progressValue = progressValue;
            this.divider = divider;
            this.circle1 = circle1;
            this.circle2 = circle2;
            this.circle3 = circle3;
            this.startCenter = startCenter;
            this.endCenter = endCenter;
        }

        /**
         * With a view 20 wide and targetCenter 80, the left margin becomes 70.
         */
        void setViewCenter(View view, int targetCenter) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.setMargins(targetCenter - view.getWidth() / 2, params.topMargin, params.rightMargin, params.bottomMargin);
            view.setLayoutParams(params);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Linear interpolation: with start 0, end 80 and interpolatedTime 0.5 the bar is set
            // to 40.
            float progressValue = this.startProgress + (endProgress - startProgress) * interpolatedTime;
            progressBar.setProgress((int) progressValue);
            // The centre is interpolated the same way, so with startCenter 10 and endCenter 80 the
            // markers sit at 45 halfway through.
            int center = (int) (startCenter + (endCenter - startCenter) * interpolatedTime);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.progressValue.getLayoutParams();
            params.setMargins(center - this.progressValue.getWidth() / 2, params.topMargin, params.rightMargin, params.bottomMargin);
            this.progressValue.setLayoutParams(params);
            setViewCenter(divider, center);
            setViewCenter(circle1, center);
            setViewCenter(circle2, center);
            setViewCenter(circle3, center);
        }
    }

    public void applyExpiredStyle() {
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.my_expired_vip_level_progress_bar_bg));
        // mutate() gives each circle its own drawable state, so recolouring it leaves other users
        // of the shared drawable unchanged; each cast needs the circle's drawable to be a
        // GradientDrawable.
        int color = ColorUtil.parseColor("#B0B0B0");
        ((GradientDrawable) circle1.getDrawable().mutate()).setColor(color);
        ((GradientDrawable) circle2.getDrawable().mutate()).setColor(ColorUtil.parseColor("#4dB0B0B0"));
        ((GradientDrawable) circle3.getDrawable().mutate()).setColor(ColorUtil.parseColor("#4dB0B0B0"));
        progressValue.setTextColor(color);
        divider.setBackgroundColor(color);
    }

    /**
     * Hides every marker and clears the label, so only the bar with its highest-level drawable
     * stays visible.
     */
    public void applyHighestLevelStyle() {
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.my_vip_highest_level_progress_bar_bg));
        circle1.setVisibility(GONE);
        circle2.setVisibility(GONE);
        circle3.setVisibility(GONE);
        progressValue.setText("");
        divider.setVisibility(GONE);
    }

    int getTextCenter() {
        // When max is 0 the percent is 1.0, which puts the centre at the right end of the track.
        float percent = max == 0 ? 1.0F : (float) progress / max;
        // Example: a bar 300 wide with paddings 10 and 10 gives a track of 280; progress 25 of 100
        // gives currentWidth 70 and centre 80.
        int progressWidth = progressBar.getWidth() - leftPadding - rightPadding;
        int currentWidth = (int) (progressWidth * percent);
        int center = leftPadding + currentWidth;
        CoreLog.logValues(TAG, "percent  = ", percent, "progressWidth = ", progressWidth, "currentWidth = ", currentWidth + "textCenter =", center, "progressValueWidth=", progressValue.getWidth());
        return center;
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }

    public void setProgressDrawable(Drawable drawable) {
        progressBar.setProgressDrawable(drawable);
    }

    /**
     * The value is always stored, but it is passed to the ProgressBar only when it is positive.
     */
    public void setMax(int max) {
        this.max = max;
        if (max > 0) {
            progressBar.setMax(max);
        }
    }

    /**
     * Call setMax with a positive value first, or the progress is dropped and getTextCenter keeps
     * using the old value.
     */
    public void setProgress(int progress) {
        if (max > 0) { //takes effect if max is bigger than zero.
            this.progress = progress;
            progressBar.setProgress(this.progress);
        }
    }

    /**
     * Does the same centring as ProgressAnimation.setViewCenter, but at the current getTextCenter.
     */
    void setViewLayoutParams(View view) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(getTextCenter() - view.getWidth() / 2,
                layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Updates only the label text; the marker is moved again only by the posted pass or an
     * animation.
     */
    public void setProgressDirectionValue(int directionValue) {
        this.directionValue = directionValue;
        progressValue.setText(directionValue + "");
    }
}
