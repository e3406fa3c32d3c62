package com.iqiyi.video.ppq.camcorder;

import android.media.AudioFormat;

/**
 * The PCM format of an audio stream, and how long a number of its bytes plays.
 */
public class AudioParams {
    public int sampleRate = 44100;
    public int encoding = AudioFormat.ENCODING_PCM_16BIT;
    public int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    public int maxInputSize;

    /** The play time in microseconds of that many bytes of PCM. */
    public long samplesToMicros(int bytes) {
        int bytesPerFrame = bytesPerSample() * Math.max(1, Integer.bitCount(channelConfig));
        return bytes / bytesPerFrame * 1000000L / sampleRate;
    }

    int bytesPerSample() {
        switch (encoding) {
            case AudioFormat.ENCODING_PCM_8BIT:
                return 1;
            case AudioFormat.ENCODING_PCM_FLOAT:
                return 4;
            default:
                return 2;
        }
    }
}
