package com.iqiyi.paopao.middlecommon.library.audiorecord.ui;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The hold-to-record button: pressing it records the microphone to the file its listener names,
 * sliding the finger up above the button arms the cancel, and lifting it stops (or cancels) the
 * recording.
 */
public class RecordAudioView extends ImageView {

    public interface RecordListener {
        /** False when the permission is missing; it is then asked for and nothing records. */
        boolean checkRecordPermission();

        /** Starts a recording and answers the path of its file. */
        String startRecording();

        boolean onStopRecording();

        boolean cancelRecording();

        void showCancelHint();

        void showRecordingHint();
    }

    RecordListener listener;
    MediaRecorder recorder;
    boolean recording;
    boolean inCancelZone;

    public RecordAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecordAudioListener(RecordListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener.checkRecordPermission()) {
                    setPressed(true);
                    startRecorder(listener.startRecording());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    boolean cancel = event.getY() < 0;
                    if (cancel != inCancelZone) {
                        inCancelZone = cancel;
                        if (cancel) {
                            listener.showCancelHint();
                        } else {
                            listener.showRecordingHint();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (recording) {
                    if (inCancelZone) {
                        stopRecorder();
                        listener.cancelRecording();
                    } else {
                        finishRecording();
                    }
                }
                setPressed(false);
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (recording) {
                    stopRecorder();
                    listener.cancelRecording();
                }
                setPressed(false);
                return true;
            default:
                return true;
        }
    }

    /** Ends the recording and hands it to the listener, as lifting the finger does. */
    public void finishRecording() {
        if (recording) {
            stopRecorder();
            listener.onStopRecording();
        }
    }

    void startRecorder(String path) {
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.e("RecordAudioView", "cannot record", e);
            recorder.release();
            recorder = null;
            listener.cancelRecording();
            return;
        }
        recording = true;
        inCancelZone = false;
        listener.showRecordingHint();
    }

    void stopRecorder() {
        recording = false;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet; the file is then dropped by the caller.
        }
        recorder.release();
        recorder = null;
    }
}
