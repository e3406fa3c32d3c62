/*
 * Turns a URL and a fetch level into a Fresco image request, fetches the decoded image and answers
 * the listener on the main thread. The level sets the lowest cache level the pipeline may stop at,
 * and NETWORK_ONLY also skips the disk cache. Success hands over a copied bitmap with the URL. A
 * null bitmap or a failure answers ERROR_FETCH, and a more-info listener first gets the failure
 * cause.
 */
package org.velreren.basecore.imageloader.core.fetcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageConfig;

/**
 * Fetches through Fresco's image pipeline. The bitmap handed on is a copy, as the pipeline's own
 * is recycled with its cache entry.
 */
public class FrescoImageFetcher implements ImageFetcher {

    /** The error code of an image that could not be fetched or decoded. */
    public static final int ERROR_FETCH = -2;

    /**
     * FULL_FETCH, NETWORK_ONLY and any other level fall to FULL_FETCH, which lets the pipeline go
     * on to the network.
     */
    static ImageRequest.RequestLevel toRequestLevel(AbstractImageLoader.FetchLevel level) {
        switch (level) {
            case DISK_CACHE:
                return ImageRequest.RequestLevel.DISK_CACHE;
            case ENCODED_MEMORY_CACHE:
                return ImageRequest.RequestLevel.ENCODED_MEMORY_CACHE;
            case BITMAP_MEMORY_CACHE:
                return ImageRequest.RequestLevel.BITMAP_MEMORY_CACHE;
            default:
                return ImageRequest.RequestLevel.FULL_FETCH;
        }
    }

    @Override
    public void fetch(Context context, final String url, ImageConfig config,
                      AbstractImageLoader.FetchLevel level, final AbstractImageLoader.ImageListener listener) {
        // Lets a fetch work even before ImageLoader.initFresco has run.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context);
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setLowestPermittedRequestLevel(toRequestLevel(level));
        // With no config the pipeline's default decode options apply.
        if (config != null) {
            builder.setImageDecodeOptions(ImageDecodeOptions.newBuilder()
                    .setBitmapConfig(config.bitmapConfig).build());
        }
        // The level alone maps to FULL_FETCH, so turning off the disk cache is what keeps a stored
        // copy from answering.
        if (level == AbstractImageLoader.FetchLevel.NETWORK_ONLY) {
            builder.disableDiskCache();
        }
        DataSource<CloseableReference<CloseableImage>> source =
                Fresco.getImagePipeline().fetchDecodedImage(builder.build(), context);
        // UiThreadImmediateExecutorService runs the callbacks on the main thread, directly when
        // already there.
        source.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (listener == null) {
                    return;
                }
                if (bitmap == null) {
                    listener.onErrorResponse(ERROR_FETCH);
                } else {
                    // The subscriber's bitmap is valid only during this call, so the listener gets
                    // an immutable copy in the same config, which it may keep.
                    listener.onSuccessResponse(bitmap.copy(bitmap.getConfig(), false), url);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (listener == null) {
                    return;
                }
                // Both calls are made: the cause first, then the plain error code.
                if (listener instanceof AbstractImageLoader.ImageMoreInfoListener) {
                    ((AbstractImageLoader.ImageMoreInfoListener) listener)
                            .onErrorResponseWithThrowable(dataSource.getFailureCause());
                }
                listener.onErrorResponse(ERROR_FETCH);
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
