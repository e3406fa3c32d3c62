/*
 * Drives an Android camera for a recording screen whose preview, filters and encoding live in
 * CameraGLView. The constructor wires the view and orientation listeners. onResume opens and
 * configures the camera and hands it to the view. When the view reports its GL surface,
 * CameraHandler attaches that SurfaceTexture and starts the camera preview. onPause stops and
 * releases the camera. Focus state (isFocusing, isCheckedFocusMode) is shared by doFocus, the
 * autofocus callback and MainHandler, and face-detection results switch the beauty level between
 * its stored value and zero.
 */
package com.iqiyi.video.ppq.camcorder;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.OrientationEventListener;

import com.android.share.camera.CameraParamsReader;
import com.android.share.camera.CameraChecker;
import com.android.share.camera.CameraOpener;
import com.android.share.camera.config.LoginResultHolder;
import com.iqiyi.gpufilter.CameraFilter;
import com.iqiyi.gpufilter.GpuFilterManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 摄像机录像类
 */
public class CameraRecord implements IGLSurfaceCreatedListener {
    /**
     * Static and non-final so the static nested handlers can log with it.
     */
    static String TAG = "CameraRecord";
    OrientationEventListener mOrientationListener;
    /**
     * Filled by openCamera on each successful open; doFocus and updateCameraParametersFocus
     * dereference it, so focus work needs a camera opened at least once.
     */
    LoginResultHolder cameraParams;
    static boolean VERBOSE = false;

    Camera mCamera;
    /**
     * Snapshot re-read after each preview start; switchFlash, getFlashStatus and the autofocus
     * fallback change and reapply this copy rather than fetching fresh parameters.
     */
    public Camera.Parameters mParameters;

    int mProfileWidth;
    int mProfileHeight;
    int mCameraPreviewWidth;
    int mCameraPreviewHeight;

    /**
     * 0 hands the view sizes as given with display rotation 90; 1, 2 and 3 swap width and height
     * and use rotation 0. onResume fixes it to 3.
     */
    int mProfileMode;

    public int mFrameCount = 0;

    public static int CAMERA_FACING_BACK = 0;
    public static int CAMERA_FACING_FRONT = 1;

    /**
     * Holds a facing value (0 back, 1 front) and is also passed straight to CameraOpener as the
     * camera id.
     */
    int mCameraId = CAMERA_FACING_FRONT;

    /**
     * A focus attempt schedules MSG_DEFINE_FOCUS_RESET this many milliseconds later to clear
     * isFocusing, so a callback that never arrives cannot block later doFocus calls.
     */
    static int DEFINE_FOCUS_RESET_INTERVAL = 4000;
    static int MSG_DEFINE_FOCUS_RESET = 1;
    static int MSG_DO_FOCUS = 2;

    /**
     * Set once the continuous-video-to-auto fallback in the autofocus callback has been tried;
     * firstCheckFocusMode resets it.
     */
    boolean isCheckedFocusMode = false;
    /**
     * Makes openCamera run firstCheckFocusMode only on the first successful open of this object,
     * not on later reopens.
     */
    boolean isFirstCheckFocusMode = false;
    /**
     * Prevents overlapping autoFocus requests; set in doFocus, cleared by the autofocus callback
     * or by the delayed reset message.
     */
    boolean isFocusing = false;
    /**
     * Set when onResume or switchCamera hands the camera to the view and cleared by releaseCamera;
     * doFocus does nothing while it is false.
     */
    public boolean isPreviewing = false;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread constructing this
     * object.
     */
    Handler mHandler = new MainHandler();

    FaceDetectHandler mFaceDetectHandler = null;
    GoogleFaceDetect mGoogleFaceDetect = null;

    int mBeautyFilterLevel = 0;

    /**
     * Last orientation pushed to the slimming-face effect (true means portrait); mCurrentOrient
     * holds the latest sensor classification.
     */
    boolean mScreenProtrait = true;
    boolean mCurrentOrient = false;

    Activity mActivity;
    CameraGLView mGLView;
    CameraHandler mCameraHandler;

