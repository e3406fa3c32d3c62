/*
 * Transcodes a video file by decoding it, redrawing each frame through OpenGL ES and re-encoding
 * the result, while mixing its audio with an optional second audio track. startTranscode launches
 * TranscodeThread, which builds the decoder, the encoder, the EGL surface on the encoder's input
 * and the offscreen textures, then runs a Looper. Decoder callbacks arrive on another thread and
 * post messages to TranscodeHandler, which owns the GL context. Per frame, the decoder thread
 * waits on frameLock until the encoder reports the frame via postVideoEnc, or one second passes.
 * The looper quits once both end-of-stream messages have arrived or a quit is requested, and the
 * thread then frees all GL resources.
 */
package com.iqiyi.video.ppq.camcorder;

import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.android.share.opengles.ffmpeg.H264MediaRecoder;
import com.iqiyi.gpufilter.CameraFilter;
import com.iqiyi.gpufilter.FilterAdjuster;
import com.iqiyi.gpufilter.FilterUtil;
import com.iqiyi.gpufilter.GpuFilterManager;
import com.iqiyi.video.ppq.gles.EglCore;
import com.iqiyi.video.ppq.gles.FullFrameRect;
import com.iqiyi.video.ppq.gles.GlUtil;
import com.iqiyi.video.ppq.gles.Texture2dProgram;
import com.iqiyi.video.ppq.gles.WindowSurface;

import java.io.File;
import java.io.IOException;

public class HwTranscoder implements SurfaceTexture.OnFrameAvailableListener, MoviePlayer.PlayerListener, TranscodeEncoderCore.EncoderCallback {

	private String TAG = "HwTranscoder";
	private TranscodeThread transcodeThread;
	private TranscodeHandler handler;

	private String inputPath;
	private String outputPath;
	private int encodeWidth;
	private int encodeHeight;
	private int frameRate;
	private int videoWidth;
	private int videoHeight;
	private int rotation;
	private int durationSeconds;
	private boolean running;
	private String cacheDir;

	private EglCore eglCore;
	private WindowSurface eglSurface;

	private FullFrameRect cameraRect;
	private int cameraTexture;
	private SurfaceTexture surfaceTexture;
	private Surface cameraSurface;

	private FullFrameRect filterRect;
	private int filterTexture;
	private int filterFrameBuffer;

	private FullFrameRect outputRect;
	private int outputTexture;
	private int outputFrameBuffer;

	private int logoTexture;

	private FullFrameRect overlayRect;
	private int overlayTexture;
	private int overlayFrameBuffer;
	private final float[] overlayMatrix = new float[16];

	private MoviePlayer decoder;
	private TranscodeEncoderCore encoder;
	private Surface encoderSurface;
	private float[] mvpMatrix = new float[16];

	/**
	 * Paces the decoder thread: postVideoRender waits on it after posting a frame, and
	 * postVideoEnc notifies it once the encoder has handled a frame.
	 */
	private Object frameLock = new Object();
	/**
	 * Set on the handler thread. The transcode finishes only when both flags are true, in either
	 * order.
	 */
	private boolean videoDone;
	private boolean audioDone;

	private int audioChannels;
	private int audioSampleRate;

	private IVideoProgressListener progressListener;

	private String primaryFilterName;
	private String secondaryFilterName;
	/**
	 * Blend weight between the two filters: 0 uses the secondary filter alone, 1 uses the primary
	 * alone, and values in between blend the primary with the secondary.
	 */
	private float filterStrength;
	private FilterAdjuster.Adjuster primaryAdjuster;
	private FilterAdjuster.Adjuster secondaryAdjuster;

	private GpuFilterManager filterManager = null;
	private int beautyLevel;
	private boolean logoEnabled;
	// native handle of the additional audio decoder
	private int audioDecodeHandle = 0;
	private String additionalAudioPath = null;
	private boolean nativeAudio = true;
	/**
	 * Read both in initPipeline, which skips the logo texture when it is set, and per frame, so
	 * set it before startTranscode.
	 */
	private boolean fastTranscode = false;

	private boolean useHevc = false;

