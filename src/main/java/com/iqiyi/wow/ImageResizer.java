/*
 * Builder-style setters configure one job, and start runs resize on a new thread, reporting
 * through the listener: onProgress after each copied sample, then onFinish, or onError with
 * whatever resize threw. resize opens the input with a MediaExtractor and the output with a
 * MediaMuxer, adds every track, sets the orientation hint, then copies samples until the input
 * ends. Both are released whether or not the copy finished.
 */
package com.iqiyi.wow;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;

/**
 * Writes a video file again, turned by a rotation (ImageScaler's export of the rotate page). It
 * runs on a thread of its own: the samples of every track are copied into an MP4 whose
 * orientation is the source's own plus the rotation, which players apply when they show it. The
 * samples are not decoded, so the frames keep the source's size.
 */
public class ImageResizer {

    public interface Listener {
        void onFinish();

        void onProgress(double progress);

        void onError(Exception e);
    }

    final String inputPath;
    final String outputPath;
    /**
     * Defaults to Rotation.NORMAL, so a job with no setRotation call has only the source's own
     * rotation in its orientation hint.
     */
    Rotation rotation = Rotation.NORMAL;
    int width;
    int height;
    ScaleType scaleType = ScaleType.PRESERVE_ASPECT_FIT;
    Listener listener;

    public ImageResizer(String inputPath, String outputPath) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    public ImageResizer setRotation(Rotation rotation) {
        this.rotation = rotation;
        return this;
    }

    public ImageResizer setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public ImageResizer setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public ImageResizer setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The listener is called on the worker thread, not the caller's, and without a null check, so
     * setListener must run before start.
     */
    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    resize();
                    listener.onFinish();
                } catch (Exception e) {
                    listener.onError(e);
                }
            }
        }, "ImageResizer").start();
    }

    void resize() throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(inputPath);
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Maps each extractor track index to the index the muxer gave that track, and samples
            // are written through this map.
            int[] tracks = new int[extractor.getTrackCount()];
            long duration = 0;
            // The read buffer starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE of any
            // track, so a sample up to that size fits.
            int bufferSize = 1 << 20;
            int angle = 0;
            for (int i = 0; i < tracks.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                // Every track is selected, so the loop below reads the samples of all of them,
                // interleaved.
                extractor.selectTrack(i);
                tracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    duration = Math.max(duration, format.getLong(MediaFormat.KEY_DURATION));
                }
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
                if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                    // A later track with a rotation overwrites the angle of an earlier one.
                    angle = format.getInteger(MediaFormat.KEY_ROTATION);
                }
            }
            // The hint must be set before start. Example: a source tagged 90 and turned by 270
            // gives (90 + 270) % 360 = 0.
            muxer.setOrientationHint((angle + rotation.getDegrees()) % 360);
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int size;
            // readSampleData returns a negative size at the end of the input, which ends the loop.
            // Each sample is written from offset 0 with its own time and flags.
            while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                info.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
                muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
                if (duration > 0) {
                    // Progress is the sample's time over the longest track duration, capped at
                    // 1.0: a sample at 5,000,000 µs of a 20,000,000 µs file gives 0.25. If no
                    // track has a duration, no progress is reported.
                    listener.onProgress(Math.min(1.0, info.presentationTimeUs / (double) duration));
                }
                extractor.advance();
            }
            // stop runs only when every sample was copied. On an exception the finally still
            // releases both, and muxer is null there if its constructor threw.
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
