/*
 * Records GL-rendered frames and microphone audio through a VideoEncoderCore on a dedicated thread
 * that runs its own Looper. The public methods only post messages to EncoderHandler, which does
 * all EGL, muxer and AudioRecorder work on that thread. startRecording spawns the thread and
 * blocks on lock until run() has built the handler and set ready, then posts the start message.
 * stopRecording posts stop and then quit, and polls until run() clears running. Each frame drawn
 * from encoderTextureId, which createGLResource makes on the caller's GL thread, goes through
 * FullFrameRect into an EGL surface, and its pts is queued in list. handleAudioAvailable feeds the
 * running audio pts into the muxer, and outcomes reach listeners as ENCODER_RESULTS codes.
 */
package com.iqiyi.video.ppq.camcorder;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.iqiyi.video.ppq.gles.EglCore;
import com.iqiyi.video.ppq.gles.EglSurface;
import com.iqiyi.video.ppq.gles.FullFrameRect;
import com.iqiyi.video.ppq.gles.GlUtil;
import com.iqiyi.video.ppq.gles.OffscreenSurface;
import com.iqiyi.video.ppq.gles.Texture2dProgram;
import com.iqiyi.video.ppq.gles.WindowSurface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import org.cocos2dx.lib.ppq.encoder.EglObject;

public class TextureMovieEncoder implements Runnable {
	/**
	 * Queue of video pts values, guarded by synchronizing on the list itself; startRecording
	 * replaces it with a new empty list each session.
	 */
	public LinkedList list;
	private EncoderConfig config;
	/**
	 * True when the config has an output file or an audio stream; it decides whether an
	 * AudioRecorder is prepared and makes frames wait for audio.
	 */
	private boolean outputEnabled;
	/**
	 * Texture, framebuffer and SurfaceTexture below are owned by the caller's GL thread, not the
	 * encoder thread.
	 */
	private int encoderTextureId;
	private int encoderFrameBuffer;
	private boolean glResourceCreated;
	private SurfaceTexture surfaceTexture;

	private static final String TAG = "TextureMovieEncoder";
	public static final int MSG_START_RECORDING = 0;
	public static final int MSG_STOP_RECORDING = 1;
	public static final int MSG_FRAME_AVAILABLE = 2;
	public static final int MSG_SET_TEXTURE_ID = 3;
	public static final int MSG_UPDATE_SHARED_CONTEXT = 4;
	public static final int MSG_QUIT = 5;
	public static final int MSG_AUDIO_AVAILABLE = 6;
	public static final int MSG_PAUSE_RECORDING = 7;
	public static final int MSG_RESUME_RECORDING = 8;
	public static final int MSG_RESET_ENCODER = 9;

	// ----- accessed exclusively by encoder thread -----
	private EglCore eglCore;
	private EglSurface eglSurface;
	private FullFrameRect fullFrameRect;
	/**
	 * Running sum of the timestamps handed to handleAudioAvailable; reset to 0 by startRecording.
	 */
	private long audioPtsUs;

	public static final int ENCODER_RESULTS_STARTED = 1000; // start success
	public static final int ENCODER_RESULTS_AUDIORECORDER_INITIALIZATION_FAILED = 1001; // when AudioRecorder.prepare() fail
	public static final int ENCODER_RESULTS_AUDIORECORDER_INVALID_OPERATION = 1002; // reported by onAudioRecorderFailed()
	public static final int ENCODER_RESULTS_VIDEOECORDER_INVALID_OPERATION = 1003; // when starting the video encoder fails
	public static final int ENCODER_RESULTS_STOPED = 1004; // when stopRecording() finished
	public static final int ENCODER_RESULTS_CAMERA_INITIALIZATION_FAILED = 1005;
	/**
	 * Same value as ENCODER_RESULTS_STARTED, so a successful start reaches listeners as 1000.
	 */
	public static final int ENCODER_RESULTS_SUCCEEDED = 1000;

	private int encoderType;

	private VideoEncoderCore muxer = null;
	private IEncoderStartListener startListener = null;

	// ----- accessed by multiple threads -----
	private volatile EncoderHandler handler;

