/*
 * Wraps a VideoCameraSurfaceRenderer and one TextureMovieEncoder shared by every instance,
 * forwarding most settings to the renderer, so init must supply a renderer before those setters
 * are used. Callbacks for encoder results, surface creation, frame capture and face detection are
 * posted as messages to GLViewHandler, which hands them to the registered listeners on the thread
 * whose Looper the handler was built on in init. startPreview insists on profile and preview
 * sizes, keeps the camera and probes hardware zoom. setZoom then uses camera zoom when that probe
 * succeeded and the renderer's own zoom otherwise.
 */
package com.iqiyi.video.ppq.camcorder;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;

import com.iqiyi.gpufilter.CameraFilter;
import com.iqiyi.gpufilter.FilterAdjuster;
import com.iqiyi.gpufilter.IVirtualDresserListener;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

import org.cocos2dx.lib.ppq.encoder.EglObject;
import org.cocos2dx.lib.ppq.encoder.EncoderUtils;

public class VideoCameraGLView implements SurfaceTexture.OnFrameAvailableListener, IEncoderResultsListener, IGLSurfaceCreatedListener {
	static String TAG = "CameraGLView";
	static String CAMERATEXTUREVERSION = "VideoCameraGLView: 1.3.8";
	
	VideoCameraSurfaceRenderer mRenderer;
	
	static final int ENCODER_RESULTS_MSG = 0;
	static final int SURFACE_CREATED_MSG = 1;
	static final int VD_MODEL_CREATED_MSG = 2;
	static final int CAPTURE_CURRENT_FRAME_MSG = 3;
	static final int VD_FACE_DETECTED_MSG = 4;
	
	String mAppFilesPath;
	int mProfileWidth;
	int mProfileHeight;
	int mDisplayRotation;
	int mCameraPreviewHeight, mCameraPreviewWidth;
	boolean mIsVideoLive = false;
	boolean mPreviewStarted;
	/**
	 * Static, so every instance reports recording state, timestamps and bitrate changes from the
	 * same encoder.
	 */
	static TextureMovieEncoder sVideoEncoder = new TextureMovieEncoder();
	/**
	 * Captured on whatever thread delivers onGLSurfaceCreatedListener, which is the thread with
	 * the EGL context current.
	 */
	EglObject mCurrentContext = null;
	CameraZoomHelper mCameraZoomHelper;
	Camera mCamera;
	IEncoderResultsListener mEncoderResultsListener = null;
	IGLSurfaceCreatedListener mGLSurfaceListener;

	
	//virtual dresser
	boolean mIsVdMode = false;
	String mVdEnginePath;
	boolean mVdModelCreated = false;
	IVirtualDresserListener mVirtualDresserListener = null;
	/**
	 * Stays null until init; callbacks arriving before then are dropped.
	 */
	GLViewHandler mHandler = null;

	//capture current frame list
	IFrameCaptureFinishedListener mFrameCaptureFinishedListener = null;
	
	/**
	 * Holds the view weakly so queued messages do not keep it alive; messages reaching a collected
	 * view are ignored.
	 */
	private static class GLViewHandler extends Handler {

		WeakReference<VideoCameraGLView> mGLView;
		
		GLViewHandler(VideoCameraGLView cameraGLView) {
			mGLView = new WeakReference<VideoCameraGLView>(cameraGLView);
		}
		
		@Override
		public void handleMessage(Message msg) {
			VideoCameraGLView glView = mGLView.get();
			if (glView != null) {
				switch (msg.what) {
				case ENCODER_RESULTS_MSG:
					glView.notifyEncoderResultsOnUIThread((Integer)msg.obj);
					break;
	            case SURFACE_CREATED_MSG:
	            	glView.notifySurfaceCreatedOnUIThread((SurfaceTexture)msg.obj);
	            	break;
	            case CAPTURE_CURRENT_FRAME_MSG:
	            	glView.notifyFrameCaptureFinished((Bitmap)msg.obj);
	            	break;
	            case VD_FACE_DETECTED_MSG:
	            	glView.notifyVdFaceDetectedResult((Integer)(msg.obj));
	            default:
	            	break;
				}
			}
			
			super.handleMessage(msg);
		}
	}
	
	/**
	 * mMin always stays 0; mEnabled ends true only when the camera reports zoom support and a
	 * nonzero maximum.
	 */
	private class CameraZoomHelper {
		public boolean mEnabled;
		public int mMin;
		public int mMax;
		public CameraZoomHelper() {
			mEnabled = false;
			mMin = 0;
			mMax = 0;
		}
	}

	public VideoCameraGLView(Context context) {
		super();
		initView();
	}

	public VideoCameraGLView(Context context, AttributeSet attribute) {
		super();
		initView();
	}
	
