package com.iqiyi.video.ppq.camcorder;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the native SoundTouch time-stretch library, which is not rebuilt. It changes the
 * tempo of 16-bit PCM without changing its pitch the plain way: it cuts the input into sequences
 * (setting 3, in ms, 40 by default) and repeats or skips whole sequences. The other settings are
 * kept and not used.
 */
public class SoundTouch {
    static final int SETTING_SEQUENCE_MS = 3;

    int channels = 1;
    int sampleRate = 44100;
    float tempo = 1f;
    final int[] settings = new int[8];
    final ByteArrayOutputStream input = new ByteArrayOutputStream();
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    double position;
    boolean closed;

    public SoundTouch() {
        settings[SETTING_SEQUENCE_MS] = 40;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setSetting(int id, int value) {
        if (id >= 0 && id < settings.length) {
            settings[id] = value;
        }
    }

    public void setTempo(float tempo) {
        this.tempo = tempo;
    }

    /** Takes frameCount frames (16-bit samples times channels) of data. */
    public void putSamples(byte[] data, int frameCount) {
        input.write(data, 0, Math.min(data.length, frameCount * frameBytes()));
        stretch(false);
    }

    /** Writes up to maxFrames processed frames into data and returns how many. */
    public int receiveSamples(byte[] data, int maxFrames) {
        byte[] ready = output.toByteArray();
        int frames = Math.min(maxFrames, Math.min(data.length, ready.length) / frameBytes());
        int bytes = frames * frameBytes();
        System.arraycopy(ready, 0, data, 0, bytes);
        output.reset();
        output.write(ready, bytes, ready.length - bytes);
        return frames;
    }

    /** Processes what is left of the input, shorter than a sequence or not. */
    public void flush() {
        stretch(true);
    }

    public void close() {
        closed = true;
        input.reset();
        output.reset();
    }

    int frameBytes() {
        return 2 * channels;
    }

    void stretch(boolean all) {
        if (closed) {
            return;
        }
        int sequenceBytes = Math.max(1, sampleRate * settings[SETTING_SEQUENCE_MS] / 1000) * frameBytes();
        byte[] pending = input.toByteArray();
        int consumed = 0;
        while (true) {
            int start = (int) position * sequenceBytes;
            if (start >= pending.length || (!all && start + sequenceBytes > pending.length)) {
                break;
            }
            output.write(pending, start, Math.min(sequenceBytes, pending.length - start));
            position += tempo;
            consumed = Math.min(pending.length, ((int) position) * sequenceBytes);
        }
        // drop the sequences that are used or skipped, keeping the place within the rest
        int dropSequences = consumed / sequenceBytes;
        position -= dropSequences;
        input.reset();
        input.write(pending, dropSequences * sequenceBytes, pending.length - dropSequences * sequenceBytes);
        if (all) {
            input.reset();
            position = 0;
        }
    }
}
