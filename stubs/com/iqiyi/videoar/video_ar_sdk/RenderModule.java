// Stand-in for the AR SDK's GL renderer (videoar_render, native, can't be had here). It keeps the
// renderer's settings as the commands set them and answers the "get" commands from them, keeps the
// sprites and the sticker, hands each rendered frame to a running capture, and renders pictures as
// blank bitmaps of the camera's size.
package com.iqiyi.videoar.video_ar_sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RenderModule {

    public interface StatsListener {
        void onStats(String res);
    }

    /** Settings by key, as rm_set_* commands gave them; rm_get_* answers the keys it asks. */
    final JSONObject settings = new JSONObject();
    final Map<Integer, String> sprites = new HashMap<>();
    SurfaceTexture previewTexture;
    StatsListener statsListener;
    CaptureController captureController;
    int width = 720;
    int height = 1280;
    int captureFps;
    long captureStartTime = -1;
    long lastCaptureFrameMs = -1;
    boolean frameAvailable;

    public boolean init(Context context) {
        return true;
    }

    public void release() {
        captureController = null;
        if (previewTexture != null) {
            previewTexture.release();
            previewTexture = null;
        }
    }

    public synchronized SurfaceTexture getPreviewTexture() {
        if (previewTexture == null) {
            previewTexture = new SurfaceTexture(0);
        }
        return previewTexture;
    }

    /**
     * sensorOrientation and facingBack are ignored; only the size is kept, and takePicture sizes
     * its bitmap from it.
     */
    public void setCameraInfo(int width, int height, int sensorOrientation, boolean facingBack) {
        this.width = width;
        this.height = height;
    }

    public void setStatsListener(StatsListener listener) {
        statsListener = listener;
    }

    public void notifyFrameAvailable() {
        frameAvailable = true;
    }

    /** Draws the waiting camera frame; while a capture runs it takes the frame at its fps. */
    public void render() {
        if (!frameAvailable) {
            return;
        }
        frameAvailable = false;
        CaptureController capture = captureController;
        if (capture != null) {
            long now = SystemClock.elapsedRealtime();
            if (captureStartTime < 0) {
                captureStartTime = now;
            }
            // Nothing is drawn here. With captureFps 30, a frame is passed on only once 33 ms
            // (1000 / 30, integer division) have gone by since the last one; an fps of 0 or less
            // passes every frame.
            if (captureFps <= 0 || lastCaptureFrameMs < 0 || now - lastCaptureFrameMs >= 1000 / captureFps) {
                lastCaptureFrameMs = now;
                capture.onFrame(now - captureStartTime);
            }
        }
    }

    public void setCaptureFps(int fps) {
        captureFps = fps;
    }

    /** -1 starts the capture's clock at the next frame. */
    public void setCaptureStartTime(long time) {
        captureStartTime = time;
        lastCaptureFrameMs = -1;
    }

    public void setCaptureController(CaptureController controller) {
        captureController = controller;
    }

    /**
     * The saved JPEG is a new, empty bitmap of width by height, so it holds no camera image.
     */
    public void takePicture(File file) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        String stats;
        try {
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            stats = "{\"take_picture_complete\":\"" + file.getPath() + "\"}";
        } catch (IOException e) {
            stats = "{\"take_picture_fail\":\"" + file.getPath() + "\"}";
        }
        if (statsListener != null) {
            statsListener.onStats(stats);
        }
    }

    /** The picture of a still frame with the current settings: a blank bitmap of its size. */
    public Bitmap processFrame(byte[] data, int width, int height, String params) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public synchronized String command(String key, String args) {
        JSONObject in;
        JSONObject out = new JSONObject();
        try {
            in = args == null || args.isEmpty() ? new JSONObject() : new JSONObject(args);
            // The rm_get_ answers come only from keys that earlier commands stored, with no
            // defaults: a key never set is left out of the answer.
            if (key.startsWith("rm_get_")) {
                for (Iterator<String> it = in.keys(); it.hasNext(); ) {
                    String name = it.next();
                    if (settings.has(name)) {
                        out.put(name, settings.get(name));
                    }
                }
                return out.toString();
            }
            switch (key) {
                case "add_sprite":
                    sprites.put(in.getInt("index"), in.getString("path"));
                    break;
                case "remove_sprite":
                    sprites.remove(in.getInt("index"));
                    break;
                case "has_sprite":
                    return out.put("has_sprite", sprites.containsKey(in.getInt("index")) ? 1 : 0).toString();
                case "get_sprite_frame_count": {
                    String path = sprites.get(in.getInt("index"));
                    String[] frames = path == null ? null : new File(path).list();
                    return out.put("frame_count", frames == null ? 0 : frames.length).toString();
                }
                case "rm_change_sticker": {
                    boolean found = new File(in.optString("zip_path")).exists();
                    if (found) {
                        settings.put("sticker", in.optString("zip_path"));
                    }
                    return out.put("result", found ? 1 : 0).toString();
                }
                case "rm_disable_sticker":
                    settings.remove("sticker");
                    break;
                case "rm_initialize_gl":
                    width = in.optInt("w", width);
                    height = in.optInt("h", height);
                    break;
                default:
                    for (Iterator<String> it = in.keys(); it.hasNext(); ) {
                        String name = it.next();
                        settings.put(name, in.get(name));
                    }
                    break;
            }
            return out.put("result", 1).toString();
        } catch (JSONException e) {
            return "{\"result\":0}";
        }
    }
}
