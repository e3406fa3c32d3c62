/*
 * Encodes images to JPEG bytes inside a Runnable posted to a new LooperThread that each call
 * creates. compressResource decodes a drawable resource and encodes it at full quality.
 * compressBitmap lowers quality, then sample size, until the output is about 30 KB. Results reach
 * the caller only through CompressCallback.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapCompressor {
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }
    };

    public static void compressResource(Context context, final int resId, final CompressCallback callback) {
        // A null context reports null at once, on the calling thread, and creates no worker.
        if (context == null) {
            if (callback != null) {
                callback.onCompressed(null);
            }
            return;
        }
        final Context appContext = context.getApplicationContext();
        LooperThread looperThread = new LooperThread("workQueue");
        looperThread.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeResource(appContext.getResources(), resId);
                // If decoding yields null, the callback gets null instead of bytes.
                if (bitmap == null) {
                    if (callback != null) {
                        callback.onCompressed(null);
                    }
                    return;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                if (callback != null) {
                    callback.onCompressed(baos.toByteArray());
                }

            }
        });
    }

    public static void compressBitmap(final Bitmap source, final CompressCallback callback) {

        LooperThread looperThread = new LooperThread("workQueue");
        looperThread.post(new Runnable() {
            @Override public void run() {
                // A null source ends the task without ever calling the callback, unlike
                // compressResource.
                if (source == null) {
                    return;
                }

                /*
                 * 压缩
                 * 质量压缩
                 * 大小压缩
                 */
                int options = 50;
                int sampleSize = 1;
                // Compress image
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Bitmap resultBitmap = source;
                resultBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options -= 10;// 每次都减少10
                // Because of the integer division, the loop stops once the output is under 31 KB:
                // 31743 bytes gives 30 and stops. Quality steps 50, 40, 30. When it reaches 20,
                // the image is decoded smaller and quality restarts at 50, so options never falls
                // to 10 and only the size check ends the loop.
                while (baos.toByteArray().length / 1024 > 30 && options > 10) {  //循环判断如果压缩后图片是否大于30kb,大于继续压缩
                    // 缩小尺寸
                    if (options == 20) {
                        BitmapFactory.Options imageOpts = new BitmapFactory.Options();
                        imageOpts.inJustDecodeBounds = false;
                        // The sample size grows by one on each shrink (2, 3, ...). It applies to
                        // the image decoded from the last output, which is already shrunk, so the
                        // reductions compound.
                        imageOpts.inSampleSize = ++sampleSize;
                        // decode from stream
                        resultBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, imageOpts);
                        options = 50;
                    }
                    baos.reset();//重置baos即清空baos
                    resultBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                    options -= 10;
                }

                if (callback != null) {
                    callback.onCompressed(baos.toByteArray());
                }
            }
        });
    }

    /**
     * Receives the JPEG bytes, or null from compressResource when there is nothing to encode.
     */
    public interface CompressCallback {
        void onCompressed(byte[] imgBuffer);
    }
}
