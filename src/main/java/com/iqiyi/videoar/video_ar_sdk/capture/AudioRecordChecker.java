/*
 * Checks that the microphone works now by creating a 44.1 kHz mono 16-bit AudioRecord with the
 * platform's minimum buffer, starting it and reading one buffer. It returns true only if every
 * step succeeds and the read returns bytes. An exception or a bad state gives false, and the
 * finally block stops and releases the recorder in every case.
 */
package com.iqiyi.videoar.video_ar_sdk.capture;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Whether the microphone can be recorded from now: a short recording is started and read once.
 */
public class AudioRecordChecker {
    public static boolean isRecordable(Context context) {
        int rate = 44100;
        int size = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (size <= 0) {
            return false;
        }
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            }
            return record.read(new byte[size], 0, size) > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (record != null) {
                try {
                    // stop throws IllegalStateException if recording never started; it is ignored
                    // so release still runs.
                    record.stop();
                } catch (IllegalStateException ignored) {
                }
                record.release();
            }
        }
    }
}
