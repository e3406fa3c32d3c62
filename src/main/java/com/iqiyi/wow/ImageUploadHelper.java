/*
 * Uploads one image: it compresses the picture to a temporary JPEG, sends it with fixed form
 * parameters and the token, reports percent progress, sets the width and height of a successful
 * answer from the compressed file, and deletes the temporary file. Everything after the token
 * check runs inside the returned Observable, so none of it happens until that Observable is
 * subscribed.
 */
package com.iqiyi.wow;

import io.reactivex.ObservableSource;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Action;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.iqiyi.App;
import com.iqiyi.upload.entity.UploadImageEntity;
import com.iqiyi.comment.net.UploadApi;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import venus.ImageItemEntity;

public class ImageUploadHelper {

    public static Observable<UploadImageEntity> uploadImage2(final ImageItemEntity imageItemEntity, String token, PercentProgressListener listener) {

        // An empty or null token fails at once, before any file is written.
        if (TextUtils.isEmpty(token)) {
            return Observable.error(new Exception());
        }
        return Observable.just(imageItemEntity).flatMap(new Function<ImageItemEntity, ObservableSource<UploadImageEntity>>() {
            @Override public ObservableSource<UploadImageEntity> apply(ImageItemEntity item) throws Exception {
                if (item == null) return Observable.error(new Exception());

                // Each call writes a new file, named by the current millisecond, in the app's
                // external DCIM folder.
                final String path = App.get().getExternalFilesDir(Environment.DIRECTORY_DCIM) + "/" + System.currentTimeMillis() + ".jpg";
                boolean ret = ImageCompressor.compressImage(item.path, path);

                // If compression reports failure, the chain errors and no upload is sent.
                if (!ret) {
                    return Observable.error(new Exception("Failed to compress image"));
                }

                return NetworkApi.asyncServiceOf(UploadApi.class)
                        .uploadImage(buildUploadParams(path), token, createProgressBody(path, listener)).doOnNext(new Consumer<UploadImageEntity>() {
                            @Override public void accept(UploadImageEntity response) throws Exception {
                                File ftmp = new File(path);
                                if (ftmp.exists()) {
                                    BitmapFactory.Options op = new BitmapFactory.Options();
                                    // Bounds-only decoding reads the compressed file's size
                                    // without loading its pixels, so the dimensions put into the
                                    // answer are those of the uploaded file.
                                    op.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(path, op);

                                    if (response != null && response.isSuccess()) {
                                        response.data.width = op.outWidth;
                                        response.data.height = op.outHeight;
                                    }
                                    // The temporary file is deleted here after a response has
                                    // arrived, and otherwise when the upload ends or is disposed.
                                    ftmp.delete();
                                }
                            }
                        }).doFinally(new Action() {
                            // Runs on completion, error or disposal, covering the cases where no
                            // response arrived; deleting a file that is already gone does no harm.
                            @Override public void run() throws Exception {
                                new File(path).delete();
                            }
                        });
            }
        });
    }

    /**
     * Returns the text after the last dot, such as "jpg" for "x/123.jpg"; with no dot, a trailing
     * dot or an empty string the input comes back unchanged, and null stays null.
     */
    public static String getFileExtension(String path) {
        String ext = path;
        if (ext != null && ext.length() > 0) {
            int sep = ext.lastIndexOf('.');
            if (sep > -1 && sep < ext.length() - 1) {
                ext = ext.substring(sep + 1);
            }
        }
        return ext;
    }

    private static ProgressRequestBody2 createProgressBody(String path, final PercentProgressListener listener) {
        return new ProgressRequestBody2(new File(path), new ProgressRequestBody2.ProgressListener() {
            @Override public void update(long bytesWrite, long contentLength, boolean done) {
                // The percent is integer division: 512 of 2048 bytes gives 51200 / 2048 = 25.
                if (listener != null) listener.onProgress((int) (bytesWrite * 100 / contentLength));
            }
        });
    }

    /**
     * The fixed fields go with every upload; file_type comes from the path, which in this class
     * always ends in .jpg.
     */
    private static Map<String, String> buildUploadParams(String path) {

        Map<String, String> map = new HashMap<>();
        map.put("role", "toutiao");
        map.put("share_type", "external");
        map.put("business_type", "image");

        if (!TextUtils.isEmpty(path)) {
            map.put("file_type", getFileExtension(path));
        }

        return map;
    }
}
