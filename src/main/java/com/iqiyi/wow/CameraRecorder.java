/*
 * Drives camera capture and segment recording on top of GlCameraRecorder. The constructor prepares
 * assets, starts the worker thread and configures beauty and face filters. startRecording and
 * stopRecording change the state under lock and post messages to the worker, which either starts a
 * segment or finishes encoding. Encoder callbacks then advance the state: onStartEncode marks it
 * started, and onEncoderResults returns it to idle and reports the end through RecordListener.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.iqiyi.gpufilter.CameraFilter;
import com.iqiyi.gpufilter.FilterAdjuster;
import com.iqiyi.news.videougc.common.bean.BeautyAdvanceConfigEntity;
import com.iqiyi.video.ppq.camcorder.IEncoderResultsListener;
import com.iqiyi.video.ppq.camcorder.IEncoderStartListener;

import java.io.File;

import org.cocos2dx.lib.ppq.encoder.EglObject;

/**
 * Wraps GlCameraRecorder with a small recording state machine. Segment start and stop requests run
 * on one worker thread.
 */
public class CameraRecorder implements IEncoderResultsListener, IEncoderStartListener {
	// 录制状态
	private static final int IDLE = 0;
	private static final int PREPARING = 1;
	private static final int STARTED = 2;
	/**
	 * Stop was requested while preparing and encoding has since begun, so the pending stop message
	 * now finishes encoding.
	 */
	private static final int STARTED_STOPPING = 3;
	/**
	 * Stop was requested before encoding began, so the stop message re-posts itself every 50 ms
	 * until onStartEncode leaves this state.
	 */
	private static final int STOPPING = 4;
	/**
	 * Stop was requested after encoding began, and finishing is pending on the worker.
	 */
	private static final int STOPPING_PEND = 5;

	private static final int MSG_SEGMENT_START = 256;
	private static final int MSG_SEGMENT_STOP = 258;
	private static final String KEY_SPEED = "key_speed";

	GestureSurfaceView view;

	GlCameraRecorder recorder;

	public interface RecordListener {
		void onRecordStart();
		void onRecordEnd();
	}

	/**
	 * Holds one of the state constants above; every read and write of it happens inside
	 * synchronized (lock).
	 */
	Integer stateLock = new Integer(0);

	final Object lock = new Object();

	RecordListener listener;

	HandlerThread workerThread;

	WorkerHandler workerHandler;

	RecorderCallback callback;

	static {
		System.load(UGCConfig.getFfmpegLibPath());

		System.loadLibrary("framefilter");
		System.loadLibrary("vinceopengl");
		System.loadLibrary("swtranscode");

		EglObject.eglUtilInit();
	}

	public CameraRecorder(Activity activity, GestureSurfaceView scheduledOnGLThread, int facing, String Subdir, int version, RecorderCallback callback) {
		this.callback = callback;

		view = scheduledOnGLThread;

		recorder = new GlCameraRecorder(activity, scheduledOnGLThread, callback);

		recorder.setCameraFacing(facing);

		UgcPathUtils.prepareAssets(activity.getApplicationContext(), version, Subdir);

		initWorker();

		initFilters(activity);
	}

	void initFilters(Context context) {


		// Each optional asset is passed to the recorder only if its file exists, so a missing
		// asset leaves that feature unconfigured.
		String wightenLutPath = UgcPathUtils.getFaceDir(context) + File.separator + "dou-lut.png";
		if (FileUtil.pathExists(wightenLutPath)) {
			recorder.setWhitenLutPath(wightenLutPath);
		}

		String faceModelPath = UgcPathUtils.getMtcnnDir(context);
		if (FileUtil.pathExists(faceModelPath)) {
			recorder.setFaceModelPath(faceModelPath);
		}

		String thinFaceJsonPath = UgcPathUtils.getFaceDir(context) + File.separator + "thin_face_map.png";
		if (FileUtil.pathExists(thinFaceJsonPath)) {
			recorder.setThinFacePngPath(thinFaceJsonPath);
		}

		recorder.setEffect(false, "");

		recorder.setAlignedSize(1280, 720);

		// 3 << 20 is 3,145,728.
		recorder.setBitrate(3 << 20);

		// Face filters need both native libraries and the face model to load. Otherwise
		// setNoFilterMode(true) turns them off and both callbacks report false.
		boolean stGpuLoaded = loadNativeLib(UgcPathUtils.getMtcnnDir(context) + File.separator + "libst_mobile.so");
		boolean stFilterLoaded = loadNativeLib(UgcPathUtils.getMtcnnDir(context) + File.separator + "libstgpufilter.so");

		boolean modelInited = false;
		// Any Throwable, including a native link error, is logged and treated as the model not
		// initialising.
		try {
			modelInited = recorder.initFaceModel(context, UgcPathUtils.getMtcnnDir(context));
		} catch (Throwable throwable) {
			LevelLogger.b("CameraRecorder", "init st fail", throwable);
		}

		boolean faceFilterReady = modelInited && stGpuLoaded && stFilterLoaded;
		recorder.setNoFilterMode(!faceFilterReady);

		if (callback != null) {
			callback.onStFilterReady(faceFilterReady);
			callback.onStEffectReady(faceFilterReady);
		}

	}