	/**
	 * Also orders the handler handoff: run() assigns handler before setting ready under this lock.
	 */
	private Object lock = new Object();         // guards ready/running
	private boolean ready;
	private boolean running;
	/**
	 * -1 means no frame has been accepted yet; the first accepted frame becomes the zero point.
	 */
	private long firstVideoTimestamp;

	private ArrayList<IEncoderResultsListener> resultsListeners = new ArrayList<IEncoderResultsListener>();

	private boolean paused;
	private AudioParams audioSource;
	private AudioRecorder audioRecorder;
	private boolean audioReady = false;

	private boolean stereo = false;

	/**
	 * Read only when a recorder is prepared (start or reset); handleStopRecording sets the
	 * recorder itself back to mono but leaves this field.
	 */
	public void ForcedStereoChannel (boolean isEnabled) {
		stereo = isEnabled;
	}

	/**
	 * False until setPtsSub; while false, each drawn frame copies audioPtsUs into the muxer
	 * timestamp.
	 */
	private boolean ptsSubtracted = false;

	/**
	 * While true, frames are dropped; handleStopRecording clears it.
	 */
	private boolean waitPlayer = false; // if encoder should wait for player

	private boolean hevcEnabled = false;

	/**
	 * Picks the VideoEncoderCore constructor with the extra true argument at the next start or
	 * reset.
	 */
	public void UseHEVCEncoder (boolean v) {
		hevcEnabled = v;
	}

	/**
	 * handleStopRecording sets this back to 0, so it must be set again before every start.
	 */
	private int orientationHint =0;

	/**
	 * Must run with a GL context current on the calling thread; the SurfaceTexture wraps the same
	 * texture id and must exist before frameAvailable, which reads its transform. Repeat calls do
	 * nothing until releaseGLReousrce.
	 */
	public void createGLResource(int viewportWidth,int viewportHeight){
		if (!glResourceCreated) {
			Log.e(TAG,"create Texture Encoder GL resource");
			encoderTextureId = GlUtil.genTexture2D(viewportWidth, viewportHeight);
			encoderFrameBuffer = GlUtil.genFrameBuffer(encoderTextureId);
			surfaceTexture = new SurfaceTexture(encoderTextureId);
			glResourceCreated = true;
		}
	}
	/**
	 * Deletes the texture and framebuffer and releases the SurfaceTexture, then allows
	 * createGLResource to build them again.
	 */
	public void releaseGLReousrce(){
		if (glResourceCreated) {
			Log.e(TAG,"release Texture Encoder GL resource");
			GlUtil.deleteTexture2D(encoderTextureId);
			GlUtil.deleteFrameBuffer(encoderFrameBuffer);
			if (surfaceTexture != null) {
				surfaceTexture.release();
				surfaceTexture = null;
			}
			glResourceCreated = false;
		}
	}
	public SurfaceTexture getEncoderST(){
		return surfaceTexture;
	}
	public int getEncoderFrameBuffer(){
		return encoderFrameBuffer;
	}
	public int getEncoderTetuxreId(){
		return encoderTextureId;
	}

	public void setMuxerOrientationHint(int hint) {
		orientationHint = hint;
	}

   /**
    * No duplicate check, so a listener registered twice is notified twice per result.
    */
   public void registerEncoderResultsListener(final IEncoderResultsListener listener) {
      resultsListeners.add(listener);
      return;
   }

   /**
    * Removes every entry equal to listener, going through the iterator so removal during the walk
    * does not throw ConcurrentModificationException.
    */
   public void clearEncoderResultsListener(final IEncoderResultsListener listener) {
      Iterator<IEncoderResultsListener> it = resultsListeners.iterator();;

      while (it.hasNext()) {
         IEncoderResultsListener item =  it.next();
         if (item.equals(listener)) {
            it.remove();
	}
      }
      return;
   }

	/**
	 * Runs on the calling thread: the encoder thread for start results, the caller's thread for
	 * stopRecording and the failure callbacks.
	 */
	private void notifyResults(int what) {
		for (IEncoderResultsListener listener: resultsListeners) {
			listener.onEncoderResults(what);
		}
	}

