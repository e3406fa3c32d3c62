package com.velreren.shortvideo.videocap.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;

/**
 * Takes count frames spread evenly over start..start+duration (ms) of a video, scaled to the
 * thumbnail size, and hands each to the handler as message what (obj the bitmap or null when the
 * frame can't be read, arg1 its index).
 */
public class FrameGenJob implements Runnable {
    final String path;
    final int start;
    final int duration;
    final int count;
    final int width;
    final int height;
    final Handler handler;
    final int what;

    public FrameGenJob(String path, int start, int duration, int count, int width, int height, Handler handler, int what) {
        this.path = path;
        this.start = start;
        this.duration = duration;
        this.count = count;
        this.width = width;
        this.height = height;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void run() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
        } catch (RuntimeException e) {
            try {
                retriever.release();
            } catch (java.io.IOException ignored) {
            }
            retriever = null;
        }
        for (int i = 0; i < count; i++) {
            long ms = start + (long) duration * i / count;
            Bitmap frame = retriever == null ? null : retriever.getFrameAtTime(ms * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame != null) {
                frame = Bitmap.createScaledBitmap(frame, width, height, true);
            }
            handler.sendMessage(handler.obtainMessage(what, i, 0, frame));
        }
        try {
            if (retriever != null) {
                retriever.release();
            }
        } catch (java.io.IOException ignored) {
        }
    }
}
