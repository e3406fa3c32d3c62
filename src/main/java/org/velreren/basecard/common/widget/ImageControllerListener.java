package org.velreren.basecard.common.widget;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * The listener that a card image view loads its images with: it hears when an image is set and
 * passes every event on to the caller's own listener, if it has one.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ImageControllerListener extends BaseControllerListener {

    ControllerListener mListener;

    public void setListener(ControllerListener<ImageInfo> listener) {
        mListener = listener;
    }

    /** An image has been set; tells the caller's listener. */
    public void onImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        if (mListener != null) {
            mListener.onFinalImageSet(id, imageInfo, animatable);
        }
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        onImageSet(id, (ImageInfo) imageInfo, animatable);
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
        if (mListener != null) {
            mListener.onSubmit(id, callerContext);
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        if (mListener != null) {
            mListener.onFailure(id, throwable);
        }
    }

    @Override
    public void onRelease(String id) {
        if (mListener != null) {
            mListener.onRelease(id);
        }
    }
}
