package com.iqiyi.SWTranscode;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the native software audio decoder (libSWTranscode). No decoder runs here: a stream
 * opens when its file exists and then reads as already ended (-1), so callers fill the track with
 * silence.
 */
public class AudioDecoder {
    private static final AtomicInteger nextHandle = new AtomicInteger(1);

    /** A handle above 0, or -1 when the file does not exist. */
    public int decode_audio_start(String path, int pathLength, int type, long startPts, long endPts) {
        if (path == null || !new File(path).isFile()) {
            return -1;
        }
        return nextHandle.getAndIncrement();
    }

    /** Bytes read into buf; always -1, the end of the stream. */
    public int get_audio_data(int size, byte[] buf, int handle) {
        return -1;
    }

    public void decode_audio_stop(boolean release, int handle) {
    }
}
