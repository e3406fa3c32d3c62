/*
 * Saves a remote image under iqiyi/images in external storage and reports each outcome as a
 * FileInfo posted through EventBusHelper. saveImage turns the URL into a file name, and
 * downloadImage then checks the write permission and stops if the file already exists. Next it
 * fetches the encoded bytes through the Fresco pipeline, and writeImageToFile copies them to disk.
 * When permission is missing, the URL waits in pendingUrl until retryPendingDownload is called,
 * for example once the permission result arrives, to run the save again.
 */
package com.iqiyi.wow;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public class ImageSaver {

    /**
     * Only one waiting URL is kept, so a second call made without permission replaces the first.
     */
    static String pendingUrl;
    /**
     * A single shared instance: every posted result is this same object, so each call overwrites
     * the fields an earlier event handler may still be reading.
     */
    static FileInfo resultBuilder = new FileInfo();

    static FileInfo buildResultMessage(boolean success, String message, File file) {
        resultBuilder.setSuccess(success);
        // The message text is stored in the path field, and the saved file, when there is one,
        // goes into the file field.
        resultBuilder.setPath(message);
        resultBuilder.setFile(file);
        return resultBuilder;
    }

    public static void saveImage(Activity activity, String url) {
        // File name is the URL hash plus everything from the last dot of the last path segment,
        // e.g. "x/a.jpg" gives "<hash>.jpg". If hashing throws, only the extension part remains.
        String lastSegment = Uri.parse(url).getLastPathSegment();
        int dotIndex = lastSegment == null ? -1 : lastSegment.lastIndexOf('.');
        String baseName = dotIndex >= 0 ? lastSegment.substring(dotIndex) : "";
        try {
            String hashString = HashUtils.hash(url);
            baseName = hashString + baseName;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        downloadImage(activity, url, baseName);
    }

    public static void downloadImage(Activity activity, String url, final String fileName) {

        // Without permission the request is raised and nothing is fetched yet, and only the URL is
        // stored, so the file name is derived again on retry.
        if (!ensureStoragePermission(activity)) {
            pendingUrl = url;
            return;
        }

        final File destDIr = new File(Environment.getExternalStorageDirectory(), "/iqiyi/images");
        if (!destDIr.exists()) {
            destDIr.mkdirs();
        }

        // An existing file is posted as a failure and no fetch starts, so saving the same URL a
        // second time stops here under its hash-based name.
        File destFile = new File(destDIr, fileName);
        if (destFile.exists()) {
            // 该文件已经存在
            EventBusHelper.post(buildResultMessage(false, "文件已经存在", null));
            return;
        }

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .build();

        // fetchEncodedImage yields the undecoded bytes, which are written unchanged, so the file
        // keeps the source's format.
        DataSource<CloseableReference<PooledByteBuffer>> dataSource = imagePipeline.fetchEncodedImage(imageRequest, null);
        // Both callbacks run through the UI-thread executor, so the file write in writeImageToFile
        // happens on the main thread.
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {

            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {

                writeImageToFile(dataSource, fileName);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                EventBusHelper.post(buildResultMessage(false, "文件下载错误", null));
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    static void writeImageToFile(DataSource<CloseableReference<PooledByteBuffer>> dataSource, String fileName) {

        // The directory is built again here because this method receives only the file name.
        final File destDIr = new File(Environment.getExternalStorageDirectory(), "/iqiyi/images");
        if (!destDIr.exists()) {
            destDIr.mkdirs();
        }

        File destFile = new File(destDIr, fileName);

        // A null source, reference or buffer is reported as a download error, and closeSafely
        // accepts a null reference.
        CloseableReference<PooledByteBuffer> result = dataSource == null ? null : dataSource.getResult();
        if (result == null || result.get() == null) {
            CloseableReference.closeSafely(result);
            EventBusHelper.post(buildResultMessage(false, "文件下载错误", null));
            return;
        }

        PooledByteBuffer pooledByteBuffer = result.get();

        byte[] buffer;
        // The bytes are copied out and the pooled reference is closed before any file I/O, so the
        // pooled memory is released even when the write fails.
        try {
            buffer = new byte[pooledByteBuffer.size()];

            pooledByteBuffer.read(0, buffer, 0, pooledByteBuffer.size());
        } finally {
            CloseableReference.closeSafely(result);
        }

        BufferedOutputStream bufferedOutputStream = null;

        try {
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(destFile));
            bufferedOutputStream.write(buffer);
            EventBusHelper.post(buildResultMessage(true, "保存成功", destFile));
        } catch (IOException e) {
            e.printStackTrace();
            EventBusHelper.post(buildResultMessage(false, "文件保存错误", null));
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Android 6.0 及以上检查存储写入权限，未授予时发起请求
     *
     * @return true : 已授权 false : 未授权，已发起请求
     */
    static boolean ensureStoragePermission(Activity act) {
        // Below API 23 the permission is granted at install time, so true is returned without a
        // check.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(act,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request code 0 is the code the activity's permission callback will receive.
                ActivityCompat.requestPermissions(
                        act,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                return false;
            }
        }

        return true;
    }

    public static void retryPendingDownload(Activity act) {
        if (pendingUrl != null && pendingUrl.length() > 0) {
            // The URL goes back through saveImage, so the hashed file name and the permission
            // check are both redone.
            saveImage(act, pendingUrl);
            pendingUrl = null;
        }
    }
}