	public static String getCameraTextureVersion() {
		return CAMERATEXTUREVERSION;
	}
	
	public void captureCurrentFrame() {
		mRenderer.captureCurrentFrame();
	}
	
	/**
	 * Builds a fresh helper each time a camera is present; with no camera the previous helper, if
	 * any, is kept.
	 */
	void checkCameraZoomSupported() {

		if (mCamera == null) {
			return;
		}
		mCameraZoomHelper = new CameraZoomHelper();
		Camera.Parameters params = mCamera.getParameters();
		mCameraZoomHelper.mEnabled = params.isZoomSupported();
		if (!mCameraZoomHelper.mEnabled) {
			return;
		}
		mCameraZoomHelper.mMax = params.getMaxZoom();
		// A maximum of 0 is treated as unsupported, so setZoom falls back to the renderer and
		// zoomValueToScale never divides by zero.
		if (mCameraZoomHelper.mMax == 0) {
			mCameraZoomHelper.mEnabled = false;
			return;
		}
	}
	
	public EglObject getCurrentContext() {
		return mCurrentContext;
	}
	
	public float getMaxZoom() {
        return mRenderer.getMaxZoomValue();
	}
	
	public int getProfileHeight() {
		return mProfileHeight;
	}
	
	public int getProfileWidth() {
		return mProfileWidth;
	}
	
	public long getVideoPts(){
	    return sVideoEncoder.getVideoPts();
	}
	
	public void hangUpRecording(){
		mRenderer.hangUpRecording();
	}
	
	/**
	 * Unlike the three-argument form, this leaves mAppFilesPath and mIsVideoLive untouched; the
	 * handler binds to the calling thread's Looper.
	 */
	public void init(String path, VideoCameraSurfaceRenderer renderer) {
		mHandler = new GLViewHandler(this);
		mRenderer = renderer;
		mPreviewStarted = false;
		if (mRenderer != null) {
			mRenderer.ForcedAudioSilent(false);
		}
	}

	public void init(String appFilesPath, VideoCameraSurfaceRenderer renderer, boolean isLive) {
		mIsVideoLive = isLive;
		mHandler = new GLViewHandler(this);
		Log.i(TAG, "mIsVideoLive " + mIsVideoLive);
		mPreviewStarted = false;
		mAppFilesPath = appFilesPath;
		mRenderer = renderer;
		if (mRenderer != null) {
			mRenderer.ForcedAudioSilent(false);
		}
	}
	
	/**
	 * Both constructors ignore their context and attributes; the renderer arrives only through
	 * init.
	 */
	void initView() {
		Log.d(TAG, "CamFilter Version: " + CAMERATEXTUREVERSION);
		mRenderer = null;
	}
	
	public boolean isFlipOn() {
		return mRenderer.isFlipOn();
	}
	
	/**
	 * 当前图像质量是否达标
	 */
	public boolean isImageQualityMet() {
		// With no renderer the quality check counts as met.
		if (mRenderer != null) {
			return mRenderer.isImageQualityMet();
		}

		return true;
	}
	
	public boolean isRecording() {
		return sVideoEncoder.isRecording();
	}
	
	/**
	 * 编码结果的回调
	 * @param encodeCode
	 */
	void notifyEncoderResultsOnUIThread(int encodeCode) {
		if(mEncoderResultsListener != null){
			mEncoderResultsListener.onEncoderResults(encodeCode);
		}
	}
	
	void notifyFrameCaptureFinished(Bitmap bitmap) {
		if (mFrameCaptureFinishedListener != null) {
			mFrameCaptureFinishedListener.onFrameCaptureFinished(bitmap);;
		}
	}
	
	void notifySurfaceCreatedOnUIThread(SurfaceTexture st) {
		
		Log.i(TAG, "onGLSurfaceCreatedListener " + mGLSurfaceListener);
		if (mGLSurfaceListener != null) {
			mGLSurfaceListener.onGLSurfaceCreatedListener(st);
		}
	}
	
	public void notifyVdFaceDetectedResult(int result) {
		if (mVirtualDresserListener != null) {
			mVirtualDresserListener.onVdFaceDetectedResult(result);
		}
	}
	