	/**
	 * Holds either a single output file or a video/audio stream pair; a config with only a video
	 * stream leaves outputEnabled false, so no audio is recorded.
	 */
	public static class EncoderConfig {
		final File mOutputFile;
		final FileOutputStream mAudioStream;
		final FileOutputStream mVideoStream;
		final int mWidth;
		final int mHeight;
		final int mBitRate;
		final EglObject mEglContext;

		public EncoderConfig(File outputFile, int width, int height, int bitRate,
		        EglObject sharedEglContext) {
			mOutputFile = outputFile;
			mAudioStream = null;
			mVideoStream = null;
			mWidth = width;
			mHeight = height;
			mBitRate = bitRate;
			mEglContext = sharedEglContext;
		}

		public EncoderConfig(FileOutputStream videoFile, FileOutputStream audioFile,
		        int width, int height, int bitRate,
		        EglObject sharedEglContext) {
			mOutputFile = null;
			mVideoStream = videoFile;
			mAudioStream = audioFile;
			mWidth = width;
			mHeight = height;
			mBitRate = bitRate;
			mEglContext = sharedEglContext;
		}
	}

	public void setOnStartEncodeListener(IEncoderStartListener startListener) {
		this.startListener = startListener;
	}

	/**
	 * Applied when the recorder is prepared; handleStopRecording resets the recorder to 44100 but
	 * not this field.
	 */
	private int sampleRate = 44100;
	public void setSampleRate(int rate) {
		sampleRate = rate;
	}

	private float speed = 1.0f;

	// set speed before startRecording()
	public void setSpeed (float newSpeed) {
		speed = newSpeed;
	}

	public void startRecording(EncoderConfig config) {
		Log.d(TAG, "Encoder: startRecording()");
		synchronized (lock) {
			// A second call while running only logs; the new config is ignored.
			if (running) {
				Log.w(TAG, "Encoder thread already running");
				return;
			}
			this.config = config;
			audioPtsUs = 0;
			firstVideoTimestamp = -1;
			list = new LinkedList();
			audioRecorder = null;
			audioSource = null;
			// Decides at start time whether MSG_START_RECORDING prepares audio.
			if  (config.mOutputFile != null || config.mAudioStream != null)
				    outputEnabled = true;
            else
				    outputEnabled = false;
			running = true;
			// The new thread enters run(), which creates the handler and sets ready.
			new Thread(this, "TextureMovieEncoder").start();
			// Loops to survive spurious wakeups; interrupts are swallowed, so this always waits
			// until ready is true.
			while (!ready) {
				try {
					lock.wait();
				} catch (InterruptedException ie) {
				} // not expected
			}
		}
		// The config travels in the message and is used on the encoder thread.
		if (handler != null)
			handler.sendMessage(handler.obtainMessage(MSG_START_RECORDING, config));
	}

