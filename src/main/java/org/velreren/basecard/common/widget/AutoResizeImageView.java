/*
 * Image view that, when its scale type is CENTER_CROP, resizes one side of its layout params to
 * match the loaded image's aspect ratio so the image is not distorted. Every load goes through a
 * wrapping controller listener, which calls updateLayoutParams once the image is set; the caller's
 * listener is handed to that wrapper through setListener. showDeed selects which side stays fixed:
 * it comes from an XML attribute or setShowDeed, or is recomputed from the layout params whenever
 * setScaleType runs. While showDeed is non-zero, the inherited wrap-content check reports neither
 * side as wrap-content.
 */
package org.velreren.basecard.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

import org.velreren.basecard.common.R;
import org.velreren.basecard.common.utils.CardLog;

public class AutoResizeImageView extends BaseImageView
        implements org.velreren.basecard.common.pool.ItemFactory<android.view.View> {
    static String TAG = "AutoResizeImageView";

    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowDeed {
    }

    /**
     * FIXED_HEIGHT and WRAP_WIDTH both keep the height and derive the width; FIXED_WIDTH and
     * WRAP_HEIGHT keep the width and derive the height. Only the two fixed modes can come from
     * XML, and 0 means no resizing.
     */
    public static int DEED_FIXED_HEIGHT = 1;
    public static int DEED_FIXED_WIDTH = 2;

    public static int DEED_WRAP_WIDTH = 3;
    public static int DEED_WRAP_HEIGHT = 4;
    int showDeed;
    /**
     * Weak reference to this view, passed to updateLayoutParams from the listener callback.
     */
    WeakReference<ImageView> imageRef;
    public AutoResizeImageView(Context context) {
        this(context, null);
    }

    public AutoResizeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoResizeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
        imageRef = new WeakReference<>(this);
        // Wraps every load so the layout is corrected after the image arrives, whatever listener
        // the caller passes.
        controllerListener = new ImageControllerListener() {
            @Override
            public void onImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                super.onImageSet(id, imageInfo, anim);
                updateLayoutParams(imageInfo, imageRef);
            }

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                // The final-image event is cast to ImageInfo and sent into onImageSet, so resizing
                // follows a single path.
                onImageSet(id, (ImageInfo)imageInfo, animatable);
            }
        };
    }

    /**
     * Only CENTER_CROP views get a mode. Height 200 with width WRAP_CONTENT gives DEED_WRAP_WIDTH,
     * and width 300 with height WRAP_CONTENT gives DEED_WRAP_HEIGHT; any other pair, including
     * both sides fixed, gives 0.
     */
    public static int computeShowDeed(AutoResizeImageView view, int width, int height) {
        if (!view.isCenterCrop()) return 0;
        if (height > 0 && width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return DEED_WRAP_WIDTH;
        } else if (width > 0 && height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return DEED_WRAP_HEIGHT;
        } else {
            return 0;
        }
    }

    @Override
    public Pair<Boolean, Boolean> checkWrapContent(ViewGroup.LayoutParams layoutParams) {
        // With a mode set, the size is adjusted from the image itself, so neither side is reported
        // as wrap-content to the base class.
        if (showDeed != 0) {
            return new Pair<>(false, false);
        }
        return super.checkWrapContent(layoutParams);
    }

    void applyAttributes(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoResizeImageView);
            if (typedArray != null) {
                int showDeed = typedArray.getInt(R.styleable.AutoResizeImageView_showDeed, 0);
                // Any other value leaves showDeed unchanged.
                if (showDeed == DEED_FIXED_HEIGHT) {
                    setShowDeed(DEED_FIXED_HEIGHT);
                } else if (showDeed == DEED_FIXED_WIDTH) {
                    setShowDeed(DEED_FIXED_WIDTH);
                }
                typedArray.recycle();
            }
        }
    }

    @Override
    public void loadImage(@Nullable Uri uri, Object callerContext, ControllerListener<ImageInfo> listener) {
        // The caller's listener goes onto the wrapper, and the wrapper is what the base loader
        // receives.
        controllerListener.setListener(listener);
        super.loadImage(uri, callerContext, controllerListener);
    }


    /**
     * ScaleType 为CENTER CROP 时 需要根据图片的实际比例计算布局参数
     * 否则图片会变形
     */
    public void updateLayoutParams(@Nullable ImageInfo imageInfo, WeakReference<ImageView> imageRef) {
        ImageView imageView = imageRef.get();
        // Nothing is resized until an image and a drawable are present and the scale type is
        // CENTER_CROP; layout params must exist by then.
        if (imageView == null || imageInfo == null || !isCenterCrop()) return;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        Drawable drawable = getDrawable();
        if (drawable == null) return;
        float ra;
        float rv;
        float newLength;
        // Example: height 100 and width WRAP_CONTENT (-2) give rw -0.02, and a 400x200 image gives
        // rv 2.0, so the width becomes (int)(100 * 2.0 + 0.5) = 200.
        if (layoutParams.height > 0 && (showDeed == DEED_FIXED_HEIGHT || showDeed == DEED_WRAP_WIDTH)) {//固定高度 ，宽度自适应
            if (Float.compare(imageInfo.getHeight(), 0) == 0) {
                return;
            }
            ra = layoutParams.height;
            rv = 1.0f * imageInfo.getWidth() / imageInfo.getHeight();

            float rw = layoutParams.height == 0 ? 0 : 1.0f * layoutParams.width / layoutParams.height;
            CardLog.log(TAG, rw, "  v: ", rv);
            // The 0.1 tolerance skips relayout when the view already matches the ratio closely, so
            // repeated image sets don't keep requesting layout.
            if (Math.abs(rv - rw) > 0.1) {
                newLength = (int) (ra * rv + 0.5);
                layoutParams.width = (int) newLength;
            } else {
                return;
            }
        } else if (layoutParams.width > 0 && (showDeed == DEED_FIXED_WIDTH || showDeed == DEED_WRAP_HEIGHT)) {//固定宽度，高度自适应
            if (Float.compare(imageInfo.getWidth(), 0) == 0) {
                return;
            }
            ra = layoutParams.width;
            rv = 1.0f * imageInfo.getHeight() / imageInfo.getWidth();
            float rw = layoutParams.width == 0 ? 0 : 1.0f * layoutParams.height / layoutParams.width;
            CardLog.log(TAG, rw, "  v: ", rv);
            if (Math.abs(rv - rw) > 0.1) {
                newLength = (int) (ra * rv + 0.5);
                layoutParams.height = (int) newLength;
            } else {
                return;
            }
        } else {
            return;
        }
        // The changed params go straight to the superclass so that the new size is applied.
        super.setLayoutParams(layoutParams);
    }

    /**
     * Runs from setScaleType. Leaving CENTER_CROP keeps the old mode; otherwise the layout params
     * overwrite it, which replaces an XML mode with 0 when both sides are fixed.
     */
    void updateShowDeed() {
        if (!isCenterCrop()) return;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) return;
        showDeed = computeShowDeed(this, layoutParams.width, layoutParams.height);
    }

    boolean isCenterCrop() {
        return getScaleType() == ImageView.ScaleType.CENTER_CROP;
    }

    @Override
    public Drawable getDrawable() {
        return super.getDrawable();
    }

    public int getShowDeed() {
        return showDeed;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    /**
     * Setting layout params does not recompute showDeed; only setScaleType does.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        updateShowDeed();
    }


    /**
     * A redraw is requested only when the mode changes; the size itself changes only when the next
     * image is set.
     */
    public void setShowDeed(int showDeed){
        if(this.showDeed !=showDeed){
            this.showDeed = showDeed;
            invalidate();
        }
    }
}
