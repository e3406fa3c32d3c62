/*
 * Fetches the encoded bytes of an image at a Uri through the Fresco image pipeline, decodes them
 * into a Bitmap with BitmapFactory and reports the outcome to a LoadCallback. Subscriber callbacks
 * run on the UI thread because of UiThreadImmediateExecutorService, so the decode also happens
 * there. The pooled buffer is only borrowed for the decode and is released once decoding and the
 * LoadCallback call have finished.
 */
package com.iqiyi.wow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.internal.Closeables;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class BitmapLoader {
    public static void loadBitmap(Uri uri, final LoadCallback callback) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        DataSource<CloseableReference<PooledByteBuffer>> dataSource = Fresco.getImagePipeline().
                fetchEncodedImage(request, null);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            public void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                // A null result produces neither onLoaded nor onFailure, so the caller hears
                // nothing for this notification.
                CloseableReference<PooledByteBuffer> result = dataSource.getResult();
                if (result != null) {
                    try {
                        PooledByteBuffer buffer = result.get();
                        PooledByteBufferInputStream is = new PooledByteBufferInputStream(buffer);
                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                            if (bitmap != null) {
                                if (callback != null) {
                                    callback.onLoaded(bitmap);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure();
                                }
                            }
                        } catch (Exception e) {
                            // A decode exception is only logged, and neither callback method fires
                            // in this case.
                            e.printStackTrace();
                        } finally {
                            Closeables.closeQuietly(is);
                        }
                    } finally {
                        // The stream is closed first, then the reference here, so the pooled
                        // memory is given back even when decoding throws.
                        CloseableReference.closeSafely(result);
                    }
                }
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Both methods are empty, so callers override only the outcome they care about; the callback
     * passed to loadBitmap may also be null.
     */
    public static class LoadCallback {
        public void onLoaded(Bitmap bitmap) {
        }

        public void onFailure() {
        }
    }
}