	@Override
	public void onEncoderResults(int encodeCode) {
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(ENCODER_RESULTS_MSG, encodeCode));
		}
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		
	}
	
	public void onFrameCaptureFinished(Bitmap bitmap){
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(CAPTURE_CURRENT_FRAME_MSG, bitmap));
		}
	}
	
	@Override
	public void onGLSurfaceCreatedListener(SurfaceTexture surfaceTexture) {
		mCurrentContext = EglObject.eglGetCurrentContext();
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(SURFACE_CREATED_MSG, surfaceTexture));
		}
	}
	
	public void onVdFaceDetectedResult(boolean detected) {
		if (mHandler != null) {
			// The boolean is sent as 1 or 0 because the handler casts the message object to
			// Integer.
			mHandler.sendMessage(mHandler.obtainMessage(VD_FACE_DETECTED_MSG, detected ? 1 : 0));
		}
	}
	
	/**
	 * 暂停录制
	 */
	public void pauseRecord() {
		Log.i(TAG, "pauseRecord");
		mRenderer.pauseRecording(true);
	}
	
	public void registerEncoderResultsListener(IEncoderResultsListener listener) {
		// The listener is kept here while this view itself is registered with the shared encoder,
		// so results pass through the handler first.
		mEncoderResultsListener = listener;
		sVideoEncoder.registerEncoderResultsListener(this);
	}
	
	public void registerVdModelCreatedListener(IVirtualDresserListener listener) {
		mVirtualDresserListener = listener;
	}

	/**
	 * 恢复暂停的视频录制
	 */
	public void resumeRecord() {
		Log.i(TAG, "resumeRecord");
		mRenderer.pauseRecording(false);
	}
	
	/**
	 * Maps the scale range [1, getMaxZoom()] linearly onto camera zoom steps [0, mMax]; with a
	 * renderer maximum of 4 and mMax 30, scale 2.5 gives 1.5*30/3 = 15.
	 */
	float scaleToZoomValue(float scale) {
		scale = (scale - 1.0f) * mCameraZoomHelper.mMax / (getMaxZoom() - 1.0f);
		return scale;
	}
	
	//设置美颜级别
	public void setBeautyFilterLevel(int level) {
		mRenderer.setBeautyFilterLevel(level);
	}
	public void setBitrate(int bitrate) {
		mRenderer.setBitrate(bitrate);
	}
	
	public void setCameraFilter(CameraFilter filter) {
		mRenderer.changeFilterMode(filter);
	}
	
	public void setCameraFilter(CameraFilter filter, CameraFilter filter2, float mix2) {
		mRenderer.changeFilterMode(filter, filter2, mix2);
	}
	
	public void setCameraFilterWithAdjuster(CameraFilter filter, FilterAdjuster.Adjuster adjuster) {
		mRenderer.changeFilterMode(filter, adjuster);
	}
	
	/**
	 * set Camera-preview size
	 * 
	 * @param: width 
	 * @param: height 
	 */
	public void setCameraPreviewSize(int width, int height) {
		mCameraPreviewWidth = width;
		mCameraPreviewHeight = height;
		mRenderer.setCameraPreviewSize(mCameraPreviewWidth, mCameraPreviewHeight);
	}
	
	public void setCameraState(boolean isOn) {
		mRenderer.setCameraState(isOn);
	}
	
	void setCameraZoom(float scale) {
		float zoomValue = scaleToZoomValue(scale);
		// Clamps to [mMin, mMax] and rounds to the nearest whole zoom step the camera accepts.
		zoomValue = Math.max(Math.min(mCameraZoomHelper.mMax, zoomValue), mCameraZoomHelper.mMin);
		Camera.Parameters params = mCamera.getParameters();
		params.setZoom(Math.round(zoomValue));
		mCamera.setParameters(params);
	}
	
	public void setDisplayRotation(int rotation) {
		mDisplayRotation = rotation;
		mRenderer.setDisplayRotation(rotation);
	}
	
	public void setFilterOnPreviewOnly(boolean isPreviewOnly) {
		mRenderer.setFilterOnPreviewOnly(isPreviewOnly);
	}
	
	public void setFixedFps(int nFps) {
		// Only rates from 1 to 30 are passed on; others are ignored.
		if (mRenderer != null && nFps > 0 && nFps <= 30) {
			mRenderer.setFixedFps(nFps);;
		}
	}

	public void setFlipFlag(boolean is_flip_on) {
		mRenderer.setFlipFlag(is_flip_on);
	}
	
	public void setFrameCaptureFinishedListener(IFrameCaptureFinishedListener listener) {
		mFrameCaptureFinishedListener = listener;
	}
	
	/**
	 * 设置图像质量阈值
	 * 
	 * @param threshold
	 */
	public void setImageQualityThreshold(float threshold) {
		if (mRenderer != null) {
			mRenderer.setImageQualityThreshold(threshold);
		}
	}
	
	public void setLiveContrastLevel(int level) {
		mRenderer.setLiveContrastLevel(level);
	}
	
	public void setLiveLightenLevel(int level) {
		mRenderer.setLiveLightenLevel(level);
	}
	
	public void setLiveMopiLevel(int level) {
		mRenderer.setLiveMopiLevel(level);
	}
	
	/**
	 * set if attach logo to video
	 * 
	 * @param: if use logo
	 */
	public void setLogo(boolean use_logo) {
		if (mRenderer != null) {
			mRenderer.setLogo(use_logo);
		}
	}
	
	public void setOnGLSurfaceCreatedListener(IGLSurfaceCreatedListener listener) {
		mGLSurfaceListener = listener;
	}
	
	/**
	 * set profile size, the width is rounded to a multiple of 16
	 * 
	 * @param: width 
	 * @param: height 
	 */
	public void setProfileSize(int width, int height) {
		// Adding 8 before clearing the low four bits rounds to the nearest multiple of 16, halves
		// upward: 1080 becomes 1088 and 1079 becomes 1072.
		mProfileWidth = (width + 8) >> 4 << 4;
		mProfileHeight = height;
		mRenderer.setProfileSize(mProfileWidth, mProfileHeight);
	}
	
	/**
	 * 瘦脸等级
	 * @param level
	 */
	public void setSlimmingFaceLevel(int level){
		mRenderer.setSlimmingFaceLevel(level);
	}
	
	/**
	 * 瘦脸方向
	 * @param direction
	 */
	public void setSlimmingFaceDirection(int direction){
		mRenderer.setSlimmingFaceDirection(direction);
	}

	public void setUseX264Encode(boolean useX264Encode) {
		EncoderUtils.setUseX264Encode(useX264Encode);
	}

	public void setVdEnginePath(String path) {
		mVdEnginePath = path;
	}
	
	public void setVdMode(boolean isVdMode) {
		mIsVdMode = isVdMode;	
		mRenderer.setVdMode(mIsVdMode);
	}

	public void setVirtualDresserFilter(String path) {
		mRenderer.setVirtualDresserFilter(path);
	}
	
	public void setWhitenLut(String path) {
		mRenderer.setWhitenLut(path);
	}

	public void setZoom(float scale) {
		// Scales at or below 1 are ignored.
		if (scale <= 1) {
			return;
		}
		if (mCameraZoomHelper != null && mCameraZoomHelper.mEnabled) {
			setCameraZoom(scale);
		} else {
			mRenderer.setZoom(scale);
		}
	}

	/**
	 * Does not start the camera itself; it validates the sizes, stores the camera and probes its
	 * zoom. A second call while started only logs.
	 */
	public void startPreview(Camera camera) throws Exception {
		if (mPreviewStarted) {
			Log.e(TAG, "preview already started");
			return;
		}
		Log.i(TAG, "startPreview");
		
		// A size of 0 means the matching setter was never called.
		if (mProfileWidth == 0 || mProfileHeight == 0) {
			throw new Exception("Profile size must be set before startPreview!");
		}
		
		if (mCameraPreviewWidth == 0 || mCameraPreviewHeight == 0) {
			throw new Exception("Camera preview size must be set before startPreview!");
		}
		
		mCamera = camera;
		checkCameraZoomSupported();
		mPreviewStarted = true;
	}
	
	public void startRecord(FileOutputStream fos, FileOutputStream fosABitrate) {
		Log.i(TAG, "startRecord");
		// The output target is set before recording is switched on so the renderer has somewhere
		// to write.
		mRenderer.setRecordOutputFile(fos, fosABitrate);
		mRenderer.changeRecordingState(true);
	}
	
	public void startRecord(String recordPath) {
		Log.i(TAG, "startRecord");
		mRenderer.setRecordOutputFile(new File(recordPath));
		mRenderer.changeRecordingState(true);
	}
	

	public void stopPreview() {
		if (!mPreviewStarted) {
			Log.e(TAG, "preview already stopped");
			return;
		}
		Log.i(TAG, "VideoCameraGLView stopPreview");
		// Stops the camera first, then tells the renderer the camera is off.
		mCamera.stopPreview();
		setCameraState(false);
		mPreviewStarted = false;
	}

	public void stopRecord() {
		Log.i(TAG, "stopRecord");
		mRenderer.changeRecordingState(false);
	}

	/**
	 * Goes straight to the shared encoder rather than the renderer; the annotation marks the API
	 * level but adds no runtime check.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void updateBitrate(int bitrate) {
		sVideoEncoder.updateBitrate(bitrate);
	}
	
	/**
	 * Inverse of scaleToZoomValue: step 15 with mMax 30 and renderer maximum 4 gives 15*3/30 + 1 =
	 * 2.5.
	 */
	float zoomValueToScale(float zoomValue) {
		return zoomValue * (getMaxZoom() - 1.0f) / mCameraZoomHelper.mMax + 1.0f;
	}
	
}
