package com.iqiyi.video.ppq.camcorder;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;

/**
 * The camera's own face detection: each result goes to the handler as message 0 with the faces.
 */
public class GoogleFaceDetect implements Camera.FaceDetectionListener {
    final Context context;
    final Handler handler;

    public GoogleFaceDetect(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {
        handler.sendMessage(handler.obtainMessage(0, faces != null ? faces : new Camera.Face[0]));
    }
}
