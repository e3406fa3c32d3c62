/*
 * Loads the encoded bytes of an image with Fresco's image pipeline and decodes them into a Bitmap
 * with BitmapFactory. The caller hears back through a BitmapCallback. Callbacks run on the
 * UI-thread executor, and the pooled buffer and stream are released after each result.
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
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageLoader {

    /**
     * Both methods are empty, so callers override only the outcome they care about.
     */
    public static class BitmapCallback{
        public void onSuccess(Bitmap bitmap){}
        public void onFailure(){}
    }

    public static void loadBitmap(Uri uri, final BitmapCallback callback){
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
        // fetchEncodedImage returns the raw bytes rather than a decoded image, which is why the
        // bytes are decoded here.
        DataSource<CloseableReference<PooledByteBuffer>> dataSource = imagePipeline.fetchEncodedImage(imageRequest, null);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {

            @Override
            public void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                CloseableReference<PooledByteBuffer> ref = dataSource.getResult();
                // A null result calls neither callback.
                if (ref != null) {
                    try {
                        PooledByteBuffer buffer = ref.get();
                        PooledByteBufferInputStream is = new PooledByteBufferInputStream(buffer);
                        try {
                            // An undecodable stream makes decodeStream return null, which leads to
                            // onFailure. An exception during decoding is only printed, and no
                            // callback runs.
                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                            if (bitmap != null) {
                                if(callback != null){
                                    callback.onSuccess(bitmap);
                                }
                            } else {
                                if (callback != null) {
                                   callback.onFailure();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The stream is closed before the outer finally releases the pooled
                            // reference it reads from.
                            Closeables.closeQuietly(is);
                        }
                    } finally {
                        CloseableReference.closeSafely(ref);
                    }
                }
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                if(callback != null) {
                    callback.onFailure();
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

}
