/*
 * Extends the React image view so that, when blur parameters or a bitmap size cap are set, it
 * builds its own Fresco image request and controller instead of the base one. A nine-patch
 * background name turns off image loading altogether. The setters only record state (blur map,
 * nine-patch name, cap, last single source). maybeUpdateView reads that state once the view is
 * dirty and has a nonzero size. Blurring happens in BlurPostprocessor, which downscales the
 * decoded bitmap, box-blurs it and applies a tint. The loading indicator drawable spins unless
 * rotation is disabled.
 */
package com.velreren.qyreact.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.drawable.AutoRotateDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.nativecode.NativeBlurFilter;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.fresco.ReactNetworkImageRequest;
import com.facebook.react.views.image.ReactImageView;
import com.facebook.react.views.imagehelper.ImageSource;
import com.facebook.react.views.imagehelper.ResourceDrawableIdHelper;
import com.velreren.baselib.utils.calc.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

import javax.annotation.Nullable;

public class QYReactImageView extends ReactImageView {

    public static String BLUR_RADIUS = "radius";
    public static String BLUR_SCALE = "scale";
    public static String BLUR_TINT_COLOR = "tintColor";

    /**
     * When non-null, maybeUpdateView takes the blur request path; it must hold radius, scale and
     * tintColor.
     */
    ReadableMap blurParams;
    /**
     * A non-empty value makes maybeUpdateView skip image loading entirely.
     */
    String ninePatchName;

    String loadingSource;
    boolean rotationDisabled;

    /**
     * Set only when the source array has exactly one entry; otherwise the previous value remains.
     */
    ImageSource imageSource;
    AbstractDraweeControllerBuilder controllerBuilder;
    Object callerContext;
    /**
     * 0 means no cap; with a positive cap maybeUpdateView requests a resized decode.
     */
    int maxBitmapSize = 0;

    public QYReactImageView(Context context, AbstractDraweeControllerBuilder controllerBuilder, @Nullable Object callerContext) {
        super(context, controllerBuilder, null, callerContext);
        this.controllerBuilder = controllerBuilder;
        this.callerContext = callerContext;
    }

    public void setBlurParams(ReadableMap blurParams) {
        this.blurParams = blurParams;
    }

    public void setNinePatchImage(String name) {
        this.ninePatchName = name;
        // getResourceId yields 0 for an unknown name, and setBackgroundResource(0) removes the
        // background.
        setBackgroundResource(getResourceId(name));
    }

    Integer getResourceId(String name) {
        int id = 0;
        if (name != null && !name.isEmpty()) {
            // Maps a name such as "Chat-Bubble" to "chat_bubble" to fit Android resource naming.
            String cleaned = name.toLowerCase().replace("-", "_");
            id = getResources().getIdentifier(cleaned, "drawable", getContext().getPackageName());
        }
        return id;
    }

    void updateLoadingDrawable() {
        if (loadingSource == null) return;
        Drawable drawable = ResourceDrawableIdHelper.getInstance().getResourceDrawable(getContext(), loadingSource);
        if (rotationDisabled) {
            // The null check avoids wrapping a missing resource; when wrapped, the drawable turns
            // once per 1000 ms.
            mLoadingImageDrawable = drawable;
        } else {
            mLoadingImageDrawable = drawable != null
                    ? new AutoRotateDrawable(drawable, 1000)
                    : null;
        }
    }

    public void disableRotate(boolean disable) {
        rotationDisabled = disable;
        // Rebuilding here makes the result independent of whether the loading source or the rotate
        // flag arrives first.
        updateLoadingDrawable();
    }

