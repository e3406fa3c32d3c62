/*
 * Compresses an image to a temporary JPEG in the app's external DCIM folder and uploads it with a
 * progress-reporting request body. On a successful response it fills in the width and height of
 * the uploaded file. Both public entry points return cold observables: nothing runs until
 * subscription, when the source is compressed, the shared endpoint holder is created on first use
 * and the request is built. The temporary file is deleted once its bounds are read, and again when
 * the stream ends, errors or is disposed.
 */
package com.iqiyi.wow;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.iqiyi.App;
import com.iqiyi.upload.entity.UploadImageEntity;
import com.iqiyi.upload.network.api.UploadApi;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import venus.ImageItemEntity;

public class ImageUploader {

    /**
     * Created lazily on the first upload, then shared by both entry points and all later calls.
     */
    static ApiHostUrls apiFactory = null;

    public static Observable<UploadImageEntity> uploadBitmap(final Bitmap bitmap, final String authCookie, final UploadProgressListener listener) {

        // A missing cookie fails at once, before any file is written.
        if (TextUtils.isEmpty(authCookie)) {
            return Observable.error(new Exception());
        }

        // Wrapping the work in flatMap over one dummy item defers compression and the request
        // until subscription, so they run on the subscribing thread rather than at call time.
        return Observable.just(0)
                .flatMap(new Function<Integer, ObservableSource<UploadImageEntity>>() {
                    @Override
                    public Observable<UploadImageEntity> apply(Integer ignored) throws Exception {
                        if (bitmap == null) {
                            return Observable.error(new Exception());
                        }
                        // Temporary target named by the current time in milliseconds, inside the
                        // app-specific external DCIM directory.
                        String picPath = App.get().getExternalFilesDir(Environment.DIRECTORY_DCIM) + "/" + System.currentTimeMillis() + ".jpg";
                        //压缩图片
                        if (!ImageUtils.saveCompressedBitmap(bitmap, picPath)) {
                            // When compression reports failure, the stream ends with an error and
                            // no request is made.
                            return Observable.error(new Exception("Failed to compress image"));
                        }

                        if(apiFactory==null) {
                            apiFactory = new ApiHostUrls();
                        }

                        //上传图片
                        return NetworkApi.getInstance().createRetrofit(apiFactory.getMessage(5), 5)
                                .create(UploadApi.class).uploadImage(buildUploadParams(picPath), authCookie, createProgressBody(picPath, listener))
                                .doFinally(new Action() {
                                    @Override
                                    public void run() {
                                        // Runs after completion, error or disposal, so the
                                        // temporary file is removed even when the request fails.
                                        // On success, the doOnNext step below has usually deleted
                                        // it already.
                                        new File(picPath).delete();
                                    }
                                })
                                .doOnNext(new Consumer<UploadImageEntity>() {
                                    @Override
                                    public void accept(UploadImageEntity uploadImageEntity) {
                                        // doFinally fires only once the stream terminates, so the
                                        // compressed file still exists here when the response item
                                        // passes through.
                                        File file = new File(picPath);
                                        if (file.exists()) {
                                            //获取图片宽高
                                            BitmapFactory.Options opts = new BitmapFactory.Options();
                                            // Decodes only the header, so the dimensions are read
                                            // without allocating pixel memory.
                                            opts.inJustDecodeBounds = true;
                                            BitmapFactory.decodeFile(picPath, opts);

                                            // Dimensions are copied only into successful
                                            // responses; any other response passes through
                                            // unchanged.
                                            if (uploadImageEntity != null && uploadImageEntity.isSuccess()) {
                                                uploadImageEntity.data.width = opts.outWidth;
                                                uploadImageEntity.data.height = opts.outHeight;
                                            }

                                            file.delete();
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * Same pipeline as uploadBitmap, but the source is the picked item's file path, and
     * compression reads that file instead of an in-memory bitmap.
     */
    public static Observable<UploadImageEntity> uploadImageItem(final ImageItemEntity entity, final String authCookie, final UploadProgressListener listener) {

        if (TextUtils.isEmpty(authCookie)) {
            return Observable.error(new Exception());
        }

        return Observable.just(entity)
                .flatMap(new Function<ImageItemEntity, ObservableSource<UploadImageEntity>>() {
                    @Override
                    public Observable<UploadImageEntity> apply(ImageItemEntity entity) throws Exception {
                        // A null item fails inside the stream after subscription, not at call
                        // time.
                        if (entity == null) {
                            return Observable.error(new Exception());
                        }
                        String picPath = App.get().getExternalFilesDir(Environment.DIRECTORY_DCIM) + "/" + System.currentTimeMillis() + ".jpg";
                        //压缩图片
                        if (!ImageUtils.compressImageFile(entity.path, picPath)) {
                            return Observable.error(new Exception("Failed to compress image"));
                        }

                        if(apiFactory==null) {
                            apiFactory = new ApiHostUrls();
                        }

                        //上传图片
                        return NetworkApi.getInstance().createRetrofit(apiFactory.getMessage(5), 5)
                                .create(UploadApi.class).uploadImage(buildUploadParams(picPath), authCookie, createProgressBody(picPath, listener))
                                .doFinally(new Action() {
                                    @Override
                                    public void run() {
                                        new File(picPath).delete();
                                    }
                                })
                                .doOnNext(new Consumer<UploadImageEntity>() {
                                    @Override
                                    public void accept(UploadImageEntity uploadImageEntity) {
                                        File file = new File(picPath);
                                        if (file.exists()) {
                                            //获取图片宽高
                                            BitmapFactory.Options opts = new BitmapFactory.Options();
                                            opts.inJustDecodeBounds = true;
                                            BitmapFactory.decodeFile(picPath, opts);

                                            if (uploadImageEntity != null && uploadImageEntity.isSuccess()) {
                                                uploadImageEntity.data.width = opts.outWidth;
                                                uploadImageEntity.data.height = opts.outHeight;
                                            }

                                            file.delete();
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * Converts byte counts to a whole percentage in long arithmetic before the int cast: 512 of
     * 2048 bytes gives 100*512/2048 = 25. With a null listener, the progress callbacks do nothing.
     */
    private static ProgressRequestBody createProgressBody(String filePath, final UploadProgressListener listener) {
        return new ProgressRequestBody(new File(filePath), new ProgressRequestBody.ProgressListener() {
            @Override
            public void onProgress(long current, long total, boolean done) {
                if (listener != null) {
                    listener.onProgress((int) (100 * current / total));
                }
            }
        });
    }

    /**
     * Fixed role, share type and business type values, plus file_type taken from the path suffix.
     * An empty path leaves file_type out.
     */
    private static Map<String, String> buildUploadParams(String filePath) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("role", "toutiao");
        params.put("share_type", "external");
        params.put("business_type", "image");
        if (!TextUtils.isEmpty(filePath)) {
            String suffix = ImageUtils.getSuffix(filePath);
            params.put("file_type", suffix);
        }
        return params;
    }
}
