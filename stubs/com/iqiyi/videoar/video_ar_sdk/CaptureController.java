// Stand-in for the AR SDK's capture encoder (video_ar_sdk's native encoder, can't be had here). It
// takes the rendered frames while a capture runs and, on stop, writes the file where the caller
// asked (an empty file: there is no encoder), then reports the capture's figures as stats.
package com.iqiyi.videoar.video_ar_sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

public class CaptureController {

    public interface StatsListener {
        void onStats(String res);
    }

    StatsListener statsListener;
    File output;
    int frames;
    long firstFrameMs = -1;
    long lastFrameMs = -1;
    boolean capturing;

    public boolean init() {
        return true;
    }

    public void setStatsListener(StatsListener listener) {
        statsListener = listener;
    }

    /** False when the folder can't be made. keyInterval 0 asks for key frames only. */
    public synchronized boolean startCapture(String directory, String filename, int w, int h, int bitRate, int orientation,
                                             float speed, boolean recordAudio, int fps, int keyInterval, String audioFile) {
        File dir = new File(directory);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        output = new File(dir, filename);
        frames = 0;
        firstFrameMs = lastFrameMs = -1;
        capturing = true;
        return true;
    }

    /** A rendered frame at its time (ms) while capturing. */
    public synchronized void onFrame(long timeMs) {
        if (!capturing) {
            return;
        }
        if (firstFrameMs < 0) {
            firstFrameMs = timeMs;
        }
        lastFrameMs = timeMs;
        frames++;
    }

    public void stopCapture() {
        JSONObject stats = new JSONObject();
        synchronized (this) {
            if (!capturing) {
                return;
            }
            capturing = false;
            try {
                output.createNewFile();
                stats.put("capture_frames", frames);
                stats.put("capture_duration", frames == 0 ? 0 : lastFrameMs - firstFrameMs);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }
        if (statsListener != null) {
            statsListener.onStats(stats.toString());
        }
    }

    /** The encoder knows no cp_ command here; "" is the engine's answer to an unknown one. */
    public String command(String key, String args) {
        return "";
    }

    public void release() {
        stopCapture();
        statsListener = null;
    }
}
