/*
 * Sends one local video file to the upload service as an Rx stream. uploadVideo checks its inputs
 * and creates the shared host provider on first use. It then builds a Retrofit client for message
 * code 5 and issues UserVideoUploadApi.singleUpload with these values: the cookie, a file hash
 * from Md5Utils, the fixed share type and media kind, the file extension, and a request body.
 * getUploadFileRequestBody wraps the file in that body and turns its byte progress into a whole
 * percentage for the caller's listener.
 */
package com.iqiyi.upload.rxmethod;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.iqiyi.upload.entity.QichuanSingleUploadEntityWrapper;
import com.iqiyi.upload.network.api.UserVideoUploadApi;
import com.iqiyi.wow.NetworkApi;
import com.iqiyi.wow.ApiHostUrls;
import com.iqiyi.wow.MediaFileUtils;
import com.iqiyi.wow.Md5Utils;
import com.iqiyi.wow.ProgressRequestBody;
import com.iqiyi.wow.RxHost;
import com.iqiyi.wow.UploadProgressListener;
import io.reactivex.Observable;

import java.io.File;

@RxHost(provider = ApiHostUrls.class, messageCode = 5)
@Keep
public class RxVideoUpload {

    private static final String share_type = "external";
    private static final String video = "video";
    /**
     * Shared by every upload call; it stays null until the first valid uploadVideo call creates
     * it, and later calls reuse it.
     */
    static ApiHostUrls mHostProvider;

    private static ProgressRequestBody getUploadFileRequestBody(String path, final UploadProgressListener listener) {
        final File file = new File(path);
        ProgressRequestBody requestBody = new ProgressRequestBody(file, new ProgressRequestBody.ProgressListener() {
            @Override
            public void onProgress(long currentPos, long fileLength, boolean done) {
                if (listener != null) {
                    // The percentage is integer division of bytes sent times 100 by the file
                    // length, e.g. 512 of 2048 bytes gives 51200 / 2048 = 25.
                    listener.onProgress((int) (currentPos * 100 / fileLength));
                }
            }
        });
        return requestBody;
    }

    /**
     * An empty path or cookie returns Observable.error with an IllegalArgumentException and sends nothing.
     */
    public static Observable<QichuanSingleUploadEntityWrapper> uploadVideo(String path, String authCookie, UploadProgressListener listener) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(authCookie)) {
            return Observable.error(new IllegalArgumentException());
        }

        if (mHostProvider == null) {
            mHostProvider = new ApiHostUrls();
        }

        // All arguments, including the file hash, are computed right here on the calling thread
        // when uploadVideo runs, before anything subscribes to the returned Observable.
        return NetworkApi.getInstance()
                        .createRetrofit(mHostProvider.getMessage(5), 5)
                        .create(UserVideoUploadApi.class)
                        .singleUpload(authCookie, Md5Utils.getFileMd5(new File(path)), share_type, video,
                                      MediaFileUtils.getFileExtension(path), getUploadFileRequestBody(path, listener));
    }
}
