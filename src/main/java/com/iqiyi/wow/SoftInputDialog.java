/*
 * A translucent dialog that shows a caller's view inside a content box over an outside background
 * layer. show puts the view in the box, opens the window and fades the background in;
 * hideKeyboardAndDismiss closes the soft keyboard and fades the background out before closing the
 * dialog. The window starts with the keyboard hidden and resizes to make room when it opens.
 */
package com.iqiyi.wow;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.wow.debug.R;

public class SoftInputDialog extends Dialog {
    Context context;
    RelativeLayout outsideLayout;
    RelativeLayout animateLayout;
    LinearLayout contentLayout;
    View customView;

    @SuppressLint("ClickableViewAccessibility")
    public SoftInputDialog(@NonNull Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        setContentView(R.layout.p_debug_layout_dialog_debug);
        Window w = getWindow();
        if (w != null) {
            w.setGravity(Gravity.CENTER);
            // STATE_HIDDEN keeps the keyboard closed when the dialog appears; ADJUST_RESIZE
            // shrinks the window for it so the content is not covered.
            w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        outsideLayout = (RelativeLayout) findViewById(R.id.rlOutsideBackground);
        animateLayout = (RelativeLayout) findViewById(R.id.rlParentForAnimate);
        contentLayout = (LinearLayout) findViewById(R.id.llContent);
    }

    /**
     * The box background must be a GradientDrawable for the cast; unlike in ArrowTipDialog, the
     * colour is not stored anywhere.
     */
    public SoftInputDialog setContentColor(int backgroundColor) {
        GradientDrawable background = (GradientDrawable) contentLayout.getBackground();
        if (background != null) {
            background.setColor(backgroundColor);
        }
        return this;
    }

    public SoftInputDialog setMargins(int left, int right) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        params.setMargins(left, 0, right, 0);
        contentLayout.setLayoutParams(params);
        return this;
    }

    /**
     * A null view is ignored, so the earlier view stays.
     */
    public SoftInputDialog setCustomView(View view) {
        if (view != null) {
            this.customView = view;
        }
        return this;
    }

    public void hideKeyboardAndDismiss() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the content box's window token, so the keyboard is closed for this dialog's
            // window.
            imm.hideSoftInputFromWindow(contentLayout.getWindowToken(), 0);
        }
        fadeOutAndDismiss();
    }

    public SoftInputDialog setOutsideColor(int backgroundColor) {
        outsideLayout.setBackgroundColor(backgroundColor);
        return this;
    }

    void fadeIn() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(200);
        outsideLayout.startAnimation(alphaAnimation);
    }

    /**
     * dismiss runs only when the fade ends, so the fade stays visible; calling it again restarts
     * the fade.
     */
    void fadeOutAndDismiss() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        outsideLayout.startAnimation(alphaAnimation);
    }

    @Override
    public void show() {
        if (customView == null) {
            customView = new TextView(context);
        }
        // Removing old children first detaches a view added by an earlier show, so the same view
        // can be added again without already having a parent.
        if (contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
        }
        // The view fills the box's width, unlike ArrowTipDialog, which wraps its content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(customView, params);
        super.show();
        // Runs after super.show so the outside layer is attached when its fade starts.
        fadeIn();

    }
}
