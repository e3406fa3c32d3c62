/*
 * Resizes an image file so its longest side is at most 1280 pixels, applies a Rotation and writes
 * the result through ImageResizer with aspect-fit scaling. Progress, completion and errors from
 * ImageResizer are forwarded to the ScaleListener set by setListener.
 */
package com.iqiyi.wow;

import android.text.TextUtils;

import com.iqiyi.news.videougc.common.bean.MediaInfo;

public class ImageScaler {

    public interface ScaleListener {
        void onFinish();

        void onProgress(double progress);

        void onError(Exception e);
    }

    public void setListener(ScaleListener listener) {
        this.listener = listener;
    }

    /**
     * Read each time ImageResizer reports, so a listener set after scaleImage has started still
     * receives later events; null silences them.
     */
    ScaleListener listener;

    public void scaleImage(String inputPath,Rotation rotation, String outputPath) {
        // Invalid input returns without any listener call, so callers get no onError for a null
        // path, an empty output path or an unreadable size.
        if (inputPath == null || TextUtils.isEmpty(outputPath))
            return;
        MediaInfo info = MediaUtils.getMediaInfo(inputPath);
        if (info == null || info.width <= 0 || info.height <= 0)
            return;

        final int MAX_SIDE = 1280;
        int[] size = MediaUtils.computeScaledSize(info.width, info.height, MAX_SIDE);
        info.width = size[0];
        info.height = size[1];
        // Output width and height are swapped when exactly one of the stored angle and the
        // requested rotation is a quarter turn. Example: 1920x1080 with angle 0 and ROTATION_90
        // scales to 1280x720, then becomes 720x1280.
        if (info.angle == 90 || info.angle == 270) {
            if (rotation.getDegrees() == 0 || rotation.getDegrees() == 180) {
                int tmp = info.width;
                info.width = info.height;
                info.height = tmp;
            }
        } else if (rotation.getDegrees() == 90 || rotation.getDegrees() == 270) {
            int tmp = info.width;
            info.width = info.height;
            info.height = tmp;
        }
        new ImageResizer(inputPath, outputPath)
                .setRotation(rotation)
                .setSize(info.width, info.height)
                .setScaleType(ScaleType.PRESERVE_ASPECT_FIT)
                .setListener(new ImageResizer.Listener() {
                    @Override
                    public void onFinish() {
                        if (listener != null)
                            listener.onFinish();
                    }

                    @Override
                    public void onProgress(double progress) {
                        if (listener != null)
                            listener.onProgress(progress);
                    }

                    @Override
                    public void onError(Exception ex) {
                        if (listener != null)
                            listener.onError(ex);
                    }
                })
                .start();
    }
}
