/*
 * Inflates a layout holding a progress bar and two icon images, finds them by id once during
 * construction, and exposes setters for the bar's size, range and value and for the icons' image
 * and opacity. animateSwap switches between any two views: one fades out while sliding down, then
 * the other fades in while sliding down into place. The animating flag is set for the duration of
 * that swap.
 */
package org.velreren.basecard.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.velreren.baselib.utils.ui.UIUtils;

import org.velreren.card.base.video.R;

public class HorizontalProgressLayout extends RelativeLayout {

    /**
     * Set by animateSwap's listener at start and cleared at end.
     */
    boolean animating;

    public HorizontalProgressLayout(Context context) {
        super(context);
        initViews(context);
    }

    public HorizontalProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HorizontalProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    ImageView imgIcon;
    ImageView imgIcon2;
    ProgressBar progressBar;


    /**
     * Each size setter does nothing when the bar was not found, and writes the params back with
     * setLayoutParams so the new size is laid out.
     */
    public void setProgressBarHeight(int height) {

        if (progressBar == null)
            return;

        ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
        lp.height = height;
        progressBar.setLayoutParams(lp);
    }

    public void setProgressBarWidth(int width) {
        if (progressBar == null) return;

        ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
        lp.width = width;
        progressBar.setLayoutParams(lp);

    }

    public void setProgressBarSize(int width, int height) {

        if (progressBar == null)
            return;

        ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
        lp.width = width;
        lp.height = height;
        progressBar.setLayoutParams(lp);
    }


    void initViews(Context context) {

        // Inflating into this layout makes the three ids below resolve among its new children; an
        // id that is not found leaves its field null, which the setters check.
        LayoutInflater.from(context).inflate(R.layout.card_horizontal_progress_layout, this, true);

        imgIcon = (ImageView) findViewById(R.id.img_top_icon);
        imgIcon2 = (ImageView) findViewById(R.id.img_top_icon2);
        progressBar = (ProgressBar) findViewById(R.id.v_progress_bar);
    }

    public void setIconResAndAlpha(@DrawableRes int resId, float alpha) {
        if (imgIcon == null) {
            return;
        }
        imgIcon.setImageResource(resId);

        // Clamps alpha to 0..1, e.g. 1.4 becomes 1 and -0.2 becomes 0.
        alpha = alpha < 0 ? 0 : alpha;
        alpha = alpha > 1 ? 1 : alpha;
        imgIcon.setAlpha(alpha);


    }

    /**
     * Acts on the given image, not on the field of the same name.
     */
    public void setIconRes(ImageView imgIcon, @DrawableRes int resId) {

        if (imgIcon == null) {
            return;
        }
        imgIcon.setImageResource(resId);
    }

    public void setIconResAndAlphaOf(ImageView imgIcon, @DrawableRes int resId, float alpha) {
        if (imgIcon == null) {
            return;
        }
        // Unlike setIconResAndAlpha, this first makes the image visible.
        imgIcon.setVisibility(VISIBLE);
        imgIcon.setImageResource(resId);
        alpha = alpha < 0 ? 0 : alpha;
        alpha = alpha > 1 ? 1 : alpha;
        imgIcon.setAlpha(alpha);
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Both views are visible during the swap; at the end the out view is hidden with its alpha and
     * offset reset, so it can serve as the in view of a later swap.
     */
    public void animateSwap(final View outView, final View inView) {
        if (outView == null || inView == null) {
            return;
        }

        // Stops any running view animation on either view before the animators start.
        outView.clearAnimation();

        inView.clearAnimation();

        outView.setVisibility(VISIBLE);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(outView, "alpha", new float[]{1.0f, 0.0f});
        ObjectAnimator translationY = ObjectAnimator.ofFloat(outView, "translationY", new float[]{0.0f, UIUtils.dip2px(16.0f)});

        AnimatorSet set = new AnimatorSet();
        set.setDuration(160L);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(new Animator[]{translationY, alpha});

        inView.setVisibility(VISIBLE);
        // Starts transparent so it does not show while the out half runs.
        inView.setAlpha(0.0f);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(inView, "alpha", new float[]{0.0f, 1.0f});
        ObjectAnimator translationY2 = ObjectAnimator.ofFloat(inView, "translationY", new float[]{-UIUtils.dip2px(16.0f), 0.0f});
        AnimatorSet set2 = new AnimatorSet();
        set2.setDuration(160L);
        set2.setInterpolator(new LinearInterpolator());
        set2.playTogether(new Animator[]{translationY2, alpha2});
        AnimatorSet finalAnimatorSet = new AnimatorSet();
        // The two halves run one after another: 160 ms out, then 160 ms in, 320 ms in total.
        finalAnimatorSet.playSequentially(new Animator[]{set, set2});
        finalAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                outView.setVisibility(View.GONE);
                outView.setAlpha(1.0f);
                outView.setTranslationY(0.0f);
                inView.setTranslationY(0.0f);

            }
        });
        finalAnimatorSet.start();
    }


    public ImageView getImgIcon() {
        return imgIcon;
    }

    public ImageView getImgIcon2() {
        return imgIcon2;
    }

    public int getProgress() {
        // Returns 0 when the bar was not found.
        if (progressBar == null) {
            return 0;
        }
        return progressBar.getProgress();
    }

    public void setImageSrc(@DrawableRes int resId) {
        if (imgIcon == null) {
            return;
        }
        imgIcon.setImageResource(resId);
    }

    public void setMax(int max) {
        if (progressBar == null) {
            return;
        }
        progressBar.setMax(max);
    }

    public void setProgress(int progress) {
        if (progressBar == null) {
            return;
        }
        progressBar.setProgress(progress);
    }
}
