/*
 * Drives an Android camera for a GL preview-and-record view: it opens and configures the camera,
 * starts the preview once the view reports its GL surface, and forwards recording, beauty, filter
 * and face-shape settings to that view or to an AR adjuster. Activity lifecycle calls control the
 * camera: onResume opens and configures it, onPause releases it, and onDestroy stops orientation
 * tracking and tears down the view. The view's surface callback posts a message to CameraHandler,
 * which runs startPreview on the handler's thread. FocusHandler handles autofocus timeouts and
 * retries, FaceHandler reacts to face messages, and an orientation listener tells the view the
 * face-slimming direction. The flash and focus methods read the cached parameters field, which is
 * refreshed after each camera open.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;

import com.iqiyi.gpufilter.CameraFilter;
import com.iqiyi.gpufilter.FilterAdjuster;
import com.iqiyi.gpufilter.STLicenseUtils;
import com.iqiyi.video.ppq.camcorder.IEncoderResultsListener;
import com.iqiyi.video.ppq.camcorder.IEncoderStartListener;
import com.iqiyi.video.ppq.camcorder.IGLSurfaceCreatedListener;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

public class GlCameraRecorder implements IGLSurfaceCreatedListener {
    RecorderCallback encoderCallback;
    private Activity activity;
    private BaseGlView recorder;
    public int state = 0;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Set after the first failed autofocus, so the fallback to "auto" focus mode happens only once
     * until resetFocusState clears it.
     */
    private boolean focusFailed = false;
    private boolean cameraInitialized = false;
    /**
     * True while an autofocus request is pending; doFocus2 ignores new requests until the callback
     * or the 4-second timeout clears it.
     */
    private boolean focusing = false;
    private CameraConfig cameraConfig;
    private Camera camera;
    /**
     * Cached copy of the open camera's parameters, read by toggleFlash, getFlashState and the
     * focus callback; refreshed after every successful open.
     */
    protected Camera.Parameters parameters;
    protected boolean cameraOpened = false;
    private Handler focusHandler = new FocusHandler();
    private FaceHandler faceHandler = null;
    private CameraHandler cameraHandler;
    private FaceDetectionDispatcher faceDetectListener = null;
    private int beautyLevel = 0;
    private int previewWidth;
    private int previewHeight;
    private int displayMode;
    /**
     * Last orientation class reported to the view; the orientation listener only pushes a new
     * slimming direction when the class changes.
     */
    private boolean lastPortrait = true;
    private boolean portrait = false;
    private OrientationEventListener orientationListener;
    /**
     * Set by startPreview; switchCamera clears it and refuses to run again until the next preview
     * start, so switches cannot overlap.
     */
    private boolean previewing = false;
    private int detectDirection = 0;
    private int detectMode = 0;
    /**
     * Frame width rounded by setAlignedSize; it and frameHeight stay 0 until that method runs, so
     * it should be called before onResume or switchCamera.
     */
    private int alignedWidth;
    private int frameHeight;
    /**
     * Holds the face-shape levels; initFaceModel hands this same instance to the recorder, so
     * later setter calls act on what the recorder uses.
     */
    FilterAdjuster.AREffectAdjuster arAdjuster = new FilterAdjuster.AREffectAdjuster();

    /**
     * Creates the helper handlers on the calling thread, so camera and face messages are handled
     * there. The view is registered for the surface-created callback before prepare, so the
     * callback can reach this object.
     */
    public GlCameraRecorder(Activity activity, BaseGlView recorder, RecorderCallback encoderCallback) {
        this.recorder = recorder;
        this.activity = activity;
        this.encoderCallback = encoderCallback;
        this.cameraHandler = new CameraHandler(this);
        this.recorder.setWorkDir(activity.getApplicationContext().getFilesDir().getAbsolutePath());
        this.recorder.setOnGLSurfaceCreatedListener(this);
        this.recorder.prepare();
        state = 0;
        faceHandler = new FaceHandler(this);
        faceDetectListener = new FaceDetectionDispatcher(activity.getApplicationContext(), faceHandler);
        beautyLevel = 0;
        startOrientationListener();
    }

    /**
     * Runs on the CameraHandler thread after the GL surface exists. A failed setPreviewTexture is
     * only logged, and the preview is still started on the camera.
     */
    private void startPreview(SurfaceTexture surfaceTexture) {
        try {
            if (camera != null)
                camera.setPreviewTexture(surfaceTexture);
        } catch (IOException ioe) {
            Log.e("CameraRecord", "camera setPreviewTexture fail");
            ioe.printStackTrace();
        }
        if (camera != null) {
            camera.startPreview();
            recorder.setCameraState(true);
        }
        previewing = true;
    }

    private boolean isModeSupported(String paramString, List<String>
            supportedModes) {
        // A null list of supported modes counts as unsupported instead of throwing.
        boolean bool = (supportedModes != null) && (supportedModes.indexOf(paramString) >= 0);
        Log.d("CameraRecord", "[CameraActivity]-isSupported() isSupported");
        return bool;
    }

    private void setPreviewSize(int w, int h) {
        previewWidth = w;
        previewHeight = h;
    }

    private void updateSlimmingFace(int orientation) {
        if (recorder != null)
            recorder.setSlimmingFaceDirection(orientation);
    }

    private int getBeautyLevel() {
        return beautyLevel;
    }

    private void resetBeauty() {
        this.recorder.setBeautyFilterLevel(0);
    }

    private void releaseCamera() {
        Log.i("CameraRecord", "releaseCamera");

        // lock retakes ownership of the camera before CameraHolder releases it; nulling the field
        // makes every later null check skip camera work.
        if (camera != null) {
            camera.lock();
            CameraHolder.getInstance().release();
            camera = null;
            Log.d("CameraRecord", "releaseCamera -- done");
        }

        cameraOpened = false;
    }

    private void updateFocus() {
        Log.d("CameraRecord", "[CameraActivity]-updateCameraParametersFocus()");

        // Devices without autofocus support skip the request entirely, so no callback ever clears
        // the focusing flag; doFocus2 checks the same condition first.
        if (!cameraConfig.supportsAutoFocus()) {
            return;
        }

        if (camera != null)
            camera.autoFocus(new Camera.AutoFocusCallback() {

                @Override
                public void onAutoFocus(boolean paramBoolean, Camera camera) {
                    focusing = false;
                    Log.d("CameraRecord", "[CameraActivity]-onAutoFocus() success" + paramBoolean);

                    // Fallback for the first failure only: when the camera is in continuous-video
                    // mode and supports "auto", it switches to "auto" and posts message 2, which
                    // FocusHandler turns into a new doFocus2 attempt. The focusing flag was
                    // cleared above, so that retry is not blocked.
                    if (!paramBoolean && !focusFailed) {
                        focusFailed = true;

                        if (camera.getParameters().getFocusMode().equals("continuous-video")) {
                            if (isModeSupported("auto", camera.getParameters().getSupportedFocusModes())) {
                                parameters.setFocusMode("auto");
                                GlCameraRecorder.this.camera.setParameters(parameters);
                                focusHandler.sendEmptyMessage(2);
                                Log.d("CameraRecord", "[CameraActivity]-updateCameraParametersFocus() Parameters.FOCUS_MODE_AUTO");
                            }
                        }
                    }

                    //支持自动对焦模式,调用取消对焦接口
                    if (paramBoolean && camera.getParameters().getFocusMode().equals("continuous-video")) {
                        camera.cancelAutoFocus();
                    }
                }
            });
    }

    private void resetFocusState() {
        // Clears both focus flags so the next failure can trigger the "auto" fallback again.
        focusFailed = false;
        focusing = false;
        doFocus2(-1, -1);
    }

    private void startFaceDetection() {
        // Face detection starts only when the device reports it can find at least one face;
        // otherwise the call does nothing.
        if (camera.getParameters().getMaxNumDetectedFaces() > 0) {
            camera.setFaceDetectionListener(faceDetectListener);
            camera.startFaceDetection();
        }
    }

    private final void startOrientationListener() {
        orientationListener = new OrientationEventListener(activity) {

            @Override
            public void onOrientationChanged(int paramInt) {
                // Classifies the degree reading: 0..45, 315..359 and 135..225 count as portrait.
                // For example, 180 gives portrait, while 90 or 270 give landscape.
                if ((paramInt >= 0 && paramInt <= 45) || (paramInt >= 315) || (paramInt >= 135 && paramInt <= 225)) {

                    portrait = true;

                    // Only a change of class is forwarded, so small movements inside one range
                    // cause no view updates.
                    if (portrait == lastPortrait)
                        return;

                    lastPortrait = portrait;

                    updateSlimmingFace(0);
                    Log.d("CameraRecord", "Screen orientation changed from Landscape to Portrait!");
                } else if ((paramInt <= 45 || paramInt >= 135) && (paramInt <= 225 || paramInt >= 315)) {
                    return;
                } else {

                    portrait = false;
                    if (portrait == lastPortrait)
                        return;

                    lastPortrait = portrait;

                    // Direction 1 means landscape and 0 means portrait, as passed to the view's
                    // slimming-face setting.
                    updateSlimmingFace(1);
                    Log.d("CameraRecord", "Screen orientation changed from Portrait to Landscape!");
                }
            }
        };
        orientationListener.enable();
    }

    /**
     * Returns -1 when there is no camera or no flash mode, 0 when nothing changed, and 1 when the
     * mode was switched. Example: flash=true while the mode is "off" selects "torch" and returns 1
     * if "torch" is supported.
     */
    public int toggleFlash(boolean flash) {

        if (camera == null) {
            Log.e("CameraRecord", " switchFlash fail due to mCamera is null");
            return -1;
        }

        if (parameters.getFlashMode() == null) {
            return -1;
        }

        boolean isoff = parameters.getFlashMode().equals("off");

        // The requested state already holds; for example, flash=false with the mode already "off"
        // returns 0 without touching the camera.
        if (isoff == !flash) {
            return 0;
        }

        String mode = isoff ? "torch" : "off";

        if (isModeSupported(mode, parameters.getSupportedFlashModes())) {
            try {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
                return 1;
            } catch (RuntimeException re) {

                Log.e("CameraRecord", "can't set flash parameter", re);
            }
        }

        return 0;
    }


    public void stopRecord() {

        Log.i("CameraRecord", "stopRecord");

        // A missing camera is only logged; the stop request still goes to the view.
        if (camera == null) {
            Log.e("CameraRecord", "stopRecord fail due to mCamera is null");
        }

        recorder.stopRecord();

    }


    public void setBigEyeLevel(float level) {
        if (arAdjuster != null)
            arAdjuster.setBigEyeLevel(level);

    }

    public void setBeautyLevel(int level) {
        // The stored copy, which FaceHandler reapplies when faces reappear, is clamped to 0..100:
        // 150 is stored as 100 and -5 as 0.
        beautyLevel = Math.min(100, Math.max(0, level));

        recorder.setBeautyFilterLevel(level);
    }

    /**
     * The coordinates are not used; any call asks for a full autofocus. A pending request or
     * unsupported autofocus makes it return without action.
     */
    public void doFocus2(int paramInt1, int paramInt2) {
        Log.d("CameraRecord", "[CameraActivity]-doFocus()");
        if (!cameraOpened) {
            return;
        }

        if (focusing || !cameraConfig.supportsAutoFocus()) {
            return;
        }

        focusing = true;
        updateFocus();
        // Replaces any earlier timeout. After 4000 ms, message 1 clears focusing, so a callback
        // that never arrives cannot block focusing forever.
        focusHandler.removeMessages(1);
        focusHandler.sendMessageDelayed(Message.obtain(focusHandler, 1), 4000L);
    }

    public void setCameraFilter(CameraFilter paramCameraFilter, FilterAdjuster.Adjuster paramAdjuster) {
        if (recorder != null)
            recorder.setCameraFilter(paramCameraFilter, paramAdjuster);
    }

    public void setEncoderResultsListener(IEncoderResultsListener listener) {
        recorder.setEncoderResultsListener(listener);
    }

    public void setEncoderStartListener(IEncoderStartListener paramIEncoderStartListener) {
        if (recorder != null)
            recorder.setOnEncoderStartListener(paramIEncoderStartListener);
    }

    public void setWhitenLutPath(String paramString) {
        recorder.setWhitenLut(paramString);
    }

    public void startRecord(String outputPath, float speed) {

        Log.i("CameraRecord", "startRecord");

        // As in stopRecord, a missing camera is only logged and recording is still requested.
        // Speed is set before start so the recorder has it when the recording begins.
        if (camera == null) {
            Log.e("CameraRecord", "startRecord fail due to mCamera is null");
        }
        recorder.setSpeed(speed);
        recorder.startRecord(outputPath);

    }

    public void setEffect(boolean paramBoolean, String effectPath) {
        if (recorder != null)
            recorder.setEffect(paramBoolean, effectPath);

    }


    /**
     * Needs effectdir/senseMe to hold both the license file and the action model. It returns false
     * with a logged reason at the first missing or rejected item, and true after the recorder's
     * face detector is initialized.
     */
    public boolean initFaceModel(Context context, String effectdir) {
        String modeldir = effectdir + File.separator + "senseMe";
        String licFilePath = modeldir + File.separator + "SenseME.lic";

        String errMsg = "";
        // The loop runs at most once; each break jumps to the shared failure log below.
        while (true) {
            if (!fileExists(licFilePath)) {
                errMsg = "st license file not found";
                break;
            }
            if (!STLicenseUtils.checkLicense(context, licFilePath)) {
                errMsg = "st license not matched";
                break;
            }


            String modelPath = modeldir + File.separator + "M_SenseME_Action_5.4.0.model";
            if (!fileExists(modelPath)) {
                errMsg = "st action model not found";
                break;
            }

            // The model path, detect direction and mode are given to the recorder before
            // initFaceDetector, which comes last in this sequence.
            recorder.setFaceModelPath(modelPath);
            recorder.setDetectDirection(detectDirection);
            recorder.setDetectMode(detectMode);


            disableVdMode();
            arAdjuster.setDebug(0);
            recorder.setAREffectAdjuster(arAdjuster);

            recorder.initFaceDetector();
            return true;
        }

        Log.w("CameraRecord", errMsg);
        return false;
    }

    public void onResume() {
        Log.d("CameraRecord", "onResume -- acquiring camera");
        String mode;

        Log.d("CameraRecord", "onVd vdVersion:");

        // Preview is fixed at 1280x720. Since displayMode is then set to 3, the view receives the
        // swapped size 720x1280, the swapped frame size (frameHeight, alignedWidth) and rotation
        // 0.
        this.setPreviewSize(1280, 720);


        this.displayMode = 3;
        switch (this.displayMode) {
            case 0:
                recorder.setPreviewSize(previewWidth, previewHeight);
                recorder.setFrameSize(alignedWidth, frameHeight);
                recorder.setDisplayRotation(90);
                break;
            case 1:
            case 2:
            case 3:
                recorder.setPreviewSize(previewHeight, previewWidth);
                recorder.setFrameSize(frameHeight, alignedWidth);
                recorder.setDisplayRotation(0);
                break;
        }

        camera = openCamera(cameraFacing);

        if (camera != null) {
            // This local object shadows the parameters field; the field is refreshed from the
            // camera below, after setParameters.
            Camera.Parameters parameters = camera.getParameters();
            // Prefers continuous-video focus, then continuous-picture; when neither is supported,
            // the camera keeps its current focus mode.
            if (parameters.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                mode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
                parameters.setFocusMode(mode);
            } else {
                if (parameters.getSupportedFocusModes().contains(
                        Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    mode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
                    parameters.setFocusMode(mode);
                }
            }
            camera.setParameters(parameters);
            if (displayMode == 0) {
                camera.setDisplayOrientation(0);
            }
        } else {
            // The view is told about the failure, but setCamera below still runs with a null
            // camera.
            recorder.onCameraOpenFailed();
        }

        try {
            recorder.setCamera(camera);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Marks the camera usable for doFocus2 only when the open succeeded.
        cameraOpened = camera != null;
        if (camera != null) parameters = camera.getParameters();

        state = 0;

        Log.d("CameraRecord", "onResume complete: " + this);
    }

    public void setThinFaceLevel(float level) {
        if (arAdjuster != null)
            arAdjuster.setThinFaceLevel(level);
    }

    public void setLiveMopiLevel(int paramInt) {

        this.recorder.setLiveMopiLevel(paramInt);
    }

    public void setAlignedSize(int paramInt1, int paramInt2) {
        // round the width to a multiple of 16
        this.alignedWidth = (paramInt1 + 8 >> 4 << 4);
        this.frameHeight = paramInt2;
    }

    public void setThinFacePngPath(String paramString) {
        if (recorder != null)
            recorder.setThinFacePngPath(paramString);
    }

    public void setNoFilterMode(boolean paramBoolean) {
        if (recorder != null)
            recorder.setNoFilterMode(paramBoolean);
    }

    /**
     * The view pauses before the camera is released, so it stops using the camera first; onResume
     * opens it again.
     */
    public void onPause() {
        Log.d("CameraRecord", "onPause -- releasing camera");
        if (recorder != null)
            recorder.onPause();
        releaseCamera();
        state = 0;
        Log.d("CameraRecord", "onPause complete");
    }

    public void setLengthenChinLevel(float level) {
        if (arAdjuster != null)
            arAdjuster.setLengthenChinLevel(level);
    }

    public void setLiveLightenLevel(int paramInt) {
        this.recorder.setLiveLightenLevel(paramInt);
    }

    public void setFaceModelPath(String modelPath) {
        if (recorder != null)
            recorder.setFaceModelPath(modelPath);
    }

    /**
     * Looks for any camera whose facing matches cameraFacing, then opens by id; callers pass
     * cameraFacing as the id. Without a match, it opens the default camera and sets display
     * orientation to 90. Open errors are caught and give null.
     */
    protected Camera openCamera(int id) {
        Log.i("CameraRecord", "openCamera");

        boolean found = false;

        Camera.CameraInfo info = new Camera.CameraInfo();

        int count = Camera.getNumberOfCameras();

        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                found = true;
                break;
            }
        }

        CameraSetup instance = CameraSetup.getInstance();
        Camera camera = null;

        try {
            camera = found ? CameraHolder.getInstance().open(id) : CameraHolder.getInstance().openDefault();
            if (camera != null) {
                // The focus state is reset only on the first successful open during this object's
                // life, not on later reopen or switch.
                if (!cameraInitialized) {
                    cameraInitialized = true;
                    resetFocusState();
                }
                // The camera config is rebuilt on each open, so the autofocus support checks
                // reflect the camera now in use.
                cameraConfig = CameraConfigFactory.getInstance().create(activity, camera.getParameters(), id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (camera != null) {
            instance.setup(activity, camera, id);
            Camera.Parameters parameters = camera.getParameters();

            // Sets the preview pixel format the recorder expects, as the raw format constant.
            parameters.setPreviewFormat(842094169);
            camera.setParameters(parameters);
            if (!found) {
                camera.setDisplayOrientation(90);
            }
            // Tells the view which camera id is active.
            recorder.setCameraType(id);
        }

        return camera;
    }

    /**
     * Stops orientation callbacks and destroys the view, then clears the handler's reference so a
     * queued preview-start message is dropped instead of reaching this object.
     */
    public void onDestroy() {
        Log.d("CameraRecord", "onDestroy");
        if (orientationListener != null) {
            orientationListener.disable();
        }
        recorder.destroy();
        cameraHandler.release();
    }

    public void setThinNoseLevel(float level) {
        if (arAdjuster != null)
            arAdjuster.setThinNoseLevel(level);
    }

    /**
     * Holds only a weak reference to the recorder, so queued messages do not keep it alive; after
     * release or collection, messages are logged and dropped.
     */
    public static class CameraHandler extends Handler {

        private WeakReference<GlCameraRecorder> owner;

        public CameraHandler(GlCameraRecorder owner) {
            this.owner = new WeakReference<>(owner);
        }


        public void release() {
            owner.clear();
        }


        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;

            Log.d("CameraRecord", "CameraHandler [" + this + "]: what=" + what);

            GlCameraRecorder activity = owner.get();
            if (activity == null) {
                Log.w("CameraRecord", "CameraHandler.handleMessage: activity is null");
                return;
            }

            switch (what) {
                case 0: {
                    activity.startPreview((SurfaceTexture) msg.obj);
                    break;
                }
                default:
                    // Only message 0, with a SurfaceTexture in obj, is known; any other code fails
                    // loudly.
                    throw new RuntimeException("unknown msg " + what);
            }
        }
    }

    /**
     * Null or empty paths, missing files and any error thrown while checking, such as a security
     * exception, all give false.
     */
    boolean fileExists(String filePath) {
        try {
            if (TextUtils.isEmpty(filePath))
                return false;
            File file = new File(filePath);
            if (!file.exists()) {
                return false;
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public void setRotateCanthusLevel(float level) {
        if (arAdjuster != null)
            arAdjuster.setRotateCanthusLevel(level);

    }

    public void setBitrate(int bitrate) {

        if (recorder != null)
            recorder.setBitrate(bitrate);

    }

    /**
     * Needs at least two cameras, an open camera and a running preview; otherwise it returns
     * false. It flips the facing before releasing the old camera, so openCamera picks the other
     * side.
     */
    public boolean switchCamera() {
        Log.i("CameraRecord", "switchCamera");

        if (Camera.getNumberOfCameras() <= 1) {
            Log.e("CameraRecord", " switchCamera fail due to cameraCount <= 1");
            return false;
        }

        if (camera != null) {
            String msg;

            if (!previewing)
                return false;
            previewing = false;

            recorder.onPause();
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
            else
                cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            // The preview callback is detached before the camera is released.
            camera.setPreviewCallback(null);
            releaseCamera();


            // Same size and rotation setup as onResume, so the new camera gets the same layout.
            switch (displayMode) {
                case 0:
                    recorder.setPreviewSize(previewWidth, previewHeight);
                    recorder.setFrameSize(alignedWidth, frameHeight);
                    recorder.setDisplayRotation(90);
                    break;
                case 1:
                case 2:
                case 3:
                    recorder.setPreviewSize(previewHeight, previewWidth);
                    recorder.setFrameSize(frameHeight, alignedWidth);
                    recorder.setDisplayRotation(0);
                    break;
            }

            camera = openCamera(cameraFacing);
            if (displayMode == 0 && camera != null) {
                camera.setDisplayOrientation(0);
            }

            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.getSupportedFocusModes().contains(
                        Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    msg = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
                    parameters.setFocusMode(msg);
                } else {
                    if (parameters.getSupportedFocusModes().contains(
                            Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        msg = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
                        parameters.setFocusMode(msg);
                    }
                }
                camera.setParameters(parameters);
                if (displayMode == 0) {
                    camera.setDisplayOrientation(0);
                }
            }

            // The new camera, or null if opening failed, is handed to the view. The preview starts
            // again only when the view reports its GL surface, which sets previewing back to true.
            try {
                recorder.setCamera(camera);
            } catch (Exception e) {
                e.printStackTrace();
            }

            cameraOpened = true;
            if (camera != null) parameters = camera.getParameters();

            return true;
        }

        Log.e("CameraRecord", " switchCamera fail due to mCamera is null");
        return false;
    }

    public void setLengthenForeheadLevel(float level) {
        if (arAdjuster != null)
            arAdjuster.setLengthenForeheadLevel(level);
    }

    /**
     * Values other than front or back are ignored. The new facing applies at the next onResume or
     * openCamera.
     */
    public void setCameraFacing(int facing) {
        if (facing == Camera.CameraInfo.CAMERA_FACING_BACK || facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            cameraFacing = facing;
        }
    }

    public boolean isAvailable() {
        return CameraHolder.getInstance().isAvailable();
    }

    /**
     * Reads the cached parameters: -1 without a flash mode, 0 for "off" and 1 for any other mode,
     * such as "torch".
     */
    public int getFlashState() {
        if (parameters.getFlashMode() == null) {
            return -1;
        }

        boolean isoff = parameters.getFlashMode().equals("off");

        if (isoff) {
            return 0;
        } else {
            return 1;
        }

    }

    class FocusHandler extends Handler {
        private FocusHandler() {
        }

        /**
         * Message 1 is the focus timeout and only clears the focusing flag. Message 2 breaks out
         * of the switch and retries focus through doFocus2 after the fallback to "auto" mode.
         */
        public void handleMessage(Message paramMessage) {
            super.handleMessage(paramMessage);
            switch (paramMessage.what) {
                default:
                    return;
                case 1:
                    focusing = false;
                    return;
                case 2:
            }
            doFocus2(-1, -1);
        }
    }

    public void setNarrowFaceLevel(float level) {
        if (arAdjuster != null)
            arAdjuster.setNarrowFaceLevel(level);

    }

    /**
     * Handles messages posted to this handler: 0 carries the detected Camera.Face array, and 1
     * starts camera face detection.
     */
    static class FaceHandler extends Handler {
        WeakReference<GlCameraRecorder> owner;

        FaceHandler(GlCameraRecorder activity) {
            owner = new WeakReference<>(activity);
        }

        public void handleMessage(Message message) {
            GlCameraRecorder activity = owner.get();
            switch (message.what) {
                case 1:
                    // Falls through into the case 2 and default break, so nothing else runs after
                    // starting detection.
                    activity.startFaceDetection();
                case 2:
                default:
                    break;
                case 0:
                    Camera.Face[] faces = (Camera.Face[]) message.obj;
                    // With faces present, the stored beauty level is applied again; with none, the
                    // filter level goes to 0 while the stored level stays, so it comes back when a
                    // face reappears.
                    if (faces.length > 0) {
                        activity.setBeautyLevel(activity.getBeautyLevel());
                    } else {
                        activity.resetBeauty();
                    }
            }
            super.handleMessage(message);
        }
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    /**
     * Writes 1 to the adjuster's disable setting; initFaceModel calls it before handing the
     * adjuster to the recorder.
     */
    public void disableVdMode()
    {
        if(arAdjuster != null)
            arAdjuster.setVdDisable(1);
    }

    /**
     * Called by the view when its GL surface exists. Posting message 0 moves startPreview onto the
     * CameraHandler thread instead of running it in the caller.
     */
    @Override
    public void onGLSurfaceCreatedListener(SurfaceTexture surfaceTexture) {
        cameraHandler.sendMessage(cameraHandler.obtainMessage(0, surfaceTexture));
    }
}
