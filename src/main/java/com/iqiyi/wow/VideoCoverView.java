/*
 * Overlays a cover image on a background view and animates the image's rectangle between a
 * recorded ViewLocation and another position. show() stores the starting location, the listener
 * and the fade flag, then loadCover places the image at that location and hides it. expand,
 * expandTo and showAtPosition build a ValueAnimator through createAnimator, which rewrites the
 * image's margins and size on each frame. Its start and end callbacks switch the image and
 * background visibility, fade the background through fadeCover when fading is on, and report each
 * phase to the CoverListener. The animating and pendingHide flags let dismissCover wait until a
 * running animation ends before hiding the image.
 */
package com.iqiyi.wow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.libraries.utils.ViewUtil;

public class VideoCoverView extends FrameLayout{


    /**
     * Length in milliseconds of the geometry animation built by createAnimator; the two durations
     * below are used only for the background fades in fadeCover.
     */
    protected static final int ANIM_DURATION = 300;
    protected static final int SHOW_DURATION = 300;

    protected static final int HIDE_DURATION = 300;
    /**
     * Property names that key the PropertyValuesHolder entries; applyAnimatedValues reads the same
     * names back with getAnimatedValue.
     */
    public static final String KEY_TOP = "top";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_ALPHA = "alpha";
    public static final String KEY_LEFT = "left";

    @BindView(R.id.v_cover_bg)
    View coverBg;
    @BindView(R.id.dv_cover)
    SimpleDraweeView coverImage;
    /**
     * Rectangle the cover starts from after show(); expandTo replaces it, and every animate method
     * returns false while it is null.
     */
    protected ViewLocation position;
    protected CoverListener listener;
    protected String coverUrl;
    /**
     * When true the background fades in and out with fadeCover; when false it is hidden directly
     * with GONE and fadeCover does nothing.
     */
    protected boolean animateEnabled = false;

    /**
     * True from the geometry animator's start callback to its end callback; dismissCover checks it
     * to choose between hiding now and deferring.
     */
    protected boolean animating = false;

    /**
     * Set by dismissCover during an animation and cleared by whichever end handler finally hides
     * the image.
     */
    protected boolean pendingHide = false;

