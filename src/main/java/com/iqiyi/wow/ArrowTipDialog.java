/*
 * Shows a tip bubble in a translucent dialog: a caller's view sits in a rounded content box next
 * to a small triangle that points at an anchor point. The constructor inflates the layout, builds
 * the dialog and applies defaults; setters then pick the side, colours, margins and animation
 * flags, and show adds the content view and opens the dialog. Each global layout pass calls
 * updatePosition, which centres the triangle on anchorLocation and slides the content box beside
 * it, clamped to the screen. Outside touches, or dismissIfShowing, run the chosen hide animation
 * before the dialog closes.
 */
package com.iqiyi.wow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.wow.debug.R;

import java.util.ArrayList;
import java.util.List;

public class ArrowTipDialog {

    /**
     * Built once in init; the pre-JELLY_BEAN_MR1 branch of dismissScaleAnimation sets it to null,
     * which the null checks in show, dismissIfShowing and the outside listener then honour.
     */
    Dialog dialog;

    Context context;
    DismissCallback dismissCallback;
    ShowCallback showCallback;

    RelativeLayout animateLayout;
    RelativeLayout outsideLayout;
    LinearLayout contentLayout;

    ImageView triangleView;
    View contentView;

    /**
     * Point (x, y) where the triangle's centre goes; updatePosition reads it on every layout pass
     * and centerVertically writes its y in place.
     */
    int[] anchorLocation; //位置
    /**
     * Set only through setMode: 0 puts the content box above the point, 1 below it, 2 to its left
     * and 3 to its right, as updatePosition lays them out.
     */
    int mode; //气泡方向
    boolean outsideTouchable; //外部可点击
    int backgroundColor; //背景色

    boolean triangleInset;
    boolean autoDismiss;
    /**
     * Raw value given to setMode, kept even when it was out of range and mode fell back to 1.
     */
    int requestedMode;

    boolean fadeEnabled;
    AnimatorSet showAnimators, hideAnimators;
    List<Animator> showAnimatorList, hideAnimatorList;

