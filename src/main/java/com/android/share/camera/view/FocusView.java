/*
 * Draws a tap-to-focus marker on a camera preview by moving and resizing this image view inside an
 * AbsoluteLayout parent. showFocusAt picks one of two styles from the current type. The line style
 * plays a frame animation in a 100 dp box centred on the tap. The bubble style shows an 80 dp
 * image and starts a scale animation that is built once during construction. That animation shows
 * the view when it starts, and hides and resets it when it ends.
 */
package com.android.share.camera.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.android.share.camera.R;
import com.iqiyi.plug.ppq.common.toolbox.DisplayUtils;

import java.util.ArrayList;

public class FocusView extends ImageView {
    AnimatorSet animatorSet;
    Context context;
    FocusViewType focusViewType = FocusViewType.BASE_LINE_FOCUS_VIEW;
    /**
     * Registered by showPaoPaoFocus for the length of the bubble animation; it redraws and
     * relayouts the view on every global layout pass, and the animation's end listener removes it.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
            invalidate();
            requestLayout();
        }
    };
    static String TAG = "FocusView";

    public enum FocusViewType {
        BASE_LINE_FOCUS_VIEW,
        PAO_PAO_FOCUS_VIEW;

        static FocusViewType[] ALL_TYPES = {BASE_LINE_FOCUS_VIEW, PAO_PAO_FOCUS_VIEW};
    }

    public FocusView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public FocusView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView(context);
    }

    public FocusView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Unlike the other constructors, this one sets context only through initView, which
        // assigns it after building the animation.
        initView(context);
    }

    /**
     * Called once from initView, and every bubble focus reuses the set. X and Y scale together
     * from 1.2 to 1.0 in 300 ms, then a 1500 ms animator holds scale X at 1.0. The indicator
     * therefore stays up about 1.8 s before the end listener hides it.
     */
    void playScaleAnimation() {
        ArrayList animators = new ArrayList();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, View.SCALE_X, new float[]{1.2f, 1.0f});
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, View.SCALE_Y, new float[]{1.2f, 1.0f});
        ObjectAnimator holdAnimator = ObjectAnimator.ofFloat(this, View.SCALE_X, new float[]{1.0f, 1.0f});
        scaleXAnimator.setDuration(300);
        scaleYAnimator.setDuration(300);
        holdAnimator.setDuration(1500);
        animators.add(scaleXAnimator);
        animators.add(scaleYAnimator);
        this.animatorSet = new AnimatorSet();
        this.animatorSet.play(scaleXAnimator).with(scaleYAnimator).before(holdAnimator);
        this.animatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                // The view is hidden and its image reset to the bubble start drawable, and the
                // layout listener added in showPaoPaoFocus is detached.
                FocusView.this.setVisibility(View.INVISIBLE);
                FocusView.this.setImageResource(R.drawable.pp_take_focus_start_anim_pao_pao);
                FocusView.this.getViewTreeObserver().removeGlobalOnLayoutListener(FocusView.this.layoutListener);
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
                FocusView.this.setVisibility(View.VISIBLE);
            }
        });
    }

    public void setFocusViewType(FocusViewType focusViewType) {
        this.focusViewType = focusViewType;
    }

    public void showFocusAt(int x, int y) {
        // x and y are the tap point in the parent's coordinates and become the layout offsets
        // below.
        if (this.focusViewType != FocusViewType.BASE_LINE_FOCUS_VIEW) {
            if (this.focusViewType == FocusViewType.PAO_PAO_FOCUS_VIEW) {
                showPaoPaoFocus(x, y);
            }
            return;
        }
        showBaseLineFocus(x, y);
    }

    void initView(Context context) {
        playScaleAnimation();
        this.context = context;
    }

    void showPaoPaoFocus(int x, int y) {
        // Removing the listener before adding it keeps repeated taps from registering it more than
        // once.
        getViewTreeObserver().removeGlobalOnLayoutListener(this.layoutListener);
        getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        // The cast requires an AbsoluteLayout parent. The top-left corner is placed 50 dp up and
        // left of the tap while the box is 80 dp. At density 2, a tap at (300, 400) gives x=200,
        // y=300 and a 160x160 px box.
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) getLayoutParams();
        layoutParams.x = x - DisplayUtils.dipToPx(this.context, 50.0f);
        layoutParams.y = y - DisplayUtils.dipToPx(this.context, 50.0f);
        layoutParams.height = DisplayUtils.dipToPx(this.context, 80.0f);
        layoutParams.width = DisplayUtils.dipToPx(this.context, 80.0f);
        setImageResource(R.drawable.pp_focus);
        setLayoutParams(layoutParams);
        // Starting the set fires onAnimationStart, which makes the view visible.
        this.animatorSet.start();
    }

    void showBaseLineFocus(int x, int y) {
        // Stops any frame animation left from an earlier tap. The cast expects the current
        // drawable to be an AnimationDrawable or null.
        AnimationDrawable animationDrawable = (AnimationDrawable) getDrawable();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) getLayoutParams();
        // A 50 dp offset with a 100 dp size centres the box on the tap. At density 2, a tap at
        // (300, 400) gives x=200, y=300 and 200x200 px.
        layoutParams.x = x - DisplayUtils.dipToPx(this.context, 50.0f);
        layoutParams.y = y - DisplayUtils.dipToPx(this.context, 50.0f);
        layoutParams.height = DisplayUtils.dipToPx(this.context, 100.0f);
        layoutParams.width = DisplayUtils.dipToPx(this.context, 100.0f);
        setLayoutParams(layoutParams);
        // The drawable is read again after setImageResource because that call replaces it with the
        // new frame animation, which is then started.
        setImageResource(R.drawable.pp_take_focus_start_anim);
        ((AnimationDrawable) getDrawable()).start();
    }
}
