package com.iqiyi.video.ppq.camcorder;

import android.view.Surface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The encoder of a transcode: a VideoEncoderCore at the output's frame rate, fed one decoded frame
 * at a time. Each frame's time is handed in before the frame is drawn to the input surface, and
 * the callback is then told, so that the decoder sends the next frame.
 */
public class TranscodeEncoderCore {

    public interface EncoderCallback extends VideoEncoderCore.EncoderCallback {
        void postVideoEnc(long durationMs);

        void postAudioEnc();
    }

    final EncoderCallback callback;
    final VideoEncoderCore core;

    public TranscodeEncoderCore(int width, int height, int frameRate, AudioParams audioParams, File outputFile,
                                FileOutputStream videoStream, FileOutputStream audioStream, EncoderCallback callback) throws IOException {
        this(width, height, frameRate, audioParams, outputFile, videoStream, audioStream, callback, false);
    }

    /** The bitrate follows the picture: a quarter bit per pixel and frame. */
    public TranscodeEncoderCore(int width, int height, int frameRate, AudioParams audioParams, File outputFile,
                                FileOutputStream videoStream, FileOutputStream audioStream, EncoderCallback callback,
                                boolean useHevc) throws IOException {
        core = new VideoEncoderCore(width, height, width * height * frameRate / 4, audioParams, outputFile, videoStream, audioStream, callback, useHevc, 0);
        this.callback = callback;
        core.setFrameDurationUs(1000000L / frameRate);
    }

    /** The time (microseconds, the decoder's) of the frame about to be drawn. */
    public void addTimestamp(long ptsUs) {
        core.setTimestampUs(ptsUs);
        if (callback != null) {
            callback.postVideoEnc(ptsUs / 1000);
        }
    }

    public Surface getInputSurface() {
        return core.getInputSurface();
    }

    public void fillAudioBuffer(byte[] buf, int size, long ptsUs) {
        core.fillAudioBuffer(buf, size, ptsUs);
    }

    public void stop() {
        core.stopEncoding();
    }
}