    @Override
    public void maybeUpdateView() {
        // Clearing the dirty flag stops any later call from loading an image over the nine-patch.
        if (!TextUtils.isEmpty(ninePatchName)) {
            mIsDirty = false;
            return;
        }
        ImageRequest request;
        if (blurParams != null) {
            // The early returns leave mIsDirty set, so a later call retries once the view is laid
            // out.
            if (!mIsDirty) {
                return;
            }
            if (getWidth() <= 0 || getHeight() <= 0) {
                return;
            }
            GenericDraweeHierarchy hierarchy = getHierarchy();
            // The blurred bitmap is far smaller than the view, so FIT_XY stretches it to fill the
            // whole view.
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            hierarchy.setFadeDuration(0);
            if (imageSource == null) {
                return;
            }
            ImageRequestBuilder builder = ImageRequestBuilder
                    .newBuilderWithSource(imageSource.getUri())
                    .setCallerViewContext(getContext())
                    .setPostprocessor(new BlurPostprocessor(this, blurParams));
            // No extra headers are attached to the request.
            request = ReactNetworkImageRequest.fromBuilderWithHeaders(builder, null);

        } else {
            // With no cap or no known source, the base class keeps full control, including its own
            // dirty handling.
            if (maxBitmapSize <= 0 || imageSource == null) {
                super.maybeUpdateView();
                return;
            }

            if (!mIsDirty) {
                return;
            }
            if (getWidth() <= 0 || getHeight() <= 0) {
                return;
            }
            GenericDraweeHierarchy hierarchy = getHierarchy();
            // The downscaled bitmap keeps its aspect ratio and is shown in the view's resize mode.
            hierarchy.setActualImageScaleType(mScaleType);
            hierarchy.setFadeDuration(0);
            // Example: a 300x200 view with cap 2048 asks Fresco to decode near 300x200, never
            // beyond the 2048 limit.
            ImageRequestBuilder builder = ImageRequestBuilder
                    .newBuilderWithSource(imageSource.getUri())
                    .setCallerViewContext(getContext())
                    .setResizeOptions(new ResizeOptions(getWidth(),getHeight(),maxBitmapSize));
            request = ReactNetworkImageRequest.fromBuilderWithHeaders(builder, null);
        }

        // The builder comes from the manager, so it is reset before use to drop earlier settings
        // and again afterwards; passing the old controller lets Fresco reuse it.
        controllerBuilder.reset();
        controllerBuilder
                .setCallerContext(callerContext)
                .setOldController(getController())
                .setImageRequest(request);
        DraweeController controller = controllerBuilder.build();
        setController(controller);
        // Cleared only after the new controller is installed, so an early return above leaves the
        // update pending.
        mIsDirty = false;
        controllerBuilder.reset();
    }


    @Override
    public void setLoadingIndicatorSource(@Nullable String name) {
        this.loadingSource = name;
        updateLoadingDrawable();
        // Forces the next maybeUpdateView to rebuild with the new loading drawable.
        mIsDirty = true;
    }

    @Override
    public void setSource(@Nullable ReadableArray sources) {
        // The base still receives every source so its own path works when neither blur nor cap is
        // active.
        super.setSource(sources);
        if (sources != null && sources.size() != 0) {
            if (sources.size() == 1) {
                String uri = sources.getMap(0).getString("uri");
                imageSource = new ImageSource(getContext(), uri);
            }
        }
    }

    public void setMaxBitmapSize(int maxBitmapSize) {
        this.maxBitmapSize = maxBitmapSize;
    }

    static class BlurPostprocessor extends BasePostprocessor {
        WeakReference<QYReactImageView> viewRef;
        CacheKey cacheKey;
        int tintColor;
        double blurScale;
        int blurRadius;

        public BlurPostprocessor(QYReactImageView view, ReadableMap params) {
            viewRef = new WeakReference<>(view);
            tintColor = params.getInt("tintColor");
            blurScale = params.getDouble("scale");
            blurRadius = params.getInt("radius");
        }

        @Nullable
        @Override
        public CacheKey getPostprocessorCacheKey() {
            if (cacheKey == null) {
                // Example: radius 20, scale 0.1 gives "i2r20c" followed by the tint as a decimal
                // int, so equal parameters give equal keys; a null Locale keeps the digits
                // unlocalised.
                String format = String.format((Locale) null, "i%dr%dc%d",
                        (int) (blurRadius * blurScale), blurRadius, tintColor);
                cacheKey = new SimpleCacheKey(format);
            }
            return cacheKey;
        }

        @Override
        public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
            // Example: a 1000x800 source at scale 0.1 gives 100x80; Math.max keeps each side at
            // least 1 pixel for tiny scales.
            CloseableReference<Bitmap> bitmapRef = bitmapFactory.createBitmap(
                    Math.max(1, (int) (sourceBitmap.getWidth() * blurScale)),
                    Math.max(1, (int) (sourceBitmap.getHeight() * blurScale)));
            try {
                Bitmap bitmap = bitmapRef.get();
                Canvas canvas = new Canvas(bitmap);
                Rect dst = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                // A null source rect draws the whole source scaled into the smaller bitmap.
                canvas.drawBitmap(sourceBitmap, null, dst, null);

                // Runs radius*scale box-blur passes (at least one) with blurRadius as the radius,
                // e.g. 2 passes of radius 20 for the cinema preset.
                NativeBlurFilter.iterativeBoxBlur(bitmap, Math.max(1, (int) (blurRadius * blurScale)), blurRadius);
                BitmapUtils.addMask(bitmap, tintColor);
                // The caller gets its own reference, while the finally block closes the local one,
                // so the bitmap is freed when the caller closes its copy or at once if an
                // exception is thrown.
                return CloseableReference.cloneOrNull(bitmapRef);
            } finally {
                CloseableReference.closeSafely(bitmapRef);
            }
        }
    }
}
