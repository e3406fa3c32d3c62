/*
 * start completes at once with a file already on the phone, fails at once with no url, or else
 * starts a thread that streams the url to a cache file and reports progress. cancel adds the url
 * to a shared set, and the download loop checks and clears it after each read, so a cancel takes
 * effect between reads. Callbacks from a download come on its own background thread.
 */
package com.iqiyi.creation.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.creation.callback.DownloadCallback;
import com.iqiyi.creation.model.Clip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a clip's video for the collection editor: a clip whose file is on the phone is done at
 * once; otherwise its url is downloaded, on a thread of its own, into the app's cache
 * ("collection_clips"). A download is cancelled by its url.
 */
public class ClipDownloader {
    /**
     * Shared by every download and touched from the caller's thread and the download threads,
     * hence synchronized; entries are keyed by url.
     */
    static final Set<String> cancelled = Collections.synchronizedSet(new HashSet<String>());

    public static void start(final Context context, final Clip clip, StringBuffer log, final DownloadCallback callback) {
        // The same path goes to onStart and onComplete.
        if (!TextUtils.isEmpty(clip.getVideoPath()) && new File(clip.getVideoPath()).isFile()) {
            callback.onStart(clip.getVideoPath());
            callback.onComplete(clip.getVideoPath());
            return;
        }
        final String url = clip.getUrl();
        if (TextUtils.isEmpty(url)) {
            callback.onFailed("no file and no url");
            return;
        }
        // Clears a cancel left over from before, so a fresh start of the same url isn't stopped at
        // once.
        cancelled.remove(url);
        callback.onStart(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(context.getCacheDir(), "collection_clips");
                // Named by the clip's id, so a later download of the same clip writes over the
                // file.
                File file = new File(dir, clip.getId() + ".mp4");
                try {
                    dir.mkdirs();
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                    // Both streams close when the block ends, including on its early returns.
                    try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                        if (!response.isSuccessful()) {
                            callback.onFailed("http " + response.code());
                            return;
                        }
                        // contentLength is -1 when the size is unknown, and then no progress is
                        // reported.
                        long length = response.body().contentLength();
                        long read = 0;
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            // remove both checks and clears the flag, so a cancel stops only the
                            // next download of that url to read.
                            if (cancelled.remove(url)) {
                                callback.onCancel();
                                return;
                            }
                            out.write(buffer, 0, n);
                            read += n;
                            if (length > 0) {
                                // For example, 4096 of 16384 bytes reports 0.25.
                                callback.onProgress((float) read / length);
                            }
                        }
                    } finally {
                        response.close();
                    }
                    // Reached only when the loop ends normally; both early returns skip it.
                    callback.onComplete(file.getPath());
                } catch (Exception e) {
                    // Any exception, from the network or from the file, reaches the callback as
                    // its toString.
                    callback.onFailed(String.valueOf(e));
                }
            }
        }).start();
    }

    public static void cancel(String taskUrl) {
        // A null url is ignored, since no download could match it.
        if (taskUrl != null) {
            cancelled.add(taskUrl);
        }
    }
}