	/**
	 * Returns true only when the file exists and System.load succeeds; a load error is logged and
	 * yields false.
	 */
	boolean loadNativeLib(String path) {
		boolean loaded = false;
		if (FileUtil.pathExists(path)) {
			try {
				System.load(path);
				loaded = true;
			} catch (Throwable throwable) {
				LevelLogger.e("CameraRecorder", "load library fail, path:" + path);
			}
		}

		return loaded;
	}


	public void setThinFace(float level) {
		if (recorder != null) {
			recorder.setThinFaceLevel(level);
		}
	}

	public void setChin(float chin) {
		if (recorder != null) {
			recorder.setLengthenChinLevel(chin);
		}
	}

	public void setForehead(float forehead) {
		if (recorder != null) {
			recorder.setLengthenForeheadLevel(forehead);
		}
	}

	public void setThinNose(float thinNose) {
		if (recorder != null) {
			recorder.setThinNoseLevel(thinNose);
		}
	}

	public void setCanthus(float cunthus) {
		if (recorder != null) {
			recorder.setRotateCanthusLevel(cunthus);
		}
	}

	public void setNarrowFace(float narrow) {
		if (recorder != null) {
			recorder.setNarrowFaceLevel(narrow);
		}
	}


	public void pausePreview() {
		recorder.onPause();
	}

	public void setBigEye(float level) {
		if (recorder == null) {
			return;
		}

		recorder.setBigEyeLevel(level);
	}

	public void setFilter(CameraFilter filter, FilterAdjuster.Adjuster adjuster) {
		recorder.setCameraFilter(filter, adjuster);
	}

	/**
	 * A null config changes nothing. Otherwise whitening and smoothing are truncated to int, then
	 * all nine levels are applied.
	 */
	public void applyBeautyConfig(BeautyAdvanceConfigEntity config) {
		if (config == null) {
			return;
		}

		setWhitening((int) config.meibai);
		setSmoothing((int) config.mopi);
		setBigEye(config.bigEye);
		setThinFace(config.thinFace);

		setChin(config.chin);
		setThinNose(config.thinNose);
		setCanthus(config.canthus);
		setForehead(config.forehead);

		setNarrowFace(config.narrowFace);
	}

	public void setRecordListener(RecordListener listener) {
		this.listener = listener;

		// Registering this object as encoder listener lets onStartEncode and onEncoderResults
		// drive the state. Clearing it removes only the start listener.
		if (listener != null) {
			recorder.setEncoderStartListener((IEncoderStartListener) this);
			recorder.setEncoderResultsListener((IEncoderResultsListener) this);
		} else {
			recorder.setEncoderStartListener(null);
		}
	}

	public void startRecording(String path, float speedRatio) {
		synchronized (lock) {
			if (stateLock != IDLE) {
				return;
			}

			setState(PREPARING);
		}

		Message msg = Message.obtain();
		msg.what = MSG_SEGMENT_START;
		msg.obj = path;

		Bundle bundle = new Bundle();
		bundle.putFloat(KEY_SPEED, speedRatio);

		msg.setData(bundle);

		// After release the message is not sent, and the state stays PREPARING.
		if (workerHandler != null) {
			workerHandler.sendMessage(msg);
		}
	}

	public void stopRecording() {
		synchronized (lock) {
			if (stateLock == STOPPING || stateLock == STOPPING_PEND) {
				return;
			}

			// From PREPARING the stop must wait for encoding to begin; from STARTED it can finish
			// at once. In IDLE or STARTED_STOPPING the state is left as is, but the stop message
			// is still posted.
			if (stateLock == PREPARING) {
				setState(STOPPING);
			} else if (stateLock == STARTED) {
				setState(STOPPING_PEND);
			}
		}

		// Must not be called after release, when workerHandler is null.
		workerHandler.sendEmptyMessage(MSG_SEGMENT_STOP);

	}