	/**
	 * STOP is queued before QUIT, so teardown runs before the Looper exits. The loop polls every
	 * 100 ms until run() clears running, then reports STOPED on the caller's thread; if nothing
	 * was running it reports at once.
	 */
	public void stopRecording() {
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(MSG_STOP_RECORDING));
			handler.sendMessage(handler.obtainMessage(MSG_QUIT));
		}
		// wait until the encoder thread has exited
		while (isRecording()) {
			try {
				Thread.sleep(100);
			} catch (Exception e) {
			}
		}
		notifyResults(ENCODER_RESULTS_STOPED);
	}

	/**
	 * While paused, frames and audio buffers are dropped rather than queued.
	 */
	public void pauseRecording() {
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(MSG_PAUSE_RECORDING));
		}

	}

	public void resumeRecording() {
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(MSG_RESUME_RECORDING));
		}
	}

	/**
	 * Rebuilds the encoder for a new config on the encoder thread without ending the thread.
	 */
	public void resetEncoder(EncoderConfig config) {
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(MSG_RESET_ENCODER, config));
		}
	}
	/**
	 * Updates the shared EGL context.
	 */
	public void updateSharedContext(EglObject sharedContext) {
		if (handler != null)
			handler.sendMessage(handler.obtainMessage(MSG_UPDATE_SHARED_CONTEXT, sharedContext));
	}

	/**
	 * Tells the video recorder that a new frame is available.
	 */

	public void frameAvailable(long timestamp) {
		// Frames arriving before the encoder thread is ready are dropped.
		synchronized (lock) {
			if (!ready) {
				return;
			}
		}
		// The transform is read here on the caller's thread, so surfaceTexture must already exist
		// via createGLResource.
		float[] transform = new float[16];
		surfaceTexture.getTransformMatrix(transform);

		if (timestamp == 0) {
			Log.w(TAG, "HEY: got SurfaceTexture with timestamp of zero");
			return;
		}

		if (handler != null) {
			// The 64-bit timestamp is split into arg1 = high 32 bits and arg2 = low 32 bits; e.g.
			// 0x100000002 gives arg1 1, arg2 2.
			handler.sendMessage(handler.obtainMessage(MSG_FRAME_AVAILABLE,
			        (int) (timestamp >> 32), (int) timestamp, transform));
		}
	}

	/**
	 * Returns the recorder's timestamp, or 0 when no recorder is active.
	 */
	public long getFilledAudioLength() {
		if (audioRecorder != null) {
			return audioRecorder.getTimestampUs();
		}
		return 0;
	}

	/**
	 * Queues a video presentation time.
	 */
	public void addVideoPts(long vpts) {
		synchronized (list) {
			list.add(vpts);
		}
	}

	/**
	 * Takes the oldest queued pts; LinkedList.remove() throws NoSuchElementException when the
	 * queue is empty.
	 */
	public long getVideoPts() {
		Long vpts = null;
		synchronized (list) {
			vpts = (Long) list.remove();
		}
		return vpts;
	}

	public boolean isRecording() {
		synchronized (lock) {
			return running;
		}
	}