	final class TranscodeHandler extends Handler {
		private static final int MSG_RENDER_FRAME = 0;
		private static final int MSG_ADDITIONAL_AUDIO = 1;
		private static final int MSG_VIDEO_EOF = 2;
		private static final int MSG_AUDIO_EOF = 3;
		private static final int MSG_QUIT = 4;

		private HwTranscoder transcoder;
		private TranscodeHandler() {
			transcoder = HwTranscoder.this;
		}

		/**
		 * Runs on the looper thread. The running check makes the stop sequence happen only once,
		 * while every call still reports progress 1.0.
		 */
		private void finishTranscode() {
			if (transcoder.running) {
				transcoder.running = false;
				Log.d(transcoder.TAG, "checking hwTrancode.dataIsDone");
				int count = 0;
				// wait a while for pending frames to be rendered
				while (transcoder.handler != null && transcoder.handler.hasMessages(MSG_RENDER_FRAME)) {
					// Polls at most 11 times, 100 ms apart (about 1.1 s), before stopping anyway.
					try {
						if (count > 10)
							break;
						count ++;
						Thread.sleep(100L);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Log.d(transcoder.TAG, "hwTrancode.dataIsDone");
				transcoder.decoder.stop();
				transcoder.encoder.stop();
				// Quitting the looper returns control to TranscodeThread.run, which then releases
				// the GL objects.
				Looper.myLooper().quit();
			}

			if (transcoder.progressListener != null) {
				transcoder.progressListener.onVideoProgress(1.);
			}
			Log.i(transcoder.TAG, "handleQuit");
		}

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_RENDER_FRAME:
				// Rebuilds the 64-bit timestamp that postVideoRender split into two ints. The mask
				// keeps a negative low half from sign-extending into the high bits: 5,000,000,000
				// arrives as arg1 = 1 and arg2 = 0x2A05F200.
				long presentationTimeStamp = ((msg.arg2 & 0xffffffffL) | (((long) msg.arg1) << 32));
				transcoder.surfaceTexture.updateTexImage();
				Matrix.setIdentityM(mvpMatrix, 0);
				// Stage one: the decoded external texture is drawn into the overlay framebuffer,
				// rotated and fitted to the encode size.
				GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, transcoder.overlayFrameBuffer);

				// Rotates by -rotation about the centre (0.5, 0.5) instead of the origin, by
				// translating there, rotating and translating back.
				Matrix.translateM(mvpMatrix, 0 , 0.5f,0.5f,0);
				Matrix.rotateM(mvpMatrix, 0, -transcoder.rotation, 0f, 0f, 1f);
				Matrix.translateM(mvpMatrix, 0 , -0.5f,-0.5f,0);

				float videoRatio = (float)transcoder.videoWidth / transcoder.videoHeight;
				float encodeRatio = (float)transcoder.encodeWidth / transcoder.encodeHeight;

				GlUtil.setVideoCropMatrix(mvpMatrix, transcoder.videoWidth, transcoder.videoHeight, transcoder.rotation);
				// Example: 1280x720 video (ratio 1.78) into 544x960 (ratio 0.567) takes the x
				// branch, scaling about the centre by 0.567/1.78 ≈ 0.32. Equal ratios skip both
				// branches.
				if (videoRatio < encodeRatio) {
					// scale texture coordinates along y
					Matrix.translateM(mvpMatrix, 0 , 0, 0.5f, 0);
					Matrix.scaleM(mvpMatrix, 0, 1, videoRatio / encodeRatio, 1);
					Matrix.translateM(mvpMatrix, 0 , 0, -0.5f, 0);
				} else if (videoRatio != encodeRatio) {
					// scale texture coordinates along x
					Matrix.translateM(mvpMatrix, 0 , 0.5f, 0, 0);
					Matrix.scaleM(mvpMatrix, 0, encodeRatio / videoRatio, 1, 1);
					Matrix.translateM(mvpMatrix, 0 , -0.5f, 0, 0);
				}

				transcoder.cameraRect.drawFrame(transcoder.cameraTexture, mvpMatrix, transcoder.encodeWidth, transcoder.encodeHeight);

				if (!fastTranscode) {
					// Stage two: the rotated frame and the logo are drawn into the filter
					// framebuffer, whose texture the filter manager was built with.
					GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, transcoder.filterFrameBuffer);
					Matrix.setIdentityM(overlayMatrix, 0);
					// With the logo off, the logo's matrix is shifted by -1 in y instead of being
					// drawn at its usual place.
					if (!logoEnabled) {
						Matrix.translateM(overlayMatrix, 0 , 0,-1,0);
					}
					overlayRect.drawFrame(transcoder.overlayTexture, transcoder.logoTexture, GlUtil.IDENTITY_MATRIX, overlayMatrix,
							transcoder.encodeWidth, transcoder.encodeHeight);

					GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, transcoder.outputFrameBuffer);
					// Strength 0 runs the secondary filter alone at full strength. Strength 1 runs
					// the primary with no second filter. Any other value blends primary with
					// secondary at that strength, in the output framebuffer.
					filterManager.setFilterAdjuster(filterStrength == 0.f ? secondaryAdjuster : primaryAdjuster,
							(filterStrength == 0.f || filterStrength == 1.f) ? null : secondaryAdjuster);
					filterManager.getFrame(filterStrength == 0.f ? secondaryFilterName : primaryFilterName,
							(filterStrength == 0.f || filterStrength == 1.f) ? "" : secondaryFilterName,
							filterStrength == 0.f ? 1.0f : filterStrength, transcoder.outputFrameBuffer, beautyLevel, "");

