/*
 * GestureView that delegates open and close image transitions to a SmoothImageHelper created in
 * each constructor. Callers give the helper a source rectangle with transformTo and the bitmap
 * through setImageBitmap, then start a transition. While a transition runs, the helper draws the
 * frames and touch input is swallowed. imageAnimType selects which transition animateByType
 * starts.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.iqiyi.comment.ui.SmoothImageHelper;

public class SmoothImageView extends GestureView {
    int imageAnimType=0;
    SmoothImageHelper imageHelper;
    public SmoothImageView(Context context) {
        super(context);
        initHelper();
    }

    public SmoothImageView(Context context, AttributeSet attr) {
        super(context, attr);
        initHelper();
    }

    void initHelper() {
        imageHelper = new SmoothImageHelper(getContext(), this);
    }

    public void transformTo(int x, int y, int width, int height) {
        imageHelper.setImageRect(x, y, width, height);
    }

    public void resetTransform() {
        imageHelper.refreshBitmap();
    }

    public void animateOut() {
        imageHelper.startZoomOut();
    }

    /**
     * Type 1 animates in, type 3 animates out, and any other value does nothing.
     */
    public void animateByType() {
        if (imageAnimType == 1) {
            animateIn();
        } else if (imageAnimType == 3) {
            animateOut();
        }
    }

    /**
     * 以动画的形式显示控件
     */
    public void animateIn() {
        imageHelper.startZoomIn();
    }

    public void zoomIn() {
        imageHelper.startSlide();
    }

    public void zoomOut() {
        imageHelper.startRestore();
    }

    /**
     * Reports the helper's animating state.
     */
    public boolean isZoomed() {
        return imageHelper.isAnimating();
    }
    public void resetState() {
        imageHelper.resetState();
    }

    /** With no image to move, a pending open or close transition is dropped. */
    public void onLoadFailed() {
        imageHelper.cancelAnimation();
    }
    public void cancelAnimation() {
        imageHelper.cancelAnimation();
    }
    public boolean isCanceled() {
        return imageHelper.isCanceled();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // When draw2 returns false, the helper did not draw this frame and GestureView draws
        // normally.
        if (!imageHelper.draw2(canvas)) {
            super.onDraw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        // Consuming every event during a transition keeps gestures from moving the image
        // mid-animation.
        if (imageHelper.isAnimating()) {
            return true;
        }
        return super.onTouchEvent(ev);
    }


    public void setImageAnimType(int type) {
        imageAnimType=type;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Each bitmap set here also goes to the helper, so the helper and GestureView are given
        // the same image.
        imageHelper.setBitmap(bm);
    }

    public void setIsGallery(boolean is) {
        imageHelper.setStatusBarOffset(is);
    }

    public void setOnTransformListener(SmoothImageHelper.OnAnimationEndListener connect) {
        imageHelper.addListener(connect);
    }
}
