package org.velreren.basecard.common.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * The card framework's image view: a plain ImageView that loads its image through the app's
 * image pipeline, keeping the load in step with the view's window.
 */
public class BaseImageView extends ImageView {

    protected ImageControllerListener controllerListener;
    DraweeHolder<GenericDraweeHierarchy> mDraweeHolder;

    public BaseImageView(Context context) {
        this(context, null);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Reads the subclass's own attributes; the base has none. */
    protected void parseAttributes(Context context, AttributeSet attrs) {
    }

    /**
     * Which of the two sides are laid out as wrap_content (width first); the image then sizes the
     * view on that side.
     */
    public Pair<Boolean, Boolean> checkWrapContent(ViewGroup.LayoutParams layoutParams) {
        if (layoutParams == null) {
            return new Pair<>(false, false);
        }
        return new Pair<>(layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT,
                layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Loads the image at uri (null clears it); the listener hears how the load goes. */
    public void loadImage(Uri uri, Object callerContext, ControllerListener<ImageInfo> listener) {
        if (mDraweeHolder == null) {
            mDraweeHolder = DraweeHolder.create(new GenericDraweeHierarchyBuilder(getResources()).build(), getContext());
            if (isAttachedToWindow()) {
                mDraweeHolder.onAttach();
            }
        }
        mDraweeHolder.setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setCallerContext(callerContext)
                .setControllerListener(listener)
                .setOldController(mDraweeHolder.getController())
                .build());
        setImageDrawable(mDraweeHolder.getTopLevelDrawable());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mDraweeHolder != null) {
            mDraweeHolder.onAttach();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mDraweeHolder != null) {
            mDraweeHolder.onDetach();
        }
        super.onDetachedFromWindow();
    }
}
