package com.iqiyi.paopao.middlecommon.library.audiorecord;

import android.media.MediaRecorder;

/**
 * Records a page's voice input; stop() ends a recording in progress.
 */
public class AudioRecorder {
    MediaRecorder recorder;

    public void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped before any sound was taken
            }
            recorder.release();
            recorder = null;
        }
    }
}
