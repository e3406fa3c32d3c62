/*
 * Full-screen translucent dialog that hosts one caller-supplied view inside a content panel,
 * fading its backdrop in on show and out before dismissing. Setters return the dialog so calls can
 * be chained before show(). Each show() rebuilds the panel from whatever custom view is current at
 * that moment, so setCustomView() must come first.
 */
package com.iqiyi.wow;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.wow.debug.R;

public class DebugDialog extends Dialog {
    RelativeLayout animateLayout;

    RelativeLayout outsideLayout;

    LinearLayout contentLayout;

    View customView;

    Context context;

    @SuppressLint("ClickableViewAccessibility")
    public DebugDialog(@NonNull Context context) {
        // The translucent no-title theme lets the outside layout act as the backdrop. The soft
        // keyboard starts hidden, and the window resizes when the keyboard opens.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        setContentView(R.layout.p_debug_layout_dialog_debug);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        outsideLayout = findViewById(R.id.rlOutsideBackground);
        animateLayout = findViewById(R.id.rlParentForAnimate);
        contentLayout = findViewById(R.id.llContent);
    }

    public DebugDialog setContentColor(int color) {
        // The panel's background must be a GradientDrawable from the layout, otherwise this cast
        // throws. A null background is skipped.
        GradientDrawable drawable = (GradientDrawable) contentLayout.getBackground();
        if (drawable != null) {
            drawable.setColor(color);
        }
        return this;
    }

    public DebugDialog setHorizontalMargin(int leftMargin, int rightMargin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // Top and bottom margins are reset to 0, and the cast assumes the panel sits in a
        // RelativeLayout.
        params.setMargins(leftMargin, 0, rightMargin, 0);
        contentLayout.setLayoutParams(params);
        return this;
    }


    public DebugDialog setCustomView(View view) {
        // A null view is ignored, so an earlier custom view stays in place.
        if (view != null) {
            this.customView = view;
        }
        return this;
    }

    public void dismissWithKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is hidden through the panel's window token before the fade starts, so
            // it does not linger during the 200 ms fade.
            imm.hideSoftInputFromWindow(this.contentLayout.getWindowToken(), 0);
        }
        fadeOutAndDismiss();
    }

    public DebugDialog setOutsideColor(int color) {
        outsideLayout.setBackgroundColor(color);
        return this;
    }

    void fadeIn() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(200);
        outsideLayout.startAnimation(alphaAnimation);
    }

    void fadeOutAndDismiss() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissal waits for the fade to end, so the dialog stays on screen for those 200
                // ms.
                DebugDialog.this.dismiss();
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
            // With no custom view, an empty TextView fills the panel.
            customView = new TextView(context);
        }

        // Clearing old children keeps repeated show() calls from adding the same view again.
        // addView would fail for a view that already has this parent.
        if (contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(customView, params);
        // The window is shown before the fade starts, so the animation runs on an attached view.
        super.show();
        fadeIn();
    }
}
