package com.iqiyi.paopao.middlecommon.components.photoselector.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;

/**
 * One opened camera: its settings, its preview on a surface, and the pictures taken from that
 * preview.
 */
public class CameraController {

    public interface PictureCallback {
        /** The JPEG bytes of the picture, taken from the given preview. */
        void onPictureTaken(byte[] jpeg, PreviewSession session);
    }

    /** What a take-picture asks for: where to hand the picture. */
    public static class TakePictureRequest {
        PictureCallback callback;

        public static TakePictureRequest create() {
            return new TakePictureRequest();
        }

        public TakePictureRequest callback(PictureCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    /** A running preview, from which pictures are taken. */
    public class PreviewSession {

        public void takePicture(final TakePictureRequest request) {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera c) {
                    if (request.callback != null) {
                        request.callback.onPictureTaken(data, PreviewSession.this);
                    }
                }
            });
        }
    }

    final Camera camera;

    public CameraController(Camera camera) {
        this.camera = camera;
    }

    public void setDisplayOrientation(int degrees) {
        camera.setDisplayOrientation(degrees);
    }

    public Camera.Parameters getParameters() {
        return camera.getParameters();
    }

    public void setParameters(Camera.Parameters parameters) {
        camera.setParameters(parameters);
    }

    public PreviewSession startPreview(SurfaceTexture surface) throws IOException {
        camera.setPreviewTexture(surface);
        camera.startPreview();
        return new PreviewSession();
    }

    public void autoFocus(Camera.AutoFocusCallback callback) {
        camera.autoFocus(callback);
    }

    public void stopPreview() {
        camera.stopPreview();
    }

    public void release() {
        camera.release();
    }
}