    public VideoCoverView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public VideoCoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The layout must be inflated into this view before ButterKnife.bind, because the bound views
     * exist only after inflation.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_video_cover, this);
        ButterKnife.bind(this);
    }

    /**
     * Holders must include int values for KEY_TOP, KEY_HEIGHT, KEY_WIDTH and KEY_LEFT, or the
     * unboxing in applyAnimatedValues fails on a null value. The appear flag picks which
     * visibility and fade steps the callbacks run and is passed on to the listener.
     */
    protected Animator createAnimator(View view, boolean appear, PropertyValuesHolder... valuesHolders){
        ValueAnimator animator = new ValueAnimator();
        animator.setValues(valuesHolders);
        animator.setDuration(ANIM_DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyAnimatedValues(view, animation);
                if(listener != null){
                    listener.onAnimationUpdate2(animation);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(listener != null){
                    listener.onAnimationEnd2(appear);
                }
                // After an appearing run, the background either starts fading out or, without
                // fading, is removed at once.
                if (appear) {
                    if(animateEnabled){
                        hideCover();
                    }else {
                        if(coverBg != null) {
                            coverBg.setVisibility(GONE);
                        }
                    }
                }
                // With fading on, this branch is skipped and the end handler in fadeCover clears
                // pendingHide instead.
                if (!animateEnabled && pendingHide) {
                    ViewUtil.setVisibility(coverImage, GONE);
                    pendingHide = false;
                }
                animating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if(listener != null){
                    listener.onAnimationStart2(appear);
                }
                // loadCover leaves the image GONE, so it has to be made visible here or the
                // animation would run unseen.
                view.setVisibility(VISIBLE);
                if (appear) {
                    if(coverImage != null && coverImage.getVisibility() == GONE) {
                        coverImage.setVisibility(VISIBLE);
                    }
                    coverBg.setVisibility(VISIBLE);
                    if(animateEnabled){
                        fadeCover(true, HIDE_DURATION, false);
                    }
                } else {
                    if(coverImage != null && coverImage.getVisibility() == GONE){
                        coverImage.setVisibility(VISIBLE);
                    }
                    // A disappearing run fades the background out while the image moves and
                    // resizes toward the stored position.
                    hideCover();
                }
                animating = true;
            }
        });

        return animator;
    }

    /**
     * The layout params are cast to MarginLayoutParams, so the view's parent must supply margin
     * params, as this FrameLayout does. For example, with top going from 100 to 0, the symmetric
     * accelerate-decelerate curve gives fraction 0.5 at half time, so topMargin becomes 50.
     */
    protected void applyAnimatedValues(@NonNull View view, ValueAnimator animator){
        int top = (int)animator.getAnimatedValue(KEY_TOP);
        int height = (int)animator.getAnimatedValue(KEY_HEIGHT);
        int width = (int)animator.getAnimatedValue(KEY_WIDTH);
        int left = (int)animator.getAnimatedValue(KEY_LEFT);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = top;
        params.height = height;
        params.leftMargin = left;

        params.width = width;
        view.setLayoutParams(params);
    }

    /**
     * Reads position, so show() must be given a non-null location. The image is placed at that
     * rectangle and hidden until an animation start callback shows it again.
     */
    void loadCover(String cover){
        this.coverUrl = cover;
        if (coverImage != null) {
            coverImage.setImageURI(cover);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) coverImage.getLayoutParams();
            params.leftMargin = position.left;
            params.topMargin = position.top;
            params.width = position.width;
            params.height = position.height;
            coverImage.setLayoutParams(params);
            coverImage.setVisibility(GONE);
        }
        if(!animateEnabled){
            coverBg.setVisibility(GONE);
        }
    }

    /**
     * The fields are assigned before loadCover because loadCover reads position and
     * animateEnabled.
     */
    public void show(String url, boolean anim, ViewLocation from, CoverListener listener){
        this.position = from;
        this.listener = listener;
        this.animateEnabled = anim;
        loadCover(url);
        if(listener != null){
            listener.onShow();
        }
    }

    /**
     * Animates the background alpha from 0 to 1 when show is true, otherwise from 1 to 0. When
     * hide is true the background is set to GONE at the end, and any deferred image hide is
     * carried out.
     */
    protected void fadeCover(boolean show, int duration, final boolean hide) {
        if (coverBg == null || !animateEnabled) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(coverBg, "alpha", show ? 0 : 1, show ? 1 : 0);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                coverBg.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (hide) {
                    coverBg.setVisibility(GONE);
                }
                if (pendingHide) {
                    ViewUtil.setVisibility(coverImage, GONE);
                    pendingHide = false;
                }
            }
        });
        animator.start();

    }


    /**
     * Runs a disappearing animation from the image's current margins and size back to the stored
     * position.
     */
    public boolean expand(){
        return animateToPosition();
    }

    /**
     * Runs an appearing animation from the stored position to the given rectangle; returns false
     * when no position was recorded.
     */
    protected boolean  animateToRect(int top, int left, int width, int height){
        if(position == null){
            return false;
        }
        PropertyValuesHolder valuesHolderTop = PropertyValuesHolder.ofInt(KEY_TOP, position.top, top);
        PropertyValuesHolder valuesHolderHeight = PropertyValuesHolder.ofInt(KEY_HEIGHT, position.height, height);
        PropertyValuesHolder valuesHolderLeft = PropertyValuesHolder.ofInt(KEY_LEFT,position.left, left);
        PropertyValuesHolder valuesHolderAlpha = PropertyValuesHolder.ofFloat(KEY_ALPHA, 0, 1);
        PropertyValuesHolder valuesHolderWidth = PropertyValuesHolder.ofInt(KEY_WIDTH,position.width, width);
        createAnimator(coverImage, true, valuesHolderTop, valuesHolderHeight, valuesHolderLeft, valuesHolderAlpha, valuesHolderWidth).start();

        return true;
    }


    /**
     * Replacing position changes where the disappearing animation ends; passing null clears it and
     * makes the call return false.
     */
    public boolean expandTo(ViewLocation to){
        this.position = to;
        return animateToPosition();
    }

    /**
     * The start rectangle comes from the image's current layout params. For example, an image at
     * top 0 and height 800 with position top 300 and height 200 shrinks and moves down to that
     * smaller rectangle.
     */
    boolean animateToPosition(){
        if(position == null){
            return false;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) coverImage.getLayoutParams();
        int top = lp.topMargin;
        int height = lp.height;
        int left = lp.leftMargin;
        int width = lp.width;

        PropertyValuesHolder valuesHolderTop = PropertyValuesHolder.ofInt(KEY_TOP, top, position.top);
        PropertyValuesHolder valuesHolderHeight = PropertyValuesHolder.ofInt(KEY_HEIGHT, height, position.height);
        PropertyValuesHolder valuesHolderLeft = PropertyValuesHolder.ofInt(KEY_LEFT, left, position.left);
        PropertyValuesHolder valuesHolderAlpha = PropertyValuesHolder.ofFloat(KEY_ALPHA, 1, 0);
        PropertyValuesHolder valuesHolderWidth = PropertyValuesHolder.ofInt(KEY_WIDTH, width, position.width);
        createAnimator(coverImage, false, valuesHolderTop, valuesHolderHeight, valuesHolderLeft, valuesHolderAlpha, valuesHolderWidth).start();
        return true;
    }

    public boolean showAtPosition(ViewLocation to){
        if(to == null){
            return false;
        }
        return animateToRect(to.top, to.left, to.width, to.height);
    }

    /**
     * Fades the background out and then sets it to GONE.
     */
    protected void hideCover() {
        fadeCover(false, SHOW_DURATION, true);
    }


    /**
     * While the geometry animator runs, hiding is only flagged, so the end callbacks can hide the
     * image after the visibility changes they make.
     */
    public void dismissCover(){
        if (animating) {
            pendingHide = true;
        } else {
            ViewUtil.setVisibility(coverImage, View.GONE);
        }
    }

    /**
     * Changes only the image source; the layout and visibility are left as they are.
     */
    public void setCover(String cover){
        if(coverImage != null) {
            coverImage.setImageURI(cover);
        }
    }

    /**
     * Gets show() and every phase of the geometry animator; appear tells whether the run came from
     * showAtPosition (true) or from expand/expandTo (false).
     */
    public interface CoverListener{
        void onShow();

        void onAnimationUpdate2(ValueAnimator animator);

        void onAnimationStart2(boolean appear);

        void onAnimationEnd2(boolean appear);
    }
}
