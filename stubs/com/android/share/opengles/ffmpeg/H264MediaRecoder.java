// Stand-in for the native FFmpeg/x264 wrapper (libppqvideoeditor): no encoding, no decoding.
// Video parameters are read with MediaMetadataRetriever, the real-time encoder writes the frames
// and samples (16-bit little-endian) handed to it into its output file as they come, closing it on
// exit, and the decoders deliver no data.
package com.android.share.opengles.ffmpeg;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class H264MediaRecoder {

    static FileOutputStream realtimeOutput;
    static int nextHandle = 1;

    /** width, height, duration (ms) and rotation of a video file; zeros where unknown. */
    public static int[] getVideoParameter(String path) {
        int[] result = new int[4];
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            result[0] = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            result[1] = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            result[2] = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            result[3] = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (RuntimeException e) {
            // unreadable file: zeros
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
        return result;
    }

    static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static synchronized int h264_encoder_init(int width, int height) {
        return nextHandle++;
    }

    /** No encoded stream: 0 bytes. */
    public static int h264_encoder_get_streaming(int handle, byte[] frame) {
        return 0;
    }

    public static void h264_encoder_stop(int handle) {
    }

    public static synchronized void realtimeInit(int fps, int width, int height, int bitrate, int a, int b, int c,
                                                 int d, int e, int f, int g, int sampleRate, String outputPath) {
        try {
            realtimeOutput = new FileOutputStream(outputPath);
        } catch (IOException ex) {
            realtimeOutput = null;
        }
    }

    public static synchronized void realtimeVideoEnc(byte[] yuv, long pts) {
        write(yuv);
    }

    public static synchronized void realtimeAudioEnc(short[] pcm, int samples) {
        ByteBuffer bytes = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        bytes.asShortBuffer().put(pcm, 0, samples);
        write(bytes.array());
    }

    static void write(byte[] data) {
        try {
            if (realtimeOutput != null) realtimeOutput.write(data);
        } catch (IOException e) {
        }
    }

    /** Closes the output file where the caller expects it. */
    public static synchronized void realtimeEncExit() {
        if (realtimeOutput != null) {
            try {
                realtimeOutput.close();
            } catch (IOException e) {
            }
            realtimeOutput = null;
        }
    }

    /** A handle for an existing file, else 0. */
    public static synchronized int decode_audio_start(String path, int mode) {
        return path != null && new File(path).exists() ? nextHandle++ : 0;
    }

    /** No decoded audio: non-zero ends the caller's read loop. */
    public static int get_audio_data(int length, byte[] data, int handle) {
        return -1;
    }

    public static void decode_audio_stop(boolean release, int handle) {
    }
}