// checks whether any audio or video messages are still pending
	public boolean dataIsDone() {
		if (handler == null) {
			return true;
		}
		if (handler.hasMessages(MSG_AUDIO_AVAILABLE) || handler.hasMessages(MSG_FRAME_AVAILABLE))
		        return false;
		return true;
	}

	/**
	 * Encoder thread entry point.  Establishes Looper/Handler and waits for messages.
	 * <p>
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
		// Establish a Looper for this thread, and define a Handler for it.
		Looper.prepare();
		// The handler is assigned before ready is set, so startRecording sees it as soon as its
		// wait ends.
		synchronized (lock) {
			handler = new EncoderHandler(this);
			ready = true;
			lock.notify(); // wake the thread waiting in startRecording()
		}

		// Blocks here dispatching messages until MSG_QUIT calls quit().
		Looper.loop();

		Log.d(TAG, "Encoder thread exiting");
		// Clearing running ends the poll in stopRecording, and a null handler turns later public
		// calls into no-ops.
		synchronized (lock) {
			running = false;
			ready = false;
			handler = null;
		}
	}

	/**
	 * Runs on the thread that calls it. Each timestampUs is added to the running total, so three
	 * calls of 23220 give pts 23220, 46440 and 69660; calls while paused or before audio is
	 * prepared are dropped without advancing the total.
	 */
	public void handleAudioAvailable(byte[] pcmData, int bytes, long  timestampUs) {
		if (paused || !audioReady)
			        return;
		audioPtsUs += timestampUs;
		muxer.fillAudioBuffer(pcmData, bytes, audioPtsUs);
	}

	public void onAudioRecorderFailed() {
		notifyResults(ENCODER_RESULTS_AUDIORECORDER_INVALID_OPERATION);
	}

	public void onCameraOperationFailed() {
		notifyResults(ENCODER_RESULTS_CAMERA_INITIALIZATION_FAILED);
	}

	/**
	 * Handles encoder state change requests.  The handler is created on the encoder thread.
	 */
	public static final class EncoderHandler extends Handler {
		/**
		 * Weak reference so queued messages do not keep the encoder alive; messages for a
		 * collected encoder are ignored.
		 */
		private WeakReference<TextureMovieEncoder> mWeakEncoder;

		public EncoderHandler(TextureMovieEncoder encoder) {
			mWeakEncoder = new WeakReference<TextureMovieEncoder>(encoder);
		}

		@Override  // runs on encoder thread
		public final void handleMessage(Message inputMessage) {
			int what = inputMessage.what;
			Object obj = inputMessage.obj;
			TextureMovieEncoder encoder = mWeakEncoder.get();
			if (encoder == null) {
				Log.w(TAG, "EncoderHandler.handleMessage: encoder is null");
				return;
			}

			switch (what) {
			case MSG_START_RECORDING:

				Log.d(TAG, "handleStartRecording " + encoder.outputEnabled);
				encoder.paused = false;

				int result = ENCODER_RESULTS_SUCCEEDED;

				// Audio is prepared before the video encoder because its frame clock (audioSource)
				// is passed to VideoEncoderCore.
				if (encoder.outputEnabled) {
					encoder.audioRecorder = AudioRecorder.getInstance();
					encoder.audioRecorder.setStereo(encoder.stereo);
					encoder.audioRecorder.setSampleRate(encoder.sampleRate);
					encoder.audioRecorder.setTempo(encoder.speed);
					encoder.audioReady = encoder.audioRecorder.prepare();
					if (!encoder.audioReady) {
						result = ENCODER_RESULTS_AUDIORECORDER_INITIALIZATION_FAILED;
						encoder.notifyResults(result);
						// Break skips handleStartRecording, so no muxer exists and later frames
						// are dropped because audioReady is false; listeners receive only 1001.
						break;
					}
					encoder.audioSource = encoder.audioRecorder.getAudioFrameClock();
				}

				encoder.ptsSubtracted = false;

				// Any failure while building the encoder tears down what was made and is reported
				// as 1003.
				try {
					encoder.handleStartRecording((EncoderConfig) obj);
				} catch (Exception e) {
					encoder.paused = true;
					encoder.handleStopRecording();
					result = ENCODER_RESULTS_VIDEOECORDER_INVALID_OPERATION;
				}

				// Reports 1000 on success or 1003 after a caught failure.
				encoder.notifyResults(result);

				break;
			case MSG_STOP_RECORDING:
				encoder.handleStopRecording();
				break;
			case MSG_PAUSE_RECORDING:
				encoder.paused = true;
				break;
			case MSG_RESUME_RECORDING:
				encoder.paused = false;
				break;
			case MSG_RESET_ENCODER:
				encoder.handleResetEncoder((EncoderConfig) obj);
				break;

			case MSG_FRAME_AVAILABLE:
				// arg2 is masked to stop sign extension; e.g. arg2 = -1 becomes 4294967295 as the
				// low half.
				long timestamp = (((long) inputMessage.arg1) << 32) |
						         (((long) inputMessage.arg2) & 0xffffffffL);
				float[] transform = (float[]) obj;

				// skip frames while paused, waiting for audio, or waiting for the player
				if (encoder.paused || (encoder.outputEnabled && !encoder.audioReady) || encoder.waitPlayer) {
					return;
				}
				long vpts;
				// The first accepted frame gets pts 0; later ones get (timestamp - first) /
				// 1,000,000, e.g. first 5,000,000,000 and now 5,033,000,000 gives 33.
				if (encoder.firstVideoTimestamp < 0) {
					encoder.firstVideoTimestamp = timestamp;
					vpts = 0;
				} else {
					vpts = (timestamp - encoder.firstVideoTimestamp) / 1000000;
				}
				Log.i(TAG, "video pts " + vpts);
				// The pts is queued even when no drawing happens because fullFrameRect is null.
				encoder.addVideoPts(vpts);
				// fullFrameRect is null before a start succeeds and after a stop, so frames are
				// only counted, not drawn.
				if (encoder.fullFrameRect != null) {
					encoder.fullFrameRect.drawFrame(encoder.encoderTextureId, transform,
					        encoder.config.mWidth, encoder.config.mHeight);
					// keep the muxer's timestamp in step with audio until setPtsSub() is called
					if (!encoder.ptsSubtracted) {
						encoder.muxer.setTimestampUs(encoder.audioPtsUs);
					}
					// Swapping submits the drawn frame to the EGL surface, which for the window
					// case is the muxer's input surface.
					encoder.eglSurface.swapBuffers();
				}
				break;
			case MSG_AUDIO_AVAILABLE:
				break;
			case MSG_SET_TEXTURE_ID:
				break;
			case MSG_UPDATE_SHARED_CONTEXT:
				encoder.handleUpdatedSharedContext((EglObject) inputMessage.obj);
				break;
			case MSG_QUIT:
				// Ends Looper.loop() in run(), which then clears running and handler.
				Looper.myLooper().quit();
				break;
			default:
				// Any unknown message code throws on the encoder thread.
				throw new RuntimeException("Unhandled msg what=" + what);
			}
		}
	}

	/**
	 * Starts recording.
	 */
	private void handleStartRecording(EncoderConfig config) {
		try {
			ByteBuffer.allocateDirect(config.mWidth * config.mHeight * 4);
			ByteBuffer.allocateDirect(config.mWidth * config.mHeight * 3 / 2);
			// audioSource is null when output is disabled; the HEVC branch uses the constructor
			// with the extra true argument.
			muxer = hevcEnabled ? new VideoEncoderCore(config.mWidth, config.mHeight, config.mBitRate, audioSource,
			        config.mOutputFile, config.mVideoStream, config.mAudioStream, null, true, orientationHint) :
				    new VideoEncoderCore(config.mWidth, config.mHeight, config.mBitRate, audioSource,
				            config.mOutputFile, config.mVideoStream, config.mAudioStream, null, orientationHint);
			// Zero selects the window-surface path below; any other value selects the offscreen
			// path. Exceptions are rethrown as RuntimeException so the handler reports 1003.
			encoderType = muxer.getX264Handle();
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// The recorder starts only after the muxer exists, because handleAudioAvailable writes
		// into muxer.
		if (audioRecorder != null) {
			audioRecorder.startRecord(this);
		}

		// Shares config.mEglContext so the caller's encoderTextureId can be sampled in this
		// context.
		eglCore = new EglCore(config.mEglContext, 1);
		if (encoderType == 0) { // if HW encoder, we make a windows surface
			eglSurface = new WindowSurface(eglCore, muxer.getInputSurface(), true);
		} else { // if soft encoder, we make a offscreen surface
			eglSurface = new OffscreenSurface(eglCore, this.config.mWidth, this.config.mHeight);
		}
		// The surface must be current before the program is built so its GL objects belong to this
		// context.
		eglSurface.makeCurrent();

		if (encoderType == 0) {
			// The window path draws upright with TEXTURE_2D; the offscreen path uses the
			// vertically flipped program.
			fullFrameRect = new FullFrameRect(
			        new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));
		} else {
			fullFrameRect = new FullFrameRect(
			        new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D_UPDOWN_FLIP));
		}