					// Final stage: renders to the default framebuffer, the encoder's window
					// surface, flipped vertically about y = 0.5.
					GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
					Matrix.setIdentityM(mvpMatrix, 0);
					Matrix.translateM(mvpMatrix, 0, 0,0.5f,0);
					Matrix.scaleM(mvpMatrix, 0, 1,-1,1);
					Matrix.translateM(mvpMatrix, 0, 0,-0.5f,0);

					transcoder.outputRect.drawFrame(transcoder.outputTexture, mvpMatrix, transcoder.encodeWidth, transcoder.encodeHeight);
				} else {
					// Fast mode skips the logo and filter stages and sends the rotated frame
					// straight to the encoder surface with the same flip.
					GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
					Matrix.setIdentityM(mvpMatrix, 0);
					Matrix.translateM(mvpMatrix, 0, 0,0.5f,0);
					Matrix.scaleM(mvpMatrix, 0, 1,-1,1);
					Matrix.translateM(mvpMatrix, 0, 0,-0.5f,0);

					transcoder.outputRect.drawFrame(transcoder.overlayTexture, mvpMatrix, transcoder.encodeWidth, transcoder.encodeHeight);
				}

				// The timestamp is queued with the encoder before swapBuffers submits the frame it
				// belongs to.
				transcoder.encoder.addTimestamp(presentationTimeStamp);
				transcoder.eglSurface.swapBuffers();
				// Divides by duration in milliseconds and clamps at 0.99, so only finishTranscode
				// reports 1.0. At 4,500 for a 10-second clip this gives 0.45.
				double v = presentationTimeStamp / (double)(transcoder.durationSeconds * 1000);
				if (v >= 1.) {
					v = .99;
				}
				if (transcoder.progressListener != null) {
					transcoder.progressListener.onVideoProgress(v);
				}
				break;
			case MSG_ADDITIONAL_AUDIO:
				Object payload = msg.obj;
				int payloadArg = msg.arg1;
				break;
			case MSG_VIDEO_EOF:
				Log.i(transcoder.TAG, "handleVideoEof");
				// End of stream may arrive for video or audio first; whichever arrives second
				// triggers the finish.
				videoDone = true;
				if (audioDone)
					finishTranscode();
				break;
			case MSG_AUDIO_EOF:
				Log.i(transcoder.TAG, "handleAudioEof");
				audioDone = true;
				if (videoDone)
					finishTranscode();
				break;
			case MSG_QUIT:
				finishTranscode();
				break;
			default:
				break;
			}
		}
	}

	final class TranscodeThread extends Thread {
		private HwTranscoder transcoder;
		private TranscodeThread() {
			transcoder = HwTranscoder.this;
		}

		@Override
		public final void run() {
			// The looper must be prepared before the handler is created, so the handler binds to
			// this thread. The handler exists before the decoder starts, because decoder callbacks
			// post to it.
			Looper.prepare();
			if (transcoder.initPipeline()) {
				transcoder.handler = new TranscodeHandler();
				transcoder.decoder.start();
				Looper.loop();


				// The logo texture exists only when fast mode was off at setup. The other textures
				// and framebuffers are created in both modes.
				if (!fastTranscode) {
					GlUtil.deleteTexture2D(transcoder.logoTexture);
				}
				outputRect.release(true);
				GlUtil.deleteTexture2D(transcoder.outputTexture);
				GlUtil.deleteFrameBuffer(transcoder.outputFrameBuffer);

				filterRect.release(true);
				GlUtil.deleteTexture2D(transcoder.filterTexture);
				GlUtil.deleteFrameBuffer(transcoder.filterFrameBuffer);

				overlayRect.release(true);
				GlUtil.deleteTexture2D(transcoder.overlayTexture);
				GlUtil.deleteFrameBuffer(transcoder.overlayFrameBuffer);

				cameraRect.release(true);
				GlUtil.deleteTexture2D(transcoder.cameraTexture);
				transcoder.surfaceTexture.release();
				transcoder.cameraSurface.release();
				if(filterManager != null){
					filterManager.release(true);
				}

				// The EGL surface and context go last, since the GL deletions above need the
				// context current.
				eglSurface.release();
				eglCore.release();
				Log.i(TAG, "releaseGL end");
			} else {
				// A failed setup still reports completion, after any decoder error reported by
				// initPipeline.
				if (transcoder.progressListener != null)
					transcoder.progressListener.onVideoProgress(1.);
			}
		}
	}

	/**
	 * Returns the index of the first track whose MIME type starts with the prefix (for example
	 * "video/"), or -1 when none matches.
	 */
	private static int findTrackIndex(MediaExtractor extractor, String mediaType) {
		int trackCount = extractor.getTrackCount();
		for (int index = 0; index < trackCount; ++index) {
			MediaFormat format = extractor.getTrackFormat(index);
			String mime = format.getString(MediaFormat.KEY_MIME);
			if (mime.startsWith(mediaType)) {
				return index;
			}
		}
		return -1;
	}

	private boolean initPipeline() {
		decoder = null;
		try {
			decoder = new MoviePlayer(new File(inputPath), null, this, false, durationSeconds);
		} catch (IOException e) {
			Log.e(TAG, "Unable to play movie", e);
			if (cameraSurface != null) {
				cameraSurface.release();
			}
			if (progressListener != null) {
				progressListener.onDecoderError(2001);
			}
			return false;
		}
		// At 90 or 270 degrees the decoder's width and height are swapped, so videoWidth and
		// videoHeight describe the frame as displayed.
		if (rotation == 90 || rotation == 270) {
			videoHeight = decoder.getVideoWidth();
			videoWidth = decoder.getVideoHeight();
		} else {
			videoWidth = decoder.getVideoWidth();
			videoHeight = decoder.getVideoHeight();

		}
		audioChannels = decoder.getAudioChannels();
		audioSampleRate = decoder.getAudioSampleRate();

		File outputFile = new File(outputPath);
		AudioParams audioParams = new AudioParams();
		// Output audio is always stereo; postAudioRender expands mono input to two channels before
		// handing it to the encoder.
		audioParams.channelConfig = AudioFormat.CHANNEL_IN_STEREO;
		audioParams.sampleRate = audioSampleRate;
		audioParams.maxInputSize = 65536;

		try {
			if (!useHevc)
				encoder = new TranscodeEncoderCore(encodeWidth, encodeHeight, frameRate, audioParams, outputFile, null, null, this);
			else
				encoder = new TranscodeEncoderCore(encodeWidth, encodeHeight, frameRate, audioParams, outputFile, null, null, this, true);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		encoderSurface = encoder.getInputSurface();
		// The EGL context is made current on the encoder's input surface, so every GL call below
		// and on the handler must run on this thread.
		eglCore = new EglCore(null, 1);
		eglSurface = new WindowSurface(eglCore, encoderSurface, false);
		eglSurface.makeCurrent();
		cameraRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));

		cameraTexture = cameraRect.createTextureObject();
		// The decoder renders into a Surface over this SurfaceTexture; each frame is latched into
		// cameraTexture by updateTexImage on the handler.
		surfaceTexture = new SurfaceTexture(cameraTexture);
		surfaceTexture.setOnFrameAvailableListener(this);

		if (!fastTranscode) {
			String logoPath = cacheDir + "/logo.png";
			logoTexture = GlUtil.genTexture2D(logoPath);
		}
		Surface surface = new Surface(surfaceTexture);

		overlayRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D_OVERLAY));
		overlayTexture = GlUtil.genTexture2D(encodeWidth, encodeHeight);
		overlayFrameBuffer = GlUtil.genFrameBuffer(overlayTexture);

		filterRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));
		filterTexture = GlUtil.genTexture2D(encodeWidth, encodeHeight);
		filterFrameBuffer = GlUtil.genFrameBuffer(filterTexture);

		filterManager = new GpuFilterManager(cacheDir, encodeWidth, encodeHeight, filterTexture, 0);
		outputRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));
		outputTexture = GlUtil.genTexture2D(encodeWidth, encodeHeight);
		outputFrameBuffer = GlUtil.genFrameBuffer(outputTexture);

		this.cameraSurface = surface;
		// The decoder output is attached only after all GL targets exist.
		decoder.setSurface(cameraSurface);
		return true;
	}

	public void preRender(long l) {
	}

	@Override
	public void postVideoRender(long presentationTimeStamp) {
		if (!running)
			return;
		// A long does not fit one message argument, so the high 32 bits go in arg1 and the low 32
		// in arg2. Frames arriving while not running are dropped.
		handler.sendMessage(handler.obtainMessage(TranscodeHandler.MSG_RENDER_FRAME, (int) (presentationTimeStamp >> 32), (int) presentationTimeStamp));

		synchronized (frameLock) {
			try {
				// Blocks the decoder thread until postVideoEnc notifies or one second passes,
				// keeping decoding at the encoder's pace.
				frameLock.wait(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void decodeError(int errorCode) {
		if (progressListener != null)
			progressListener.onDecoderError(errorCode);
	}

	@Override
	public void postAudioRender(byte[] pcmData, int dataLen, long presentationTimeStamp) {
		Log.i(TAG, "postAudioRender " + presentationTimeStamp / 1000);
		// Mono input: each 16-bit sample is written to both left and right, doubling the byte
		// count. Source bytes 6 and 7 (i = 3) become output bytes 12 and 14 (low) and 13 and 15
		// (high).
		if (audioChannels == 1) {
			byte[] mixed = new byte[2 * dataLen];
			byte[] decodedPcmData = new byte[dataLen];
			if (audioDecodeHandle != 0) {// using customized audio
				// Polls the native decoder every 100 ms until it returns a nonzero result,
				// blocking this audio callback until then.
				while (H264MediaRecoder.get_audio_data(dataLen, decodedPcmData, audioDecodeHandle) == 0) {
					try {
						Thread.sleep(100L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if(nativeAudio){
					for (int i = 0; i < dataLen / 2; i++) {
						// Each output sample is the average of the two 16-bit little-endian
						// source samples.
						short nativeSample = (short) ((pcmData[i<<1] & 0xff) | (pcmData[i<<1 | 1] << 8));
						short extraSample = (short) ((decodedPcmData[i<<1] & 0xff) | (decodedPcmData[i<<1 | 1] << 8));
						// The low byte is masked and the high byte keeps its sign, so each value
						// is a signed 16-bit sample. Halving the sum keeps the mix in range: 30000
						// and 20000 give 25000.
						int sum = (nativeSample + extraSample) >> 1;
						mixed[i<<2 | 2] = mixed[i<<2] = (byte) sum; //audio mixer
						mixed[i<<2 | 3] = mixed[i<<2 | 1] = (byte) (sum >> 8); //audio mixer
					}
				}else{
					for (int i = 0; i < dataLen / 2; i++) {
						mixed[i<<2 | 2] = mixed[i<<2] = decodedPcmData[i<<1];
						mixed[i<<2 | 3] = mixed[i<<2 | 1] = decodedPcmData[i<<1 | 1];
					}
				}
			}else if (nativeAudio){ // using original audio
				for (int i = 0; i < dataLen / 2; i++) {
					mixed[i<<2 | 2] = mixed[i<<2] = pcmData[i<<1];
					mixed[i<<2 | 3] = mixed[i<<2 | 1] = pcmData[i<<1 | 1];
				}
			}
			// With no additional audio and native audio off, the buffer stays zero and silence is
			// encoded.
			encoder.fillAudioBuffer(mixed, 2 * dataLen, presentationTimeStamp);
		} else {
			// Input that is not mono takes the same mix channel by channel: both samples of a frame
			// meet one sample of the additional audio, which is mono, as the mono path reads it.
			// Without additional audio and with native audio on, it is passed through unchanged.
			byte[] decodedPcmData = new byte[dataLen / 2];
			while (audioDecodeHandle != 0 && H264MediaRecoder.get_audio_data(dataLen / 2, decodedPcmData, audioDecodeHandle) == 0) {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// The loop runs only when there is additional audio or native audio is off. It writes
			// the result back into pcmData in place.
			for (int i = 0; (audioDecodeHandle != 0 || !nativeAudio) && i < dataLen / 2; i++) {
				short nativeSample = nativeAudio ? (short) ((pcmData[i<<1] & 0xff) | (pcmData[i<<1 | 1] << 8)) : 0;
				short extraSample = (short) ((decodedPcmData[i & ~1] & 0xff) | (decodedPcmData[i | 1] << 8));
				// With both sources the samples are averaged. Otherwise one source is zero, so the
				// sum is the other source alone, or silence when both are off.
				int sum = nativeAudio && audioDecodeHandle != 0 ? (nativeSample + extraSample) >> 1 : nativeSample + extraSample;
				pcmData[i<<1] = (byte) sum;
				pcmData[i<<1 | 1] = (byte) (sum >> 8);
			}
			encoder.fillAudioBuffer(pcmData, dataLen, presentationTimeStamp);
		}
	}

	@Override
	public void endOfVideo() {
		handler.sendMessage(handler.obtainMessage(TranscodeHandler.MSG_VIDEO_EOF));
	}

	@Override
	public void endOfAudio() {
		handler.sendMessage(handler.obtainMessage(TranscodeHandler.MSG_AUDIO_EOF));
		// Stops the native decoder and clears the handle, so later audio callbacks and
		// stopTranscode no longer use it.
		if (audioDecodeHandle != 0) {
			H264MediaRecoder.decode_audio_stop(true, audioDecodeHandle);
			audioDecodeHandle = 0;
		}
	}

	@Override
	public void postVideoEnc(long durationMs) {
		synchronized (frameLock) {
			// Wakes the decoder thread waiting in postVideoRender after posting its frame.
			frameLock.notify();
		}
	}

	@Override
	public void postAudioEnc() {
	}

	public void endOfVideoEnc() {
	}

	public void endOfAudioEnc() {
	}

	// called by surfaceTexture
	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {

	}

	public void enableFastTranscode(){
		this.fastTranscode = true;
	}

	public boolean startTranscode(String inputPath, String outputPath, int encodeWidth, int encodeHeight, int frameRate,
			int duration, int rotation) {
		return startTranscode(inputPath, outputPath, encodeWidth, encodeHeight, frameRate,
				duration, rotation, false);
	}

	public boolean startTranscode(String inputPath, String outputPath, int encodeWidth, int encodeHeight, int frameRate,
								  int duration, int rotation, boolean isUseExtractor) {
		// Rounds the width to the nearest multiple of 16: 540 becomes 544 and 720 stays 720. The
		// height is used as given.
		this.encodeWidth = (encodeWidth + 8) >> 4 << 4;
		this.encodeHeight = (encodeHeight);
		this.frameRate = frameRate;
		this.durationSeconds = duration;
		this.rotation = rotation;

		videoDone = false;
		audioDone = false;
		this.inputPath = inputPath;
		this.outputPath = outputPath;

		// When asked, the file must contain both a video and an audio track, or the transcode is
		// refused before any thread starts.
		if (isUseExtractor) {
			MediaExtractor extractor = new MediaExtractor();
			try {
				extractor.setDataSource(new File(inputPath).toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			int trackIndex = findTrackIndex(extractor, "video/");
			if (trackIndex < 0) {
				Log.i(TAG, "can't find video track");
				extractor.release();
				return false;
			}
			trackIndex = findTrackIndex(extractor, "audio/");
			extractor.release();
			if (trackIndex < 0) {
				Log.i(TAG, "can't find audio track");
				return false;
			}
		}

		audioDecodeHandle = 0;
		if (additionalAudioPath != null && !additionalAudioPath.isEmpty()) {
			// The native decoder for the extra audio starts here, before the transcode thread, so
			// the first audio callbacks can read from it.
			audioDecodeHandle = H264MediaRecoder.decode_audio_start(additionalAudioPath, 1);
		}

		transcodeThread = new TranscodeThread();
		transcodeThread.start();
		// Set only after the thread starts. Until then postVideoRender drops frames and
		// finishTranscode skips its stop sequence.
		running = true;
		Log.d(TAG, " HwTranscode version: 1.1.0");
		return true;
	}

	public void stopTranscode() {
		if (running) {
			if (handler != null) {
				// The quit message is handled on the looper thread. The join waits at most one
				// second for the thread to finish before the native audio decoder is stopped here.
				handler.sendMessage(handler.obtainMessage(TranscodeHandler.MSG_QUIT));
			}
			if (transcodeThread != null) {
				try {
					transcodeThread.join(1000);
				} catch (Exception e) {
				}
			}
			if (audioDecodeHandle != 0) {
				H264MediaRecoder.decode_audio_stop(true, audioDecodeHandle);
				audioDecodeHandle = 0;
			}
		}

	}


	public void init(String cacheDir) {
		this.cacheDir = cacheDir;
		// Sets the default state: the same filter in both slots at strength 1, so only the primary
		// filter runs, and no logo.
		primaryFilterName = FilterUtil.getFilterName(CameraFilter.FILTER_PORTRAIT_NORMAL);
		secondaryFilterName = FilterUtil.getFilterName(CameraFilter.FILTER_PORTRAIT_NORMAL);
		filterStrength = 1.f;
		logoEnabled = false;
	}

	public void setLogo(boolean enable) {
		logoEnabled = enable;
	}

	public void setCameraFilter(CameraFilter filter, CameraFilter filter2, float strength) {
		primaryFilterName = FilterUtil.getFilterName(filter);
		secondaryFilterName = FilterUtil.getFilterName(filter2);
		filterStrength = strength;
	}

	public void setBeautyFilterLevel(int level) {
		beautyLevel = level;
	}

	public void setCameraFilterWithAdjuster(CameraFilter filter, CameraFilter filter2, float strength, FilterAdjuster.Adjuster primaryAdjuster, FilterAdjuster.Adjuster secondaryAdjuster) {
		primaryFilterName = FilterUtil.getFilterName(filter);
		secondaryFilterName = FilterUtil.getFilterName(filter2);
		filterStrength = strength;
		this.primaryAdjuster = primaryAdjuster;
		this.secondaryAdjuster = secondaryAdjuster;
	}

	public void setOnVideoProgressListener(IVideoProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	public void setNativeAudioOn(boolean enable){ this.nativeAudio = enable; }

	public void setAdditionalAudio(String additionalAudio) {
		this.additionalAudioPath = additionalAudio;
	}

	public void useHEVCEncoder(boolean use){ this.useHevc = use; };
}

/* example
 * HwTranscoder transcoder = new HwTranscoder();
 * transcoder.startTranscode(inputfile, outputfile, width, height, frameRate, durationOperate, rotation) 
 */
