/*
 * Shows a loading icon whose background frame animation runs only while the layout is visible and
 * attached. setVisibility and onAttachedToWindow go through setAnim to start or stop it, and
 * detaching stops it. onFinishInflate must run first, because it finds the icon and takes its
 * AnimationDrawable. Under DeviceInfo.useNewStyle, one-shot layout listeners place the icon.
 */
package com.iqiyi.paopao.middlecommon.ui.view.loadingview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iqiyi.paopao.base.utils.DeviceInfo;
import com.iqiyi.paopao.common.R;

public class CommonLoadingLayout extends LinearLayout{

    ImageView imageView;
    /**
     * Background of imageView, cast in onFinishInflate. It stays null in edit mode and before
     * inflation, so startAnim and stopAnim do nothing then.
     */
    AnimationDrawable animation;
    public CommonLoadingLayout(Context context) {
        super(context);
    }

    public CommonLoadingLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonLoadingLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void centerLayout(){
        if(DeviceInfo.useNewStyle) {
            setGravity(Gravity.CENTER);
            // Runs once after the next layout pass, then removes itself. Setting the top margin to
            // zero undoes the offset from onFinishInflate, so CENTER gravity alone places the
            // icon.
            this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    float topMargin = 0;

                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                    lp.setMargins(0, (int) topMargin, 0, 0);
                    imageView.setLayoutParams(lp);

                    CommonLoadingLayout.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    public void stopAnim(){
        if(animation != null){
            animation.stop();
        }
    }

    public void startAnim(){
        // Starts only when an animation exists and is idle, so repeated VISIBLE calls are
        // harmless.
        if(animation != null && !animation.isRunning()){
            animation.start();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Brings the animation in line with whatever visibility the view had while detached.
        setAnim(getVisibility());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(animation != null){
            stopAnim();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView)findViewById(R.id.iv_is_loading);
        if(DeviceInfo.useNewStyle) {
            setGravity(Gravity.CENTER_HORIZONTAL);
            // Example: a layout 600 px tall gives the icon a 120 px top margin. The listener then
            // removes itself, so later layouts keep that value.
            this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // push the loading icon down by a fifth of the layout height
                    float topMargin = CommonLoadingLayout.this.getHeight() * 1.0f / 5;

                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                    lp.setMargins(0, (int) topMargin, 0, 0);
                    imageView.setLayoutParams(lp);

                    CommonLoadingLayout.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
        if (isInEditMode()) {
            return;
        }
        // The icon's background must be an AnimationDrawable, or this cast throws.
        animation = (AnimationDrawable) imageView.getBackground();
    }


    void setAnim(int visibility){
        if( visibility == View.VISIBLE){
            startAnim();
        }else{
            stopAnim();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        setAnim(visibility);
    }
}