// notify now
         if (startListener != null) {
             // Runs on the encoder thread, before listeners receive the start result.
             startListener.onStartEncode();
         }
	}

	public void setNeedWaitPlayer(boolean waitPlayer) {
		this.waitPlayer = waitPlayer;
	}

	/**
	 * Ignored when no muxer exists; once set, drawn frames stop overwriting the muxer timestamp
	 * until the next start clears ptsSubtracted.
	 */
	public void setPtsSub(long ptsSub) {
		if (muxer != null) {
			ptsSubtracted = true;
			muxer.setPtsSub(ptsSub);
		}
	}

	public void updateBitrate(int bitrate) {
		if (muxer != null) {
			muxer.updateBitrate(bitrate);
		}
	}

	/**
	 * Stops the current run, then rebuilds the muxer, EGL and program on this thread, restarting
	 * the audio recorder of the earlier run.
	 */
	private void handleResetEncoder(EncoderConfig config) {
		// Kept aside because handleStopRecording nulls audioRecorder.
		AudioRecorder recorder = audioRecorder;
		handleStopRecording();
		// Frame drawing and the offscreen size read this.config, so it must be replaced before the
		// surfaces are rebuilt.
		this.config = config;
		audioRecorder = recorder;
		if (audioRecorder != null) {
			audioRecorder.setStereo(stereo);
			audioRecorder.setSampleRate(sampleRate);
			audioRecorder.setTempo(speed);
			// On failure the recorder is dropped and 1001 is reported, but video setup continues;
			// frames are then skipped because audioReady is false.
			audioReady = audioRecorder.prepare();
			if (audioReady) {
				audioSource = audioRecorder.getAudioFrameClock();
			} else {
				audioRecorder = null;
				notifyResults(ENCODER_RESULTS_AUDIORECORDER_INITIALIZATION_FAILED);
			}
		}
		try {
			ByteBuffer.allocateDirect(config.mWidth * config.mHeight * 4);
			ByteBuffer.allocateDirect(config.mWidth * config.mHeight * 3 / 2);
			muxer = hevcEnabled ? new VideoEncoderCore(config.mWidth, config.mHeight, config.mBitRate, audioSource,
			        config.mOutputFile, config.mVideoStream, config.mAudioStream, null, true, orientationHint) :
				    new VideoEncoderCore(config.mWidth, config.mHeight, config.mBitRate, audioSource,
				            config.mOutputFile, config.mVideoStream, config.mAudioStream, null, orientationHint);
			encoderType = muxer.getX264Handle();
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		if (audioRecorder != null) {
			audioRecorder.startRecord(this);
		}

		eglCore = new EglCore(config.mEglContext, 1);
		if (encoderType == 0) { // if HW encoder, we make a windows surface
			eglSurface = new WindowSurface(eglCore, muxer.getInputSurface(), true);
		} else { // if soft encoder, we make a offscreen surface
			eglSurface = new OffscreenSurface(eglCore, this.config.mWidth, this.config.mHeight);
		}
		eglSurface.makeCurrent();

		if (encoderType == 0) {
			fullFrameRect = new FullFrameRect(
			        new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));
		} else {
			fullFrameRect = new FullFrameRect(
			        new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D_UPDOWN_FLIP));
		}
	}

	/**
	 * Tears down in dependency order: the recorder first so no audio reaches the muxer, then the
	 * muxer, the surface and the program, and the EGL core last since the others belong to it.
	 * Each step is null-checked, so a repeat call does nothing.
	 */
	private void handleStopRecording() {
		Log.i(TAG, "handleStopRecording");
		if (audioRecorder != null) {
			audioRecorder.stopRecord();
			audioRecorder.setStereo(false);
			audioRecorder.setSampleRate(44100);
			audioRecorder = null;
		}
		waitPlayer = false;
		orientationHint = 0;
		if (muxer != null) {
			muxer.stopEncoding();
			muxer = null;
		}
		if (eglSurface != null) {
			eglSurface.release();
			eglSurface = null;
		}
		if (fullFrameRect != null) {
			fullFrameRect.release(false);
			fullFrameRect = null;
		}
		if (eglCore != null) {
			eglCore.release();
			eglCore = null;
		}
	}

	/**
	 * Updates the shared EGL context.  Must be called by the encoder thread.
	 */
	private void handleUpdatedSharedContext(EglObject newContext) {
		Log.d(TAG, "handleUpdatedSharedContext " + newContext);

		// Release the EGLSurface and EGLContext.
		eglSurface.releaseEglSurface();
		fullFrameRect.release(false);
		eglCore.release();

		// Create a new EGLContext and recreate the window surface.
		eglCore = new EglCore(newContext, 1);
		if (encoderType == 0) { // if HW encoder, we make a windows surface
			// Requires a started session because the fields are dereferenced; the window surface
			// is rebuilt over the same muxer input for the new core, while the offscreen one is
			// replaced.
			eglSurface.recreate(eglCore);
		} else { // if soft encoder, we make a offscreen surface
			eglSurface = new OffscreenSurface(eglCore, config.mWidth, config.mHeight);
		}
		eglSurface.makeCurrent();

		// Create new programs and such for the new context.
		if (encoderType == 0) {
			fullFrameRect = new FullFrameRect(
			        new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));
		} else {
			fullFrameRect = new FullFrameRect(
			        new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D_UPDOWN_FLIP));
		}
	}
}