    /**
     * Set only when a surface-texture message is handled; switchCamera refuses to run while it is
     * false and clears it.
     */
    boolean mCameraIsPreviewing = false;

    /**
     * mCameraHandler is created before the view listener is registered, because
     * onGLSurfaceCreatedListener posts to it.
     */
    public CameraRecord(Activity activity, CameraGLView cameraGLView) {
        super();
        mGLView = cameraGLView;
        mActivity = activity;
        mCameraHandler = new CameraHandler(this);
        mGLView.intWithSenseTime(activity.getApplicationContext().getFilesDir().getAbsolutePath());
        mGLView.setOnGLSurfaceCreatedListener(this);
        mGLView.disableImageFromCpu();
        mFrameCount = 0;
        mFaceDetectHandler = new FaceDetectHandler(this);
        mGoogleFaceDetect = new GoogleFaceDetect(activity.getApplicationContext(), mFaceDetectHandler);
        mBeautyFilterLevel = 0;
        startOrientationChangeListener();
    }

    /**
     * Stops orientation events, detaches encoder results and empties the handler's weak reference
     * so queued surface messages are dropped; the camera itself is released in onPause.
     */
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        if (null != mOrientationListener) {
            mOrientationListener.disable();
        }
        mGLView.clearEncoderResultsListener();
        mCameraHandler.invalidateHandler();
    }

    public void onResume() {
        Log.d(TAG, "onResume -- acquiring camera");

        Log.d(TAG, "onVd vdVersion:");

        // Fixed 1280x720 request; with mode 3 the view receives it as 720x1280.
        setCameraPreviewSize(1280, 720);

        mProfileMode = 3;

        // Mode 3 takes the second branch: preview 1280x720 reaches the view as 720x1280, and the
        // profile width and height are swapped the same way.
        if (mProfileMode == 0) {
            mGLView.setCameraPreviewSize(mCameraPreviewWidth, mCameraPreviewHeight);
            mGLView.setProfileSize(mProfileWidth, mProfileHeight);
            mGLView.setDisplayRotation(90);
        } else if (mProfileMode == 1 || mProfileMode == 2 || mProfileMode == 3) {
            mGLView.setCameraPreviewSize(mCameraPreviewHeight, mCameraPreviewWidth);
            mGLView.setProfileSize(mProfileHeight, mProfileWidth);
            mGLView.setDisplayRotation(0);
        }
        // openCamera returns null when the checker rejects the device, which sends control to the
        // else branch that notifies the view.
        mCamera = openCamera(mCameraId);
        if(mCamera != null) {
            Camera.Parameters mCameraParamters = mCamera.getParameters();
            // Prefers continuous-video focus, then continuous-picture; if neither is listed, the
            // focus mode is left unchanged.
            if (mCameraParamters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                mCameraParamters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (mCameraParamters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                mCameraParamters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            mCamera.setParameters(mCameraParamters);
            if (mProfileMode == 0) {
                mCamera.setDisplayOrientation(0);
            }
            // Exceptions from the view's startPreview are only printed; isPreviewing is still set
            // afterwards.
            try {
                mGLView.startPreview(mCamera);
            } catch (Exception e) {
                e.printStackTrace();
            }

            isPreviewing = true;
            if (mCamera != null) {
                // Re-read after setParameters so the snapshot holds the chosen focus mode.
                mParameters = mCamera.getParameters();
            }
            mFrameCount = 0;
            Log.d(TAG, "onResume complete: " + this);
        } else {
            mGLView.notifyCameraOperationFail();
        }
    }

    /**
     * Stops the view's preview before releasing the camera, so the view no longer drives a camera
     * that is being released.
     */
    public void onPause() {
        Log.d(TAG, "onPause -- releasing camera");
        if(mGLView != null) {
            mGLView.stopPreview();
        }
        releaseCamera();
        mFrameCount = 0;
        Log.d(TAG, "onPause complete");
    }

    @Override
    public void onGLSurfaceCreatedListener(SurfaceTexture surfaceTexture) {
        // What 0 equals MSG_SET_SURFACE_TEXTURE, so handleSetSurfaceTexture runs on the handler's
        // Looper thread with the texture as the message object.
        mCameraHandler.sendMessage(mCameraHandler.obtainMessage(0, surfaceTexture));
    }

    @SuppressWarnings("deprecation")
    public Camera openCamera(int cameraId) {
        Log.i(TAG, "openCamera");
        Camera camera = null;
        Camera.CameraInfo info = new Camera.CameraInfo();

        boolean cameraFinded = false;
        // Matches info.facing against the field mCameraId; both callers pass that same field as
        // cameraId.
        for (int i = 0, count = Camera.getNumberOfCameras(); i < count; ++i) {
            Camera.getCameraInfo(i, info);
            if (info.facing == mCameraId) {
                cameraFinded = true;
                break;
            }
        }
        CameraChecker cameraChecker = CameraChecker.getInstance();
        try {
            if (cameraFinded) {
                camera = CameraOpener.getInstance().openCamera(cameraId);
            } else {
                camera = CameraOpener.getInstance().open();
            }
            if (camera != null) {
                // On this first open isPreviewing is still false, so doFocus returns before
                // touching cameraParams; the call only resets the focus flags.
                if (!isFirstCheckFocusMode) {
                    isFirstCheckFocusMode = true;
                    firstCheckFocusMode();
                }
                cameraParams = CameraParamsReader.getInstance().getCameraParams(mActivity, camera.getParameters(), cameraId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exceptions above leave camera null, and the checker's result then decides; a null result
        // makes this method return null.
        if (cameraChecker.checkCamera(mActivity, camera, cameraId) == null) {
            return null;
        }

        Camera.Parameters parms = camera.getParameters();
        parms.setPreviewFormat(android.graphics.ImageFormat.YV12);
        camera.setParameters(parms);
        // Rotation 90 is applied only when the default camera was opened instead of a matched one.
        if (!cameraFinded) {
            camera.setDisplayOrientation(90);
        }

        mGLView.setCameraType(cameraId);
        return camera;
    }

    /**
     * Clears both focus flags before requesting focus, so the auto-focus fallback can be tried
     * again.
     */
    void firstCheckFocusMode() {
        isCheckedFocusMode = false;
        isFocusing = false;
        doFocus(-1, -1);
    }

    /**
     * What 1 (MSG_DEFINE_FOCUS_RESET) ends the current focus window; what 2 (MSG_DO_FOCUS) retries
     * focus after the callback switched to auto mode.
     */
    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int msgId = msg.what;
            switch (msgId) {
                case 1:
                    isFocusing = false;
                    break;
                case 2:
                    doFocus(-1, -1);
                    break;
            }
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep CameraRecord alive;
     * invalidateHandler empties it.
     */
    public static class CameraHandler extends Handler {
        public static int MSG_SET_SURFACE_TEXTURE = 0;
        public static int MSG_ENCODER_RESULTS = 1;
        WeakReference<CameraRecord> mWeakActivity;

        public CameraHandler(CameraRecord activity) {
            mWeakActivity = new WeakReference<CameraRecord>(activity);
        }

        @Override
        public void handleMessage(Message inputMessage) {
            int what = inputMessage.what;
            Log.d(TAG, "CameraHandler [" + this + "]: what=" + what);

            CameraRecord activity = mWeakActivity.get();
            if (activity == null) {
                Log.w(TAG, "CameraHandler.handleMessage: activity is null");
                return;
            }
            // Only MSG_SET_SURFACE_TEXTURE is handled; any other what, MSG_ENCODER_RESULTS
            // included, throws.
            if (what == MSG_SET_SURFACE_TEXTURE) {
                activity.handleSetSurfaceTexture((SurfaceTexture) inputMessage.obj);
            } else {
                throw new RuntimeException("unknown msg " + what);
            }
        }

        public void invalidateHandler() {
            mWeakActivity.clear();
        }
    }


    /**
     * Routes frame-available events to the view, binds the texture and starts the preview; with no
     * camera open only mCameraIsPreviewing is set.
     */
    void handleSetSurfaceTexture(SurfaceTexture st) {
        st.setOnFrameAvailableListener(mGLView);
        try {
            if (mCamera != null) {
                mCamera.setPreviewTexture(st);
            }
        } catch (IOException ioe) {
            Log.e(TAG, "camera setPreviewTexture fail");
            ioe.printStackTrace();
        }

        if (mCamera != null) {
            mCamera.startPreview();
            mGLView.setCameraState(true);
        }
        mCameraIsPreviewing = true;
    }

    public void setProfileSize(int width, int height) {
        // Rounds the width to the nearest multiple of 16, e.g. 730 gives 738 >> 4 = 46, then 46 <<
        // 4 = 736, while 727 gives 720; the height is stored as given.
        mProfileWidth = (width + 8) >> 4 << 4;
        mProfileHeight = height;
    }

    void setCameraPreviewSize(int width, int height) {
        mCameraPreviewWidth = width;
        mCameraPreviewHeight = height;
    }

    public void setFlipFlag(boolean mirror) {
        if (mGLView != null) {
            mGLView.setFlipFlag(mirror);
        }
    }

    public void setDetectDirection(int direction) {
        if (mGLView != null) {
            mGLView.setDetectDirection(direction);
        }
    }

    public void setFixedFps(int fps) {
        // Zero or negative values are ignored.
        if(fps > 0) {
            mGLView.setFixedFps(fps);
        }
    }

    public void startRecord(String filename) {
        Log.i(TAG, "startRecord");
        // A missing camera is only logged; the request still goes to the view.
        if (mCamera == null) {
            Log.e(TAG, "startRecord fail due to mCamera is null");
        }
        mGLView.startRecord(filename);
    }

    public void stopRecord() {
        Log.i(TAG, "stopRecord");
        if (mCamera == null) {
            Log.e(TAG, "stopRecord fail due to mCamera is null");
        }
        mGLView.stopRecord();
    }

    public void registerEncoderResultsListener(IEncoderResultsListener listener) {
        mGLView.registerEncoderResultsListener(listener);
    }


    public void pauseRecord() {
        Log.i(TAG, "pauseRecord");
        mGLView.pauseRecord();
    }

    public void resumeRecord() {
        Log.i(TAG, "resumeRecord");
        mGLView.resumeRecord();
    }

    public void setCameraFilter(CameraFilter cameraFilter) {
        if (mGLView != null) {
            mGLView.setCameraFilter(cameraFilter);
        }
    }

    public void setCameraFilter(CameraFilter fromFilter, CameraFilter toFilter, float progress) {
        mGLView.setCameraFilter(fromFilter, toFilter, progress);
    }

    public void setWhitenLut(String lutPath) {
        mGLView.setWhitenLut(lutPath);
    }

    public void setFaceModelPath(String path) {
        if (mGLView != null) {
            mGLView.setFaceModelPath(path);
        }
    }

    public boolean isRecording() {
        return mGLView.isRecording();
    }

    public void hangUpRecording() {
        mGLView.hangUpRecording();
    }

    /**
     * Locks, then releases through the CameraOpener singleton; isPreviewing is cleared even when
     * no camera was open.
     */
    void releaseCamera() {
        Log.i(TAG, "releaseCamera");
        if (mCamera != null) {
            mCamera.lock();
            CameraOpener.getInstance().release();
            mCamera = null;

            Log.d(TAG, "releaseCamera -- done");
        }
        isPreviewing = false;
    }

    /**
     * When the hardware reports face support, schedules what 1 on FaceDetectHandler after 1000 ms,
     * which calls startGoogleFaceDetect; returns whether faces are supported.
     */
    public boolean startFaceDetect() {
        if (mCamera == null) {
            return false;
        }
        boolean isSupported = mCamera.getParameters().getMaxNumDetectedFaces() > 0;
        if (isSupported) {
            mFaceDetectHandler.sendEmptyMessageDelayed(1, 1000);
        }
        return isSupported;
    }

    /**
     * Sends the camera's face callbacks to mGoogleFaceDetect, which reports to FaceDetectHandler.
     */
    void startGoogleFaceDetect() {
        if (mCamera == null) {
            return;
        }
        boolean isCameraFaceDetectSupported = mCamera.getParameters().getMaxNumDetectedFaces() > 0;
        if (isCameraFaceDetectSupported) {
            mCamera.setFaceDetectionListener(mGoogleFaceDetect);
            mCamera.startFaceDetection();
        }
    }

    /**
     * What 0 carries a Camera.Face array: with faces the stored beauty level is reapplied, with
     * none the view gets 0 while the stored level stays, so the next face restores it.
     */
    private static class FaceDetectHandler extends Handler {
        WeakReference<CameraRecord> mActivity;
        FaceDetectHandler(CameraRecord activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            CameraRecord activity = mActivity.get();
            switch (msg.what) {
                case 0:
                {
                    boolean hasFace = ((Camera.Face[]) msg.obj).length > 0;
                    if (hasFace) {
                        activity.setBeautyFilterLevel(activity.getBeautyFilterLevel());
                    } else {
                        activity.clearBeautyFilterLevel();
                    }
                    break;
                }
                case 1:
                {
                    activity.startGoogleFaceDetect();
                    break;
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Runs one autoFocus; the callback clears isFocusing, may switch once from continuous-video to
     * auto mode and retry through MSG_DO_FOCUS, and cancels autofocus after success in
     * continuous-video mode.
     */
    void updateCameraParametersFocus() {
        Log.d(TAG, "[CameraActivity]-updateCameraParametersFocus()");
         if (cameraParams.isFocusSupported() && mCamera != null) {
            final CameraRecord record = this;
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    record.isFocusing = false;
                    Log.d(TAG, "[CameraActivity]-onAutoFocus() success" + success);
                    // fall back to auto focus once if continuous video focus fails
                    if (!success && !record.isCheckedFocusMode) {
                        record.isCheckedFocusMode = true;
                        if (camera.getParameters().getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
                                && record.isSupported(Camera.Parameters.FOCUS_MODE_AUTO, camera.getParameters().getSupportedFocusModes())) {
                            // Changes the mParameters snapshot, not the camera's current
                            // parameters, before applying it.
                            record.mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                            record.mCamera.setParameters(record.mParameters);
                            record.mHandler.sendEmptyMessage(MSG_DO_FOCUS);
                            Log.d(TAG, "[CameraActivity]-updateCameraParametersFocus() Parameters.FOCUS_MODE_AUTO");
                        }
                    }
                    if (success && camera.getParameters().getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        camera.cancelAutoFocus();
                    }
                }
            });
         }
    }

    boolean isSupported(String value, List<String> supported) {
        // A null list counts as unsupported.
        boolean result = supported != null && supported.indexOf(value) >= 0;
        Log.d(TAG, "[CameraActivity]-isSupported() isSupported");
        return result;
    }


    public void setBeautyFilterLevel(int value) {
        // Clamped to 0..100: 150 becomes 100 and -5 becomes 0; the clamped value is what face
        // detection later restores.
        mBeautyFilterLevel = Math.min(100, Math.max(0, value));
        mGLView.setBeautyFilterLevel(mBeautyFilterLevel);
    }

    int getBeautyFilterLevel() {
        return mBeautyFilterLevel;
    }

    /**
     * Only the view is set to 0; mBeautyFilterLevel keeps its value.
     */
    void clearBeautyFilterLevel() {
        mGLView.setBeautyFilterLevel(0);
    }

    /**
     * 切换摄像机
     */
    public boolean switchCamera() {
        // Needs more than one camera, an open camera and a preview started from a surface message;
        // it toggles the facing, releases, reapplies the view sizes, reopens and restarts the view
        // preview.
        Log.i(TAG, "switchCamera");
        boolean success = true;
        if (Camera.getNumberOfCameras() > 1) {
            if (mCamera != null) {
                if (!mCameraIsPreviewing) {
                    return false;
                }
                // mCameraIsPreviewing is set again only when a surface-texture message is handled,
                // so a second switch returns false until then.
                mCameraIsPreviewing = false;
                mGLView.stopPreview();
                if (mCameraId == CAMERA_FACING_BACK) {
                    mCameraId = CAMERA_FACING_FRONT;
                } else {
                    mCameraId = CAMERA_FACING_BACK;
                }
                // Clears any preview callback before the camera is released.
                mCamera.setPreviewCallback(null);
                releaseCamera();
                if (mProfileMode == 0) {
                    mGLView.setCameraPreviewSize(mCameraPreviewWidth, mCameraPreviewHeight);
                    mGLView.setProfileSize(mProfileWidth, mProfileHeight);
                    mGLView.setDisplayRotation(90);
                } else if (mProfileMode == 1 || mProfileMode == 2 || mProfileMode == 3) {
                    mGLView.setCameraPreviewSize(mCameraPreviewHeight, mCameraPreviewWidth);
                    mGLView.setProfileSize(mProfileHeight, mProfileWidth);
                    mGLView.setDisplayRotation(0);
                }

                mCamera = openCamera(mCameraId);
                if (mProfileMode == 0) {
                    mCamera.setDisplayOrientation(0);
                }
                if(mCamera != null) {
                    Camera.Parameters mCameraParamters = mCamera.getParameters();
                    if (mCameraParamters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        mCameraParamters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    } else if (mCameraParamters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        mCameraParamters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    }
                    mCamera.setParameters(mCameraParamters);
                    if (mProfileMode == 0) {
                        mCamera.setDisplayOrientation(0);
                    }
                }
                try {
                    mGLView.startPreview(mCamera);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                isPreviewing = true;
                if (mCamera != null) {
                    mParameters = mCamera.getParameters();
                }
            } else {
                Log.e(TAG, " switchCamera fail due to mCamera is null");
                success = false;
                return false;
            }
        } else {
            Log.e(TAG, " switchCamera fail due to cameraCount <= 1");
            success = false;
        }
        return success;
    }

    /**
     * Returns -1 with no camera or no flash mode. It acts only when the request differs from the
     * state: true with mode off selects torch, false with mode not off selects off. It returns 1
     * when applied and 0 when unchanged, unsupported or rejected.
     */
    public int switchFlash(boolean flashStatus) {
        if (mCamera == null) {
            Log.e(TAG, " switchFlash fail due to mCamera is null");
            return -1;
        }
        if (mParameters.getFlashMode() == null) {
            return -1;
        }
        // Example: flashStatus true and mode off gives true == true, so torch is requested.
        if (flashStatus == mParameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
            String flashMode = flashStatus ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            if (isSupported(flashMode, mParameters.getSupportedFlashModes())) {
                try {
                    mParameters.setFlashMode(flashMode);
                    mCamera.setParameters(mParameters);
                    return 1;
                } catch (RuntimeException e) {
                    Log.e(TAG, "can't set flash parameter", e);
                }
            }
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * The coordinates are ignored. A new attempt starts only while previewing and not already
     * focusing, and any pending reset is replaced by a fresh 4000 ms one.
     */
    public void doFocus(int x, int y) {
        Log.d(TAG, "[CameraActivity]-doFocus()");
        if (!isPreviewing) {
            return;
        }
        if (!isFocusing && cameraParams.isFocusSupported()) {
            isFocusing = true;
            updateCameraParametersFocus();
            mHandler.removeMessages(MSG_DEFINE_FOCUS_RESET);
            mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_DEFINE_FOCUS_RESET), DEFINE_FOCUS_RESET_INTERVAL);
        }
    }

    public void captureCurrentFrame() {
        if (mGLView != null) {
            mGLView.captureCurrentFrame();
        }
    }

    public void setFrameCaptureFinishedListener(IFrameCaptureFinishedListener listener) {
        if (mGLView != null) {
            mGLView.setFrameCaptureFinishedListener(listener);
        }
    }

    /**
     * Portrait covers [0,45], [135,225] and 315 and up; landscape covers the open ranges between.
     * Other values, such as -1, return early. Example: 200 is portrait and 100 is landscape. Only
     * a change from mScreenProtrait reaches setSlimmingFaceDirection, and it starts as portrait.
     */
    private void startOrientationChangeListener() {
        mOrientationListener = new OrientationEventListener(mActivity) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (((rotation >= 0) && (rotation <= 45)) || (rotation >= 315)
                        || ((rotation >= 135) && (rotation <= 225))) {
                    mCurrentOrient = true;
                } else if (((rotation > 45) && (rotation < 135))
                        || ((rotation > 225) && (rotation < 315))) {
                    mCurrentOrient = false;
                } else {
                    return;
                }

                if (mCurrentOrient == mScreenProtrait) {
                    return;
                }

                if (mCurrentOrient) {
                    mScreenProtrait = mCurrentOrient;
                    // 0: portrait direction
                    setSlimmingFaceDirection(0);
                    Log.d(TAG, "Screen orientation changed from Landscape to Portrait!");
                } else {
                    mScreenProtrait = mCurrentOrient;
                    // 1: landscape direction
                    setSlimmingFaceDirection(1);
                    Log.d(TAG, "Screen orientation changed from Portrait to Landscape!");
                }
            }
        };
        mOrientationListener.enable();
    }

    public void setLargeEyeLevel(int value) {
        if (mGLView != null) {
            mGLView.setLargeEyeLevel(value);
        }
    }
    public void setSlimmingFaceLevel(int value) {
        if (mGLView != null) {
            mGLView.setSlimmingFaceLevel(value);
        }
    }
    public void setVirtualDresserFilter(String zipPath) {
    }
    void setSlimmingFaceDirection(int value) {
        if (mGLView != null) {
            mGLView.setSlimmingFaceDirection(value);
        }
    }
    public void setFaceDetectDebugMode(int value) {
        if (mGLView != null) {
            mGLView.setFaceDetectDebugMode(value);
        }
    }
    public void setThinFacePngPath(String value) {
        if (mGLView != null) {
            mGLView.setThinFacePngPath(value);
        }
    }
    public void setThinFaceLevel(int value) {
        if (mGLView != null) {
            mGLView.setThinFaceLevel(value);
        }
    }
    /**
     * Returns -1 when there is no view.
     */
    public int getSlimmingFaceLevel() {
        if (mGLView != null) {
            return mGLView.getSlimmingFaceLevel();
        }
        return -1;
    }
    public void setVdMode(boolean enable, String resDir) {
        if (mGLView != null) {
            mGLView.setVdMode(enable, resDir);
        }
    }
    public void setVdMode(boolean enable, String resDir, boolean flag) {
        if (mGLView != null) {
            mGLView.setVdMode(enable, resDir, flag);
        }
    }
    public void setLiveMopiLevel(int value) {
        mGLView.setLiveMopiLevel(value);
    }
    public void setLiveLightenLevel(int value)
    {
        mGLView.setLiveLightenLevel(value);
    }
    /**
     * Returns -1 with no flash mode, 0 for off and 1 for any other mode.
     */
    public int getFlashStatus() {
        if (mParameters.getFlashMode() == null) {
            return -1;
        }
        return mParameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF) ? 0 : 1;
    }
    /**
     * Only 0 or 1 is accepted, and it takes effect at the next openCamera.
     */
    public void setDefaultOpennedCamera(int cameraID)
    {
        if (cameraID == 0 || cameraID == 1) {
            mCameraId = cameraID;
        }
    }
    public int getCurrentCameraID() {
        return mCameraId;
    }
    public int getFrameCount() {
        return  mFrameCount;
    }
    public void setBitrate(int bps) {
        if (mGLView != null) {
            mGLView.setBitrate(bps);
        }
    }
    public void setString(GpuFilterManager.GPUFilterKeyType key, String val) {
        if (mGLView != null) {
            mGLView.setString(key, val);
        }
    }
    public void setInt(GpuFilterManager.GPUFilterKeyType key, int value) {
        if (mGLView != null) {
            mGLView.setInt(key, value);
        }
    }
    public String getString(GpuFilterManager.GPUFilterKeyType key) {
        if (mGLView != null) {
            return mGLView.getString(key);
        }
        return "";
    }
    /**
     * Returns 0 when there is no view.
     */
    public int getInt(GpuFilterManager.GPUFilterKeyType key) {
        if (mGLView != null) {
            return mGLView.getInt(key);
        }
        return 0;
    }
}
