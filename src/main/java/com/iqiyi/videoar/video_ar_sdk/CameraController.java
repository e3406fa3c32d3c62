/*
 * Runs one android.hardware.Camera, picked by facing, and sends its preview into a SurfaceTexture.
 * Each preview frame goes to the FrameCallback together with a JSON description of that frame.
 * startPreview opens the camera if needed, sets orientation, texture and the torch and
 * stabilization parameters, then starts the preview. closeCamera releases the camera, and
 * setCameraPosition closes it and restarts the preview on the other facing. cameraId fills the
 * shared CameraInfo, and getCameraOrientation reads it right after. command turns cm_ requests
 * into parameter changes and returns JSON replies.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * The AR session's camera: one android.hardware.Camera at a position (its facing, 0 back and 1
 * front), previewing into the renderer's texture, each preview frame handed to the frame callback
 * with its description ({"w","h","orientation","camera_orientation","front","formatType"}), and
 * the cm_ commands (switch, zoom, interest point, continuous auto).
 */
public class CameraController {

    public interface FrameCallback {
        void onEvent(String res);

        boolean onFrame(byte[] data, String res);
    }

    public interface InterestPointListener {
        void onInterestPointReset();
    }

    Context context;
    Camera camera;
    /**
     * Scratch record that cameraId overwrites on every call, so info.orientation only describes
     * the chosen camera right after cameraId runs.
     */
    Camera.CameraInfo info = new Camera.CameraInfo();
    /**
     * Holds a CameraInfo facing value (0 back, 1 front), so cm_switch_camera can flip it with 1 -
     * position.
     */
    int position = Camera.CameraInfo.CAMERA_FACING_FRONT;
    SurfaceTexture texture;
    FrameCallback frameCallback;
    InterestPointListener interestPointListener;
    boolean previewing;
    boolean torch;
    boolean stabilization;

    public boolean init(Context context) {
        this.context = context;
        // The context is needed later by getDisplayOrientation, so init has to run before
        // startPreview; without it that call throws, the catch closes the camera and startPreview
        // returns false.
        return Camera.getNumberOfCameras() > 0;
    }