	public boolean isStopping() {
		synchronized (lock) {
			return stateLock == STOPPING_PEND || stateLock == STOPPING;
		}
	}

	public boolean isRecording() {
		synchronized (lock) {
			return stateLock == PREPARING || stateLock == STARTED;
		}
	}

	public boolean isStarted() {
		synchronized (lock) {
			return stateLock == STARTED;
		}
	}

	public boolean isIdle() {
		synchronized (lock) {
			return stateLock == IDLE;
		}
	}

	public boolean isReady() {
		return recorder.isAvailable();
	}

	public void release() {
		recorder.onDestroy();

		releaseWorker();

		setRecordListener(null);
	}

	public void setFlash(boolean flash) {
		recorder.toggleFlash(flash);
	}

	public void setSmoothing(int smoothing) {
		recorder.setLiveMopiLevel(smoothing);
	}

	public void setWhitening(int whitening) {
		recorder.setLiveLightenLevel(whitening);
	}

	public void finishEncoding() {
		recorder.stopRecord();
	}

	void appendSegment(String filePath, float speedRatio) {

		recorder.startRecord(filePath, speedRatio);
	}

	public void switchCamera() {
		recorder.switchCamera();
	}

	public void startPreview() {

		recorder.onResume();
	}

	public int getCameraFacing() {
		return recorder != null ? recorder.getCameraFacing() : 0;
	}

	public int getFlashState() {
		return recorder.getFlashState();
	}

	class WorkerHandler extends Handler {

		public WorkerHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Start messages carry the path in obj and the speed in the bundle. A missing bundle
			// falls back to speed 1, and a non-String obj drops the message.
			if (msg.what == MSG_SEGMENT_START) {
				Object stringObj = msg.obj;
				if (stringObj != null && stringObj instanceof String) {
					String path = (String) stringObj;

					Bundle bundle = msg.getData();

					float speedRatio = 1;

					if (bundle != null) {
						speedRatio = bundle.getFloat(KEY_SPEED);
					}

					appendSegment(path, speedRatio);
				}

			} else if (msg.what == MSG_SEGMENT_STOP) {
				synchronized (lock) {
					// While the state is still STOPPING, encoding has not started, so the stop is
					// retried after 50 ms instead of calling finishEncoding too early.
					if (stateLock == STOPPING) {
						workerHandler.sendEmptyMessageDelayed(MSG_SEGMENT_STOP, 50);
					} else {
						finishEncoding();
					}
				}
			}
		}
	}

	void setState(int val) {
		stateLock = val;
	}

	/**
	 * Creates the thread and handler only if they are absent. getLooper waits until the started
	 * thread has its looper.
	 */
	void initWorker() {
		if (workerThread == null) {
			workerThread = new HandlerThread("CameraRecorder");
			workerThread.start();
		}

		if (workerHandler == null) {
			workerHandler = new WorkerHandler(workerThread.getLooper());
		}
	}

	void releaseWorker() {
		if (workerThread != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				workerThread.quitSafely();
			} else {
				workerThread.quit();
			}

			workerThread = null;
		}

		// Discards pending start and stop messages. Nulling the handler makes later startRecording
		// calls skip posting.
		if (workerHandler != null) {
			workerHandler.removeCallbacksAndMessages(null);
			workerHandler = null;
		}
	}

	@Override
	public void onEncoderResults(int result) {

		// Only result code 1004 ends a recording. It resets the state to IDLE so startRecording
		// works again, then calls onRecordEnd outside the lock.
		if (result == 1004) {
			synchronized (lock) {
				setState(IDLE);
			}

			if (listener != null) {
				listener.onRecordEnd();
			}
		}

	}

	@Override
	public void onStartEncode() {
		// A stop that arrived while preparing becomes STARTED_STOPPING, which lets the retrying
		// stop message call finishEncoding; otherwise the state becomes STARTED.
		synchronized (lock) {
			if (stateLock == STOPPING) {
				setState(STARTED_STOPPING);
			} else {
				setState(STARTED);
			}
		}

		if (listener != null) {
			listener.onRecordStart();
		}
	}
}