    /**
     * Runs on every touch event that reaches the outside layer while outsideTouchable is set;
     * returning false leaves the event unconsumed.
     */
    final View.OnTouchListener outsideTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (outsideTouchable && dialog != null) {
                dismissWithAnimation();
            }
            return false;
        }
    };

    public interface ShowCallback {
        void onShown();
    }

    public interface DismissCallback {
        void onDismissed();
    }

    /**
     * These fields are set before init because init runs applyDefaults and registers the layout
     * listener, and both rely on them being in place.
     */
    public ArrowTipDialog(Context context) {
        triangleInset = false;
        autoDismiss = false;
        anchorView = null;
        anchorScreenLocation = new int[2];
        useOvershootShow = false;
        useScaleHide = false;
        useAlphaShow = false;
        useScaleDismiss = false;
        showTriangle = true;

        init(context);
    }

    /**
     * On KitKat and above, ORs a fixed flag bit into the window's attributes and writes them back;
     * older versions leave the window as it is.
     */
    public static void setTranslucentStatus(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= 0x04000000;
            window.setAttributes(winParams);
        }
    }

    /**
     * setMode(7) stores 7 in requestedMode but lays out like setMode(1), since any value outside
     * 0..3 falls back to 1.
     */
    public ArrowTipDialog setMode(int mode) {
        requestedMode = mode;
        if (mode != 1 && mode != 0 && mode != 2 && mode != 3) {

            this.mode = 1;
        } else {

            this.mode = mode;
        }

        switch (this.mode) {
            case 0:
                // Modes 0 and 1 build an ArrowDrawable from the popup colour resource and the
                // triangle view's measured width; modes 2 and 3 use prebuilt drawables.
                ArrowDrawable drawableUp = new ArrowDrawable(triangleView.getResources().getColor(R.color.p_debug_popup_window_bg), 3, triangleView.getMeasuredWidth(), false);
                triangleView.setBackground(drawableUp);
                break;
            case 1:
                ArrowDrawable drawableDown;
                // triangleInset is read only here, so it affects the arrow only if it is set
                // before setMode runs.
                if (triangleInset) {
                    drawableDown = new ArrowDrawable(triangleView.getResources().getColor(R.color.p_debug_popup_window_bg), 1, triangleView.getMeasuredWidth(), true);
                } else {
                    drawableDown = new ArrowDrawable(triangleView.getResources().getColor(R.color.p_debug_popup_window_bg), 1, triangleView.getMeasuredWidth(), false);
                }
                triangleView.setBackground(drawableDown);
                break;
            case 2:
                triangleView.setBackgroundResource(R.drawable.p_debug_triangle_left);
                break;
            case 3:
                triangleView.setBackgroundResource(R.drawable.p_debug_triangle_right);
                break;
        }
        // Resetting the box background replaces its drawable, so the stored colour is applied
        // again right after or the box would lose it.
        contentLayout.setBackgroundResource(R.drawable.p_debug_round_corner_bg);
        setContentColor(backgroundColor);

        return this;
    }

    /**
     * Sets the left and right margins and zeroes top and bottom; updatePosition reads these
     * margins as the screen-edge gaps when it clamps the box.
     */
    public ArrowTipDialog setMargins(int left, int right) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        params.setMargins(left, 0, right, 0);
        contentLayout.setLayoutParams(params);
        return this;
    }

    public ArrowTipDialog setAnchorView(View view) {
        // The view given here is the tip's content, which show adds and centerVertically measures.
        if (view != null) {
            this.contentView = view;
        }
        return this;
    }

    public ArrowTipDialog setFullWidth(boolean fullWidth) {
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        layoutParams.width = fullWidth ? -1 : -2;
        contentLayout.setLayoutParams(layoutParams);
        return this;
    }

    /**
     * Stores the array itself, so centerVertically's write and any later edit by the caller reach
     * the next layout pass.
     */
    public ArrowTipDialog setAnchorLocation(int[] anchorLocation) {
        this.anchorLocation = anchorLocation;
        return this;
    }

    /**
     * Called once from init. setMode runs before setContentColor, so the box first takes colour 0
     * and then blue; the margins are 24 pixels on each side.
     */
    void applyDefaults() {
        setAnchorLocation(new int[]{0, 0})
                .setMode(1)
                .setOutsideTouchable(true)
                .setContentColor(Color.BLUE)
                .setFullWidth(true)
                .setMargins(24, 24);
    }

    void init(Context context) {
        this.context = context;
        // The context is cast to Activity here and in isFullScreen, so it must be an Activity.
        LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.p_debug_layout_dialog, null);

        // Positions depend on measured sizes, so they are recomputed after every layout pass, when
        // widths and heights are known.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updatePosition(anchorLocation);
            }
        });


        outsideLayout = (RelativeLayout) view.findViewById(R.id.rlOutsideBackground);
        animateLayout = (RelativeLayout) view.findViewById(R.id.rlParentForAnimate);
        setOutsideTouchable(true);

        triangleView = (ImageView) view.findViewById(R.id.ivTriangle);
        contentLayout = (LinearLayout) view.findViewById(R.id.llContent);

        // The dialog theme follows the host Activity: full-screen only when the host window has
        // FLAG_FULLSCREEN.
        dialog = new Dialog(context, isFullScreen() ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen : android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(view);

        setTranslucentStatus(dialog.getWindow());
        // Runs on every dismissal path, animated or immediate, so dismissCallback fires once per
        // dismissal.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dismissCallback != null) {
                    dismissCallback.onDismissed();
                }
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {


                if (showCallback != null) {
                    showCallback.onShown();
                }
            }
        });

        showAnimators = new AnimatorSet();
        hideAnimators = new AnimatorSet();

        showAnimatorList = new ArrayList<>();
        hideAnimatorList = new ArrayList<>();

        // Runs last, because its setters need the views and the dialog found and built above.
        applyDefaults();
    }

    public ArrowTipDialog show() {
        if (dialog != null) {
            // Without a content view, an empty TextView is shown.
            if (contentView == null) {
                contentView = new TextView(context);
            }
            // Removing the old children first detaches a content view added by an earlier show, so
            // adding the same view again does not fail for already having a parent.
            if (contentLayout.getChildCount() > 0) {
                contentLayout.removeAllViews();
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            contentLayout.addView(contentView, params);

            dialog.show();
            // Runs after dialog.show so the views it animates are attached.
            showWithAnimation();
        }
        return this;
    }

    public ArrowTipDialog setOutsideColor(int backgroundColor) {
        outsideLayout.setBackgroundColor(backgroundColor);
        return this;
    }

    /**
     * Stores the flag and attaches or detaches the outside listener to match.
     */
    public ArrowTipDialog setOutsideTouchable(boolean remove) {
        this.outsideTouchable = remove;

        outsideLayout.setOnTouchListener(remove ? outsideTouchListener : null);

        return this;
    }

    /**
     * Places the triangle first and then the box, because the box's position is computed from the
     * triangle's.
     */
    void updatePosition(int[] location) {
        float offset;
        // Unless the host is full screen, the status-bar height is taken off every y value.
        if (isFullScreen()) {
            offset = 0;
        } else {
            offset = getStatusBarHeight();
        }

        // Centres the triangle on the point: for point (500, 800), a 40x20 triangle and a 60 px
        // offset, X = 480 and Y = 800 - 10 - 60 = 730.
        triangleView.setX(location[0] - triangleView.getWidth() / 2);
        triangleView.setY(location[1] - triangleView.getHeight() / 2 - offset);


        // This switch sets the box's position across the arrow: mode 0 puts its bottom edge at the
        // triangle's top, 1 its top at the triangle's bottom, 2 its right edge at the triangle's
        // left and 3 its left edge at the triangle's right.
        switch (mode) {
            case 0:
                contentLayout.setY(location[1] - contentLayout.getHeight() - offset - triangleView.getHeight() / 2);
                break;
            case 1:
                contentLayout.setY(location[1] - triangleView.getHeight() / 2 - offset + triangleView.getHeight());
                break;
            case 2:
                contentLayout.setX(location[0] - contentLayout.getWidth() - triangleView.getWidth() / 2);
                break;
            case 3:
                contentLayout.setX(location[0] + triangleView.getWidth() / 2);
                break;
        }


        // This switch sets the other axis, centring the box on the triangle unless it would cross
        // a margin.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        int finalPos;
        int leftRightSpaceLeft;
        int leftRightSpaceRight;
        switch (mode) {
            case 0:
            case 1:
                // Example on a 1080 px wide screen with 24 px margins and a 400 px box: triangle
                // centre 540 gives 516 px of room on each side, 200 fits, so x = 340; centre 1000
                // gives left 976 and right 56, so the box sticks to the right edge at 1080 - 424 =
                // 656.
                int triCenter = (int) (triangleView.getX() + triangleView.getWidth() / 2);
                int contentWidth = contentLayout.getWidth();
                leftRightSpaceRight = getScreenWidth() - triCenter;
                // This equals triCenter, the room from the left screen edge.
                leftRightSpaceLeft = getScreenWidth() - leftRightSpaceRight;
                leftRightSpaceLeft -= params.leftMargin;
                leftRightSpaceRight -= params.rightMargin;
                if (contentWidth / 2 <= leftRightSpaceLeft && contentWidth / 2 <= leftRightSpaceRight) {
                    finalPos = triCenter - contentWidth / 2;
                } else if (leftRightSpaceLeft <= leftRightSpaceRight) {
                    finalPos = params.leftMargin;
                } else {
                    finalPos = getScreenWidth() - (contentWidth + params.rightMargin);
                }
                contentLayout.setX(finalPos);
                break;
            case 2:
            case 3:
                // Without an anchor view the tip centres on the anchor location, as with the triangle.
                if (!showTriangle && anchorView != null) {
                    int[] xy = new int[2];
                    anchorView.getLocationOnScreen(xy);
                    float y = xy[1] + anchorView.getHeight() / 2f;
                    int contentHeight = contentLayout.getHeight();
                    int contentWidth1 = contentLayout.getWidth();
                    // The box's right edge meets the anchor view's left edge and its middle lines
                    // up with the anchor view's vertical centre.
                    contentLayout.setX(xy[0] - contentWidth1);
                    contentLayout.setY(y - contentHeight / 2f);
                } else {
                    // Here leftRightSpaceLeft holds the room below the triangle and
                    // leftRightSpaceRight the room above. Example on an 1800 px high area with
                    // zero margins: centre 100 and a 600 px box leave 100 above, less than half of
                    // 600, and more room below, so y = 0.
                    triCenter = (int) (triangleView.getY() + triangleView.getHeight() / 2);
                    int contentHeight = contentLayout.getHeight();
                    int contentHeightHalf = contentHeight / 2;
                    leftRightSpaceLeft = getScreenHeight() - triCenter;
                    leftRightSpaceRight = triCenter - params.topMargin;
                    leftRightSpaceLeft -= params.bottomMargin;
                    if (contentHeightHalf <= leftRightSpaceRight && contentHeightHalf <= leftRightSpaceLeft) {
                        finalPos = triCenter - contentHeightHalf;
                    } else if (leftRightSpaceRight <= leftRightSpaceLeft) {
                        finalPos = params.topMargin;
                    } else {
                        finalPos = getScreenHeight() - (contentHeight + params.topMargin);
                    }
                    contentLayout.setY(finalPos);
                }
                break;
        }
    }

    /**
     * The colour is stored so setMode can apply it again after resetting the background; the
     * background must be a GradientDrawable for the cast.
     */
    public ArrowTipDialog setContentColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        GradientDrawable background = (GradientDrawable) contentLayout.getBackground();
        if (background != null) {
            background.setColor(backgroundColor);
        }
        return this;
    }

    boolean showTriangle;

    /**
     * Visibility changes only for false; the flag also steers updatePosition's side modes to the
     * anchor-view branch when anchorView is set.
     */
    public ArrowTipDialog setShowTriangle(boolean show) {
        showTriangle = show;
        if (!show) {
            triangleView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Priority is overshoot scale, then scale with fade, then plain fade; with no flag set it
     * calls dialog.show with no animation.
     */
    void showWithAnimation() {
        if (useOvershootShow) {
            showScaleAnimation();
        } else if (useAlphaShow) {
            showScaleAlphaAnimation();
        } else if (fadeEnabled) {
            showFadeAnimation();
        } else {
            dialog.show();
        }
    }

    public ArrowTipDialog setFadeMode(boolean fade) {
        fadeEnabled = fade;
        return this;
    }

    /**
     * Priority is scale to zero, then scale with fade, then plain fade; with no flag set the
     * dialog closes at once.
     */
    @SuppressLint({"NewApi"})
    void dismissWithAnimation() {
        if (useScaleHide) {
            dismissScaleAnimation();
        } else if (useScaleDismiss) {
            dismissScaleAlpha();
        } else if (fadeEnabled) {
            dismissFadeAnimation();
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Does nothing if the dialog was never shown, is already closed or was set to null.
     */
    public void dismissIfShowing() {
        if (dialog != null && dialog.isShowing()) {
            dismissWithAnimation();
        }
    }

    /**
     * The four flags pick the show and hide effects and all start false in the constructor;
     * anchorView supplies the pivot for the scale effects.
     */
    View anchorView;
    /**
     * Filled by showScaleAnimation and read again by dismissScaleAnimation, so both scale about
     * the same screen point.
     */
    int[] anchorScreenLocation;
    boolean useOvershootShow;
    boolean useScaleHide;
    boolean useAlphaShow;
    boolean useScaleDismiss;

    /**
     * Fades the outside layer in over 200 ms while the animated layer grows from 40% to full size
     * over 250 ms with a slight overshoot.
     */
    void showScaleAnimation() {

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(200);
        outsideLayout.startAnimation(alphaAnimation);

        if (anchorView != null) {
            anchorView.getLocationOnScreen(anchorScreenLocation);
        }
        // measure(0, 0) gives the anchor view's natural size; the pivot is its horizontal centre
        // and its top edge in mode 0, otherwise its bottom edge.
        anchorView.measure(0, 0);
        float pivotX = anchorView.getMeasuredWidth() / 2;
        float pivotY = mode == 0
                ? 0
                : anchorView.getMeasuredHeight();

        ScaleAnimation animation = new ScaleAnimation(0.4f, 1.0f, 0.4f, 1.0f, Animation.ABSOLUTE, anchorScreenLocation[0] + pivotX, Animation.ABSOLUTE, anchorScreenLocation[1] + pivotY);
        animation.setDuration(250);
        animation.setInterpolator(new OvershootInterpolator(1.0f));
        // Keeps the full-size end state once the animation finishes.
        animation.setFillAfter(true);
        animateLayout.startAnimation(animation);

    }

    /**
     * Reuses the anchor's cached location and measured size from the show step, shrinks the layer
     * to nothing in 150 ms, then fades the outside layer for 250 ms and only then closes the
     * dialog.
     */
    void dismissScaleAnimation() {

        float pivotX = anchorView.getMeasuredWidth() / 2;
        float pivotY = mode == 0 ? 0 : anchorView.getMeasuredHeight();
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f, Animation.ABSOLUTE, anchorScreenLocation[0] + pivotX, Animation.ABSOLUTE, anchorScreenLocation[1] + pivotY);
        scaleAnimation.setDuration(150);
        scaleAnimation.setFillAfter(true);
        animateLayout.startAnimation(scaleAnimation);

        final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
        alphaAnimation.setDuration(250);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                outsideLayout.startAnimation(alphaAnimation);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {


                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The dialog is closed only while the context is an Activity; from
                        // JELLY_BEAN_MR1 on, a destroyed Activity is checked first.
                        if (context != null && context instanceof Activity) {
                            Activity activity = (Activity) context;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                                if (!activity.isDestroyed()) {
                                    dialog.dismiss();
                                }
                            } else {

                                // Older versions cannot check for a destroyed Activity, so any
                                // exception from dismiss is caught and the dialog reference is
                                // dropped either way.
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {

                                } finally {
                                    dialog = null;
                                }

                            }
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height of the usable area: the display height minus the status bar unless the host is full
     * screen.
     */
    int getScreenHeight() {
        int off = isFullScreen() ? 0 : getStatusBarHeight();
        return context.getResources().getDisplayMetrics().heightPixels - off;
    }

    /**
     * Looks up the platform dimension named status_bar_height and returns 0 when the lookup finds
     * nothing.
     */
    int getStatusBarHeight() {
        int n = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (n <= 0) {
            return 0;
        }

        return context.getResources().getDimensionPixelSize(n);
    }

    /**
     * True when the host Activity's window carries FLAG_FULLSCREEN.
     */
    public boolean isFullScreen() {

        return (((Activity) context).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    /**
     * Grows from 40% to full size while fading in over 150 ms, pivoting on the anchor view's
     * centre; the set shares one interpolator.
     */
    void showScaleAlphaAnimation() {
        anchorView.measure(0, 0);
        contentLayout.measure(0, 0);
        int[] xy = new int[2];
        anchorView.getLocationOnScreen(xy);
        float pivotX = anchorView.getMeasuredWidth() / 2f;
        float pivotY = anchorView.getMeasuredHeight() / 2f;
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.4f, 1.0f, 0.4f, 1.0f, Animation.ABSOLUTE, xy[0] + pivotX, Animation.ABSOLUTE, xy[1] + pivotY);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        set.setDuration(150);
        animateLayout.startAnimation(set);
    }

    /**
     * Reverses showScaleAlphaAnimation over 200 ms and closes the dialog when the set ends, so the
     * effect is visible before the window goes.
     */
    void dismissScaleAlpha() {
        anchorView.measure(0, 0);
        contentLayout.measure(0, 0);
        int[] xy = new int[2];
        anchorView.getLocationOnScreen(xy);
        float pivotX = anchorView.getMeasuredWidth() / 2f;
        float pivotY = anchorView.getMeasuredHeight() / 2f;
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.4f, 1.0f, 0.4f, Animation.ABSOLUTE, xy[0] + pivotX, Animation.ABSOLUTE, xy[1] + pivotY);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        set.setDuration(200);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dialog.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animateLayout.startAnimation(set);
    }

    /**
     * Fades only the outside layer in over 200 ms.
     */
    void showFadeAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(200);
        outsideLayout.startAnimation(alphaAnimation);

    }

    /**
     * Fades the outside layer out over 200 ms and closes the dialog only when the fade ends.
     */
    void dismissFadeAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dialog.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        outsideLayout.startAnimation(alphaAnimation);
    }

    /**
     * Needs a content view from setAnchorView and an anchor location array, and changes only the y
     * value of that array.
     */
    public ArrowTipDialog centerVertically() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        contentView.measure(0, 0);
        // Example: on a 1920 px high display with a 200 px tall content view, y becomes 960 - 100
        // = 860.
        anchorLocation[1] = dm.heightPixels / 2 - contentView.getMeasuredHeight() / 2;

        return this;
    }
}