    public synchronized boolean startPreview(SurfaceTexture surfaceTexture) {
        texture = surfaceTexture;
        try {
            // A camera that is already open, for example one opened by getPreviewSize, is reused
            // instead of opened again.
            if (camera == null) {
                camera = Camera.open(cameraId());
            }
            camera.setDisplayOrientation(getCameraDisplayOrientation());
            camera.setPreviewTexture(surfaceTexture);
            applyParameters();
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera c) {
                    // The field is read once, so the null check and the call use the same callback
                    // even if setFrameCallback runs in between.
                    FrameCallback callback = frameCallback;
                    if (callback != null) {
                        callback.onFrame(data, frameInfo());
                    }
                }
            });
            camera.startPreview();
            previewing = true;
        } catch (Exception e) {
            // Any failure in open, orientation, texture or parameters releases the camera;
            // previewing stays or becomes false, and that is returned.
            e.printStackTrace();
            closeCamera();
        }
        return previewing;
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // The callback is cleared before stopping, so no frame is delivered once the preview
            // is down.
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
        previewing = false;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void release() {
        // The preview is stopped before the camera is released.
        stopPreview();
        closeCamera();
    }

    synchronized void closeCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        previewing = false;
    }

    /** The camera id of the position's facing; the first camera when none faces that way. */
    int cameraId() {
        // Example: with camera 0 facing back and camera 1 facing front, position 1 returns 1; on a
        // back-only device the loop finds nothing and falls through to camera 0.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == position) {
                return i;
            }
        }
        // Refills info so the orientation read afterwards belongs to the camera actually returned.
        Camera.getCameraInfo(0, info);
        return 0;
    }

    public void setFrameCallback(FrameCallback callback) {
        frameCallback = callback;
    }

    public void setInterestPointListener(InterestPointListener listener) {
        interestPointListener = listener;
    }

    public int getCameraPosition() {
        return position;
    }

    /** A running preview restarts on the camera of the new position. */
    public void setCameraPosition(int pos) {
        if (pos == position) {
            return;
        }
        position = pos;
        // Saved before closeCamera, because closeCamera clears previewing.
        boolean wasPreviewing = previewing;
        closeCamera();
        if (wasPreviewing) {
            // Restarts on the last texture given to startPreview; the camera_changed event is sent
            // only when a preview was running.
            startPreview(texture);
            if (frameCallback != null) {
                frameCallback.onEvent("{\"event\":\"camera_changed\"}");
            }
        }
    }

    public synchronized Camera.Size getPreviewSize() {
        if (camera == null) {
            // As a side effect, asking for the size opens the camera, which then stays open.
            camera = Camera.open(cameraId());
        }
        return camera.getParameters().getPreviewSize();
    }

    public int getCameraOrientation() {
        // Called only to fill info for the current position.
        cameraId();
        return info.orientation;
    }

    public int getSensorOrientation() {
        return getCameraOrientation();
    }

    /** The display's rotation in degrees. */
    public int getDisplayOrientation() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** The preview's turn for the display, as Camera.setDisplayOrientation's documentation computes it. */
    public int getCameraDisplayOrientation() {
        int degrees = getDisplayOrientation();
        int orientation = getCameraOrientation();
        // The front camera is mirrored, so its turn is computed the other way. Example: front,
        // sensor 270, display 90 gives (360 - 0) % 360 = 0; back, sensor 90, display 0 gives 90.
        if (position == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (orientation + degrees) % 360) % 360;
        }
        return (orientation - degrees + 360) % 360;
    }

    public void setTorch(boolean enabled) {
        // The flag takes effect now if a camera is open, otherwise on the next startPreview
        // through applyParameters.
        torch = enabled;
        applyParameters();
    }

    public boolean getTorch() {
        return torch;
    }

    public void setVideoStabilization(boolean enable) {
        stabilization = enable;
        applyParameters();
    }

    public boolean getVideoStabilization() {
        return stabilization;
    }

    public synchronized void lockExposure() {
        if (camera != null) {
            Camera.Parameters p = camera.getParameters();
            if (p.isAutoExposureLockSupported()) {
                p.setAutoExposureLock(true);
                camera.setParameters(p);
            }
        }
    }

    synchronized void applyParameters() {
        if (camera == null) {
            return;
        }
        Camera.Parameters p = camera.getParameters();
        List<String> flashModes = p.getSupportedFlashModes();
        String flash = torch ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // A null list means there is no flash; a mode is set only if the camera lists it.
        if (flashModes != null && flashModes.contains(flash)) {
            p.setFlashMode(flash);
        }
        if (p.isVideoStabilizationSupported()) {
            p.setVideoStabilization(stabilization);
        }
        camera.setParameters(p);
    }

    String frameInfo() {
        Camera.Size size = getPreviewSize();
        // Example: {"w":1280, "h":720, "orientation":0, "formatType":0, "camera_orientation":90,
        // "front":0}.
        return "{\"w\":" + size.width + ", \"h\":" + size.height + ", \"orientation\":" + getDisplayOrientation()
                + ", \"formatType\":0, \"camera_orientation\":" + getCameraOrientation()
                + ", \"front\":" + (position == Camera.CameraInfo.CAMERA_FACING_FRONT ? 1 : 0) + "}";
    }

    /** cm_ commands; "" for one it does not know or while no camera is open. */
    public synchronized String command(String key, String args) {
        try {
            // Null or empty args become an empty object, so the has and opt reads below still
            // work.
            JSONObject in = args == null || args.isEmpty() ? new JSONObject() : new JSONObject(args);
            if ("cm_switch_camera".equals(key)) {
                int before = position;
                // Only changes the position, restarting a running preview, so the switch also
                // works while no camera is open.
                setCameraPosition(1 - position);
                return new JSONObject().put("result", position != before ? 1 : 0).toString();
            }
            // All other commands need an open camera.
            if (camera == null) {
                return "";
            }
            Camera.Parameters p = camera.getParameters();
            switch (key) {
                case "cm_set_zoom_level":
                    if (!p.isZoomSupported()) {
                        return new JSONObject().put("level", 0).toString();
                    }
                    if (in.has("level")) {
                        // level is a fraction of the maximum zoom: level 0.5 with a maximum of 60
                        // sets zoom 30.
                        p.setZoom(Math.round((float) in.getDouble("level") * p.getMaxZoom()));
                        camera.setParameters(p);
                    }
                    // Replies with the current zoom as a fraction; a maximum of 0 reports 0
                    // instead of dividing by it.
                    return new JSONObject().put("level", p.getMaxZoom() == 0 ? 0 : (double) p.getZoom() / p.getMaxZoom()).toString();
                case "cm_set_interest_point": {
                    // Screen pixels to the sensor's -1000..1000 area space (unrotated, unmirrored), a 200-wide box.
                    float w = Math.max(1, in.getInt("width"));
                    float h = Math.max(1, in.getInt("height"));
                    // The matrix maps the sensor's -1000..1000 area space onto the view: mirror
                    // for the front camera, turn by the display orientation, scale 2000 units to
                    // the view size, then move the origin to the centre. Inverting it maps a tap
                    // back into area space. Example: back camera with no turn, a tap at (w, h/2)
                    // becomes (1000, 0).
                    Matrix m = new Matrix();
                    m.setScale(position == Camera.CameraInfo.CAMERA_FACING_FRONT ? -1 : 1, 1);
                    m.postRotate(getCameraDisplayOrientation());
                    m.postScale(w / 2000f, h / 2000f);
                    m.postTranslate(w / 2f, h / 2f);
                    m.invert(m);
                    float[] pt = {in.getInt("x"), in.getInt("y")};
                    m.mapPoints(pt);
                    int x = Math.round(pt[0]);
                    int y = Math.round(pt[1]);
                    // The box is clamped to -1000..1000, so near an edge it shrinks; for (1000, 0)
                    // it spans x 900..1000.
                    Rect rect = new Rect(Math.max(-1000, x - 100), Math.max(-1000, y - 100),
                            Math.min(1000, x + 100), Math.min(1000, y + 100));
                    List<Camera.Area> areas = Collections.singletonList(new Camera.Area(rect, 1000));
                    // Focus areas are set only if the camera supports them, and metering areas
                    // only when "exposure" is true and supported.
                    if (p.getMaxNumFocusAreas() > 0) {
                        p.setFocusAreas(areas);
                    }
                    if (in.optBoolean("exposure") && p.getMaxNumMeteringAreas() > 0) {
                        p.setMeteringAreas(areas);
                    }
                    camera.setParameters(p);
                    return new JSONObject().put("result", 1).toString();
                }
                case "cm_active_continuous_auto":
                    // Null areas hand focus and metering back to the camera, the exposure lock
                    // that lockExposure set is released, and the listener is told.
                    p.setFocusAreas(null);
                    p.setMeteringAreas(null);
                    if (p.isAutoExposureLockSupported()) {
                        p.setAutoExposureLock(false);
                    }
                    camera.setParameters(p);
                    if (interestPointListener != null) {
                        interestPointListener.onInterestPointReset();
                    }
                    return new JSONObject().put("result", 1).toString();
                default:
                    return "";
            }
        } catch (JSONException | RuntimeException e) {
            return "";
        }
    }
}
