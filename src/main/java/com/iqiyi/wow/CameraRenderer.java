/*
 * Renders camera preview frames on the GL thread and feeds them to a TextureMovieEncoder and the
 * screen. Each frame the camera image is latched into an external texture and the view's byte
 * frame is copied under its lock. The image is drawn into an offscreen 2D texture and, unless
 * passthrough mode is on, run through a lazily created GpuFilterManager into a filter framebuffer.
 * The result is drawn into the encoder framebuffer, handed to the encoder if pacing keeps it, then
 * drawn to the screen. Setters only store fields, which onDrawFrame reads and pushes to the filter
 * manager on every frame. onSurfaceCreated must build the GL objects before frames are drawn, and
 * setCameraPreviewSize must give a positive size or every frame is skipped.
 */
package com.iqiyi.wow;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.util.Log;

import com.iqiyi.gpufilter.CameraFilter;
import com.iqiyi.gpufilter.FilterAdjuster;
import com.iqiyi.gpufilter.FilterUtil;
import com.iqiyi.gpufilter.GpuFilterManager;
import com.iqiyi.gpufilter.IVirtualDresserListener;
import com.iqiyi.video.ppq.camcorder.IRecordStatusListener;
import com.iqiyi.video.ppq.camcorder.TextureMovieEncoder;
import com.iqiyi.video.ppq.camcorder.VersionUtils;
import com.iqiyi.video.ppq.gles.FullFrameRect;
import com.iqiyi.video.ppq.gles.GlUtil;
import com.iqiyi.video.ppq.gles.Texture2dProgram;

import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.cocos2dx.lib.ppq.encoder.EglObject;
import org.cocos2dx.lib.ppq.encoder.EncoderUtils;

/**
 * 相机预览渲染器：负责相机纹理绘制、滤镜/美颜/VD 处理、录像编码与屏幕显示。
 */
public class CameraRenderer implements GLSurfaceView.Renderer, IVirtualDresserListener {
    private static final String TAG = "CameraSurfaceRenderer";
    /**
     * Written to recordState when recording stops, so the next setRecording(true) lands in the
     * start branch of onDrawFrame.
     */
    private static final int RECORDING_OFF = 0;
    private BaseGlView callback;
    private SurfaceTexture surfaceTexture;
    private int cameraTextureId;
    private TextureMovieEncoder movieEncoder;
    private final float[] transformMatrix = new float[16];
    /**
     * Recording state machine read in onDrawFrame: 0 means a start is pending, 1 means the encoder
     * is running, 2 means resume with the new EGL context. While running, onDrawFrame throws on
     * any other value, including this initial -1.
     */
    private int recordState = -1;
    private int surfaceWidth;
    private int surfaceHeight;
    private boolean recording = false;
    private boolean paused = false;
    private int previewWidth;
    private int previewHeight;
    /**
     * Set by setCameraPreviewSize on any thread and consumed on the GL thread, where the new size
     * is pushed to the camera program.
     */
    private boolean previewSizeChanged;
    private FullFrameRect cameraRect;
    private int outputWidth;
    private int outputHeight;
    /**
     * Set by onSurfaceChanged. The next frame recomputes the display crop or margin from the
     * output and surface sizes, then clears it.
     */
    private boolean displayDirty;
    private File outputFile;
    private int bitrate;
    private FileOutputStream audioOutputStream;
    private FileOutputStream videoOutputStream;
    private int orientationHint;
    private String rendererName;
    private float filterIntensity;
    private String filterName;
    private int beautyLevel;
    private String whitenLutPath = "";
    private int detectDirection;
    private int detectMode = 1;
    private boolean useBeautyLevel = true;
    private boolean running;
    private int mopiLevel;
    private int lightenLevel;
    private boolean useFilterTexture;
    private IRecordStatusListener recordStatusListener;

    /**
     * Monitor that release notifies and awaitFrame waits on.
     */
    private Object frameLock;
    private int displayRotation;
    /**
     * Identity at construction, rotated by displayRotation in onSurfaceCreated, and used only for
     * the final on-screen draw.
     */
    private float[] displayMatrix = new float[16];
    private int slimmingFaceLevel;
    private int slimmingFaceDirection;

    private int largeEyeLevel;

    private int thinFaceLevel;

    private FilterAdjuster.Adjuster filterAdjuster;

    private int sampleRate = 44100;

    private float speed = 1.0f;

    private boolean captureRequested;

    private boolean resetEncoderOnContextUpdate;

    /**
     * Kept within 1 to 4 by setZoom and reset to 1 whenever the surface is created or resized.
     */
    private float zoomLevel = 1.0f;

    private int frameCount;

    /**
     * Frame pacing state: frameIntervalNanos is one frame period, and frameBaseNanos and
     * frameDeadlineNanos bound the current period. frameDropCount counts frames seen in that
     * period. Each value is -1 until set.
     */
    private long targetFps = -1L;
    private long frameBaseNanos = -1L;
    private long frameDeadlineNanos = -1L;
    private long frameDropCount;
    private long frameIntervalNanos = -1L;
    private long startTimeMillis = -1L;
    /**
     * Counts only frames that pacing kept; the speed skip in onDrawFrame tests it modulo the
     * integer speed.
     */
    private long frameNumber;

    private FilterAdjuster.Adjuster secondFilterAdjuster;
    private String secondFilterName;

    private int cameraType = 1;

    private boolean highDetailMode;
    private float prevTimeA = -1.0f;
    private float prevTimeB = -1.0f;
    private float prevTimeC = -1.0f;
    private float prevTimeD = -1.0f;
    private boolean forceStereo;
    /**
     * Texture copied into the encoder framebuffer when filtering is on; it is set to
     * filterTextureId after processFrame.
     */
    private int lastFilterTextureId;
    private String faceModelPath = "";
    /**
     * The camera frame redrawn as a plain 2D texture at the output size. It is the input to
     * processFrame and, in passthrough mode, the direct source for the encoder.
     */
    private int offscreenTextureId;
    private int offscreenFrameBuffer;
    private FullFrameRect displayRect;

    private boolean recordOnResume;

    /**
     * Its framebuffer is where processFrame writes. The same rect then copies the chosen texture
     * into the encoder framebuffer.
     */
    private FullFrameRect filterRect;
    private int filterTextureId;
    private int filterFrameBuffer;

    private FullFrameRect passthroughRect;
    /**
     * True by default, so the filter manager is bypassed until setPassthroughMode(false).
     */
    private boolean passthroughMode = true;

    private boolean vdModeEnabled;
    private String vdModePath = "";
    /**
     * When true, a pending VD request is sent to the filter manager once and then cleared.
     */
    private boolean vdModeAsync;

    /**
     * Chooses crop layout over margin layout for the on-screen draw; the full beauty pipeline
     * always uses crop.
     */
    private boolean cropDisplay;

    /**
     * Created on the first filtered frame on the GL thread and nulled by release, so it is created
     * again on the next filtered frame.
     */
    private GpuFilterManager gpuFilterManager = null;

    private int debugMode;

    private String thinFacePngPath;

    /**
     * Copy of the view's image bytes, sized width*height*3/2. For example, a 640x480 preview gives
     * 460,800 bytes.
     */
    private byte[] frameBytes;

    private FilterAdjuster.AREffectAdjuster arEffectAdjuster;
    /**
     * Chooses the branch in onDrawFrame that derives one level for both lighten and beauty and
     * skips the face model, VD and debug settings.
     */
    private boolean useFullBeautyPipeline = false;

    /**
     * Defaults: 480x480 output at a bitrate of 1,000,000, the portrait-normal filter at full
     * intensity, and 30 fps pacing (an interval of 33,333,333 ns).
     */
    public CameraRenderer(BaseGlView view, String name, TextureMovieEncoder textureMovieEncoder) {
        this.running = false;
        this.useFilterTexture = false;
        this.frameLock = new Object();
        this.gpuFilterManager = null;
        this.thinFacePngPath = "";
        this.largeEyeLevel = 0;
        this.thinFaceLevel = 0;
        this.filterAdjuster = null;
        this.secondFilterAdjuster = null;
        this.arEffectAdjuster = null;
        this.highDetailMode = false;
        this.forceStereo = false;
        this.rendererName = name;
        this.callback = view;
        this.movieEncoder = textureMovieEncoder;
        this.outputFile = null;
        this.audioOutputStream = null;
        this.videoOutputStream = null;
        this.running = false;
        this.useFilterTexture = false;
        this.cameraTextureId = -1;
        this.recordState = -1;
        this.recording = false;
        this.paused = false;
        this.frameNumber = 0L;
        this.speed = 1.0f;
        this.previewSizeChanged = false;
        this.previewHeight = -1;
        this.previewWidth = -1;
        this.displayDirty = false;
        this.outputHeight = 480;
        this.outputWidth = 480;
        this.bitrate = 1000000;
        this.filterName = FilterUtil.getFilterName(CameraFilter.FILTER_PORTRAIT_NORMAL);
        this.filterIntensity = 1.0f;
        Matrix.setIdentityM(this.displayMatrix, 0);
        setTargetFps(30);
    }

    /**
     * Unlike the other constructors, this one never calls setTargetFps, so frameIntervalNanos
     * stays -1 and pacing is off. It also leaves recordState at -1. The encoder-reset flag is
     * queried only when the full beauty pipeline is enabled.
     */
    public CameraRenderer(BaseGlView view, String name, TextureMovieEncoder textureMovieEncoder, boolean use) {
        this.running = false;
        this.useFilterTexture = false;
        this.frameLock = new Object();
        this.gpuFilterManager = null;
        this.thinFacePngPath = "";
        this.largeEyeLevel = 0;
        this.thinFaceLevel = 0;
        this.filterAdjuster = null;
        this.secondFilterAdjuster = null;
        this.arEffectAdjuster = null;
        this.highDetailMode = false;
        this.forceStereo = false;
        this.rendererName = name;
        this.callback = view;
        this.movieEncoder = textureMovieEncoder;
        this.outputFile = null;
        this.audioOutputStream = null;
        this.videoOutputStream = null;
        this.running = false;
        this.useFullBeautyPipeline = use;
        this.cameraTextureId = -1;
        this.recording = false;
        this.paused = false;
        this.frameNumber = 0L;
        this.previewSizeChanged = false;
        this.previewHeight = -1;
        this.previewWidth = -1;
        this.displayDirty = false;
        this.outputWidth = 480;
        this.outputHeight = 480;
        this.bitrate = 1000000;
        this.filterName = FilterUtil.getFilterName(CameraFilter.FILTER_PORTRAIT_NORMAL);
        this.filterIntensity = 1.0f;
        Matrix.setIdentityM(this.displayMatrix, 0);
        if (this.useFullBeautyPipeline) {
            this.resetEncoderOnContextUpdate = EncoderUtils.shouldResetEncoderOnContextUpdated();
        }
    }

    /**
     * Same defaults as the first constructor, plus the flag that selects crop layout for the
     * on-screen draw.
     */
    public CameraRenderer(BaseGlView view, String name, boolean full, TextureMovieEncoder textureMovieEncoder) {
        this.running = false;
        this.useFilterTexture = false;
        this.frameLock = new Object();
        this.gpuFilterManager = null;
        this.thinFacePngPath = "";
        this.largeEyeLevel = 0;
        this.thinFaceLevel = 0;
        this.filterAdjuster = null;
        this.secondFilterAdjuster = null;
        this.arEffectAdjuster = null;
        this.highDetailMode = false;
        this.forceStereo = false;
        this.rendererName = name;
        this.callback = view;
        this.movieEncoder = textureMovieEncoder;
        this.outputFile = null;
        this.audioOutputStream = null;
        this.videoOutputStream = null;
        this.running = false;
        this.cameraTextureId = -1;
        this.recordState = -1;
        this.recording = false;
        this.paused = false;
        this.frameNumber = 0L;
        this.previewSizeChanged = false;
        this.previewHeight = -1;
        this.previewWidth = -1;
        this.displayDirty = false;
        this.outputWidth = 480;
        this.outputHeight = 480;
        this.bitrate = 1000000;
        this.filterName = FilterUtil.getFilterName(CameraFilter.FILTER_PORTRAIT_NORMAL);
        this.filterIntensity = 1.0f;
        this.cropDisplay = full;
        Matrix.setIdentityM(this.displayMatrix, 0);
        setTargetFps(30);
    }

    /**
     * Synchronized because it is written from the caller's thread in requestStopRecording and read
     * on the GL thread in onSurfaceCreated.
     */
    private synchronized void setRecordOnResume(boolean pause) {
        this.recordOnResume = pause;
    }

    private synchronized boolean isRecordOnResume() {
        return this.recordOnResume;
    }

    /**
     * Runs one frame on the GL thread: copy bytes, pace, drive the recording state machine, draw
     * camera to offscreen, optionally filter, draw into the encoder framebuffer, signal the
     * encoder, then draw to the screen. Nothing happens until setRunning(true).
     */
    @Override
    public void onDrawFrame(GL10 gl10) {
        // Taken once at frame start; it is both the pacing clock and the timestamp passed to
        // frameAvailable.
        long nanoTime = SystemClock.elapsedRealtimeNanos();
        if (this.running) {
            // Latches the newest camera image into cameraTextureId; this must run on the thread
            // whose context created the SurfaceTexture.
            this.surfaceTexture.updateTexImage();
            // Copying under the view's lock keeps the camera callback from rewriting the source
            // array during the copy.
            synchronized (this.callback.getImageDataLock()) {
                // Expected frame byte count. For example, 1280x720 gives 1280*720*3/2 = 1,382,400.
                int remaining = (this.previewWidth * this.previewHeight * 3) / 2;
                int limit = (this.previewWidth * this.previewHeight * 3) / 2;
                // Reallocates only when the size changes, so frames at a steady size reuse one
                // array.
                if (this.frameBytes == null || this.frameBytes.length != remaining) {
                    this.frameBytes = new byte[limit];
                }
                // The copy happens only if the source fits. When it is larger or missing,
                // frameBytes keeps its previous contents.
                if (this.frameBytes != null && this.callback.getImageData() != null && this.frameBytes.length >= this.callback.getImageData().length) {
                    System.arraycopy(this.callback.getImageData(), 0, this.frameBytes, 0, this.callback.getImageData().length);
                }
            }
            if (((this.previewWidth * this.previewHeight) * 3) / 2 > this.frameBytes.length) {
                return;
            }
            // Recorded once, on the first frame that passes the size check.
            if (this.startTimeMillis == -1) {
                this.startTimeMillis = System.currentTimeMillis();
            }
            // 按目标帧率丢帧：同一帧间隔内的多余帧不送编码器
            boolean nonuse = false;
            // Example at 30 fps with an interval of 33.3 ms. At t0 the base is t0 and the deadline
            // t0+33.3 ms, and the count becomes 1, so the frame is kept. At t0+16 ms the count is
            // 2, so it is dropped. At t0+40 ms the deadline has passed, so the base moves one
            // interval to t0+33.3 ms and the count resets to 1, keeping the frame. After a long
            // stall the base advances only one interval per frame, so following frames are all
            // kept until it catches up.
            if (this.frameIntervalNanos > 0) {
                if (this.frameBaseNanos == -1) {
                    this.frameBaseNanos = nanoTime;
                    this.frameDeadlineNanos = this.frameBaseNanos + this.frameIntervalNanos;
                    this.frameDropCount = 0;
                }
                if (nanoTime > this.frameDeadlineNanos) {
                    this.frameBaseNanos += this.frameIntervalNanos;
                    this.frameDeadlineNanos = this.frameBaseNanos + this.frameIntervalNanos;
                    this.frameDropCount = 1;
                } else {
                    this.frameDropCount++;
                }
                if (this.frameDropCount > 1) {
                    nonuse = true;
                } else {
                    nonuse = false;
                }
            } else {
                nonuse = false;
            }
            // Frames dropped by pacing do not advance frameNumber, so the speed skip below counts
            // only kept frames.
            if (!nonuse) {
                this.frameNumber++;
            }
            // The speed is truncated to an int. At 2.0 only even frame numbers reach the encoder.
            // At 1.5 the divisor is 1, so nothing is skipped, and speeds up to 1.1 are never
            // skipped.
            if (this.speed > 1.1f && this.frameNumber % ((int) this.speed) != 0) {
                nonuse = true;
            }
            // The encoder is started or resumed here, on the GL thread, because it needs the
            // current EGL context to share textures. Case 0 builds a file config when outputFile
            // is set, otherwise a stream config. Case 2 follows a surface re-creation and points
            // the encoder at the new context.
            if (this.recording) {
                switch (this.recordState) {
                    case 0:
                        Log.d(TAG, "START recording");
                        if (this.outputFile != null) {
                            this.movieEncoder.ForcedStereoChannel(this.forceStereo);
                            this.movieEncoder.setSampleRate(this.sampleRate);
                            this.movieEncoder.setSpeed(this.speed);
                            this.movieEncoder.startRecording(new TextureMovieEncoder.EncoderConfig(this.outputFile, this.outputWidth, this.outputHeight, this.bitrate, EglObject.eglGetCurrentContext()));
                        } else {
                            this.movieEncoder.startRecording(new TextureMovieEncoder.EncoderConfig(this.videoOutputStream, this.audioOutputStream, this.outputWidth, this.outputHeight, this.bitrate, EglObject.eglGetCurrentContext()));
                        }
                        this.recordState = 1;
                        break;
                    case 1:
                        break;
                    case 2:
                        Log.d(TAG, "RESUME recording");
                        this.movieEncoder.updateSharedContext(EglObject.eglGetCurrentContext());
                        this.recordState = 1;
                        break;
                    default:
                        throw new RuntimeException("unknown status " + this.recordState);
                }
            } else {
                // Stopping itself happens in setRecording, so states 1 and 2 only log here and
                // state 0 does nothing.
                switch (this.recordState) {
                    case 1:
                    case 2:
                        Log.d(TAG, "STOP recording");
                        break;
                    case 0:
                        break;
                    default:
                        throw new RuntimeException("unknown status " + this.recordState);
                }

            }
            // This runs after the recording and frameNumber steps, so a frame drawn before
            // setCameraPreviewSize still advances those but draws nothing.
            if (this.previewWidth <= 0 || this.previewHeight <= 0) {
                Log.i(TAG, "Drawing before incoming texture size set; skipping");
                return;
            }
            if (this.previewSizeChanged) {
                this.cameraRect.getProgram().setTexSize(this.previewWidth, this.previewHeight);
                this.previewSizeChanged = false;
            }
            // The layout is recomputed once per surface change rather than every frame.
            if (this.displayDirty) {
                if (this.useFullBeautyPipeline || this.cropDisplay) {
                    this.displayRect.setDisplayCrop(this.displayRotation, this.outputWidth, this.outputHeight, this.surfaceWidth, this.surfaceHeight);
                } else {
                    this.displayRect.setDisplayMargin(this.displayRotation, this.outputWidth, this.outputHeight, this.surfaceWidth, this.surfaceHeight);
                }
                this.displayDirty = false;
            }
            // The SurfaceTexture transform corrects the camera image's orientation and cropping
            // while it is drawn into the offscreen texture at the output size.
            this.surfaceTexture.getTransformMatrix(this.transformMatrix);
            GLES20.glBindFramebuffer(36160, this.offscreenFrameBuffer);
            this.cameraRect.drawFrame(this.cameraTextureId, this.transformMatrix, this.outputWidth, this.outputHeight);
            // In filter mode every setting is re-sent on each frame, so a setter called from
            // another thread takes effect on the next frame.
            if (!this.passthroughMode) {
                GLES20.glBindFramebuffer(36160, this.filterFrameBuffer);
                if (this.gpuFilterManager == null) {
                    // highDetailMode only picks the constructor argument (7 or 1) here, so
                    // changing it later has no effect until release and re-creation.
                    this.gpuFilterManager = new GpuFilterManager(this.highDetailMode ? 7 : 1);
                    this.gpuFilterManager.setVirtualDresserListener(this);
                }
                this.gpuFilterManager.setWhitenLut(this.whitenLutPath);
                this.gpuFilterManager.setCameraType(this.cameraType);
                this.gpuFilterManager.setDetectDirection(this.detectDirection);
                this.gpuFilterManager.setDetectMode(this.detectMode);
                this.gpuFilterManager.setThinFaceLevel(this.thinFaceLevel);
                this.gpuFilterManager.setThinFacePng(this.thinFacePngPath);
                this.gpuFilterManager.setLargeEyeLevel(this.largeEyeLevel);
                if (this.useFullBeautyPipeline) {
                    // One derived level drives both lighten and beauty. With useBeautyLevel,
                    // beautyLevel 50 becomes (int)(50*0.8) = 40; otherwise lightenLevel is used
                    // unchanged.
                    int p = this.useBeautyLevel ? ((int) (this.beautyLevel * 0.8)) : this.lightenLevel;
                    this.gpuFilterManager.setLightenLevel(p);
                    this.gpuFilterManager.setSlimmingFaceDirection(this.slimmingFaceDirection);
                    this.gpuFilterManager.setSlimmingFaceLevel(this.slimmingFaceLevel);
                    this.gpuFilterManager.setFilterAdjuster(this.filterAdjuster, null);
                    this.gpuFilterManager.changeFilters(this.filterName, // primary filter
                            this.secondFilterName != null ? this.secondFilterName : "", // secondary filter
                            this.filterIntensity); // blend intensity
                    this.gpuFilterManager.setBeautyLevel(p);
                    this.gpuFilterManager.setAREffectAdjuster(this.arEffectAdjuster);
                    if (this.frameBytes != null) {
                        this.gpuFilterManager.processFrame(this.frameBytes, this.offscreenTextureId, this.previewWidth, this.previewHeight, this.outputWidth, this.outputHeight, this.filterFrameBuffer);
                    }
                } else {
                    // Either the combined beauty level is sent, or separate mopi and lighten
                    // levels; the setters choose the mode through useBeautyLevel.
                    if (this.useBeautyLevel) {
                        this.gpuFilterManager.setBeautyLevel(this.beautyLevel);
                    } else {
                        this.gpuFilterManager.setMopiLevel(this.mopiLevel);
                        this.gpuFilterManager.setLightenLevel(this.lightenLevel);
                    }
                    this.gpuFilterManager.setFaceModelPath(this.faceModelPath);
                    this.gpuFilterManager.setSlimmingFaceDirection(this.slimmingFaceDirection);
                    this.gpuFilterManager.setSlimmingFaceLevel(this.slimmingFaceLevel);
                    this.gpuFilterManager.setAREffectAdjuster(this.arEffectAdjuster);
                    // When not async, enabled and path are sent on every frame. When async with a
                    // non-empty path, the request is sent once and then cleared so it is not
                    // repeated. When async with an empty path, nothing is sent.
                    if (!this.vdModeAsync || this.vdModePath.isEmpty()) {
                        boolean enabled = this.vdModeEnabled;
                        if (!this.vdModeAsync) {
                            this.gpuFilterManager.setVdMode(enabled, this.vdModePath);
                        }
                    } else {
                        this.gpuFilterManager.setVdMode(this.vdModeEnabled, this.vdModePath, this.vdModeAsync);
                        this.vdModePath = "";
                        this.vdModeEnabled = false;
                    }
                    this.gpuFilterManager.setFilterAdjuster(this.filterAdjuster, null);
                    this.gpuFilterManager.changeFilters(this.filterName, // primary filter
                            this.secondFilterName != null ? this.secondFilterName : "", // secondary filter
                            this.filterIntensity); // blend intensity
                    this.gpuFilterManager.setDebugMode(this.debugMode);
                    if (this.frameBytes != null) {
                        this.gpuFilterManager.processFrame(this.frameBytes, this.offscreenTextureId, this.previewWidth, this.previewHeight, this.outputWidth, this.outputHeight, this.filterFrameBuffer);
                    }
                }
                // processFrame renders into filterFrameBuffer, whose color texture is
                // filterTextureId.
                this.lastFilterTextureId = this.filterTextureId;
            }
            // The encoder framebuffer holds the final frame that both the encoder and a capture
            // read.
            GLES20.glBindFramebuffer(36160, this.movieEncoder.getEncoderFrameBuffer());
            if (this.passthroughMode) {
                this.filterRect.drawFrame(this.offscreenTextureId, GlUtil.IDENTITY_MATRIX, this.outputWidth, this.outputHeight);
            } else {
                this.filterRect.drawFrame(this.lastFilterTextureId, GlUtil.IDENTITY_MATRIX, this.outputWidth, this.outputHeight);
            }
            // Blocks until all GL work for the frame is done, so the capture readback and the
            // encoder see finished pixels.
            GLES20.glFinish();
            // The capture reads the encoder framebuffer while it is still bound. The flag is
            // cleared, so one request yields one bitmap.
            if (this.captureRequested) {
                Bitmap bmp = GlUtil.doFrameCapture(this.outputWidth, this.outputHeight);
                this.callback.onFrameCaptured(bmp);
                this.captureRequested = false;
            }
            // Frames dropped by pacing or speed are still drawn to the screen; they are only
            // withheld from the encoder.
            if (!nonuse) {
                this.movieEncoder.frameAvailable(nanoTime);
            }
            // Binding 0 returns to the window surface for the on-screen draw.
            GLES20.glBindFramebuffer(36160, 0);
            if (this.useFilterTexture) {
                this.displayRect.drawFrame(this.filterTextureId, this.displayMatrix, this.surfaceWidth, this.surfaceHeight);
            } else {
                this.displayRect.drawFrame(this.movieEncoder.getEncoderTetuxreId(), this.displayMatrix, this.surfaceWidth, this.surfaceHeight);
            }
            GlUtil.checkGlError("draw finished");
        }
    }

    /**
     * Runs on the GL thread when the surface size changes; the layout is applied lazily on the
     * next frame through displayDirty.
     */
    @Override
    public void onSurfaceChanged(GL10 gl10, int i, int i2) {
        this.displayDirty = true;
        this.surfaceWidth = i;
        this.surfaceHeight = i2;
        this.zoomLevel = 1.0f;
    }

    /**
     * Runs when a new GL context is made, and builds every GL object that onDrawFrame uses.
     * Objects from an earlier context are not reused.
     */
    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
        Log.d(TAG, "onSurfaceCreated");
        VersionUtils.setGPUModel(gl10.glGetString(7937));
        // With the full pipeline and a pending recordOnResume, recording resumes directly.
        // Otherwise the encoder's own state decides: if it is recording, state 2 makes the next
        // frame hand it the new context; if not, state 0 arms a fresh start.
        if (this.useFullBeautyPipeline && this.isRecordOnResume()) {
            this.recording = true;
            this.setRecordOnResume(false);
        } else {
            this.recording = this.movieEncoder.isRecording();
            if (this.recording) {
                this.recordState = 2;
            } else {
                this.recordState = 0;
            }
        }
        // Every texture here is sized from outputWidth and outputHeight at this moment, so
        // setOutputSize takes full effect only after the next surface creation.
        this.movieEncoder.createGLResource(outputWidth, outputHeight);
        this.passthroughRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D_FILT));
        this.offscreenTextureId = GlUtil.genTexture2D(this.outputWidth, this.outputHeight);
        this.offscreenFrameBuffer = GlUtil.genFrameBuffer(this.offscreenTextureId);
        this.filterRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D), this.outputWidth, this.outputHeight);
        this.filterTextureId = this.filterRect.getTextureID();
        this.filterFrameBuffer = this.filterRect.getFrameBuffer();
        this.displayRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));
        this.displayRect.setDisplayRotation(this.displayMatrix, this.displayRotation);
        // The camera texture is an external-OES texture wrapped by a new SurfaceTexture. It is
        // handed to the view, which receives camera frames through it.
        this.cameraRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
        this.cameraTextureId = this.cameraRect.createTextureObject();
        this.surfaceTexture = new SurfaceTexture(this.cameraTextureId);
        this.callback.onGLSurfaceCreatedListener(this.surfaceTexture);
        this.zoomLevel = 1.0f;
    }

    // ==================== 便捷配置方法 ====================

    /**
     * 设置输出分辨率
     *
     * @param width  输出宽度
     * @param height 输出高度
     */
    public void setOutputSize(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
    }

    /**
     * 设置输出码率
     *
     * @param bitrate 码率
     */
    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * 设置目标帧率
     *
     * @param fps 目标帧率
     */
    public void setTargetFps(int fps) {
        // Non-positive values are ignored. Integer division gives the interval: 30 gives
        // 33,333,333 ns and 60 gives 16,666,666 ns.
        if (fps > 0) {
            this.targetFps = fps;
            this.frameIntervalNanos = 1000000000 / fps;
        }
    }

    /**
     * 设置采样率
     */
    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * 设置播放倍速（设为 2 时跳帧以模拟 2 倍速效果）
     */
    public void setSpeed(float speed) {
        // Read at recording start and truncated to int for frame skipping in onDrawFrame.
        this.speed = speed;
    }

    /**
     * 设置屏幕旋转角度
     */
    public void setDisplayRotation(int rotation) {
        this.displayRotation = rotation;
    }

    /**
     * 设置相机预览尺寸
     * 必须设置，否则预览无法显示
     *
     * @param width  预览宽度
     * @param height 预览高度
     */
    public void setCameraPreviewSize(int width, int height) {
        // Only stores the size; the GL program is updated on the next frame.
        Log.d(TAG, "setCameraPreviewSize: "+width+"x"+height);
        this.previewWidth = width;
        this.previewHeight = height;
        this.previewSizeChanged = true;
    }

    /**
     * 设置是否使用滤镜纹理显示
     * true: 显示滤镜后的纹理
     * false: 显示编码器纹理
     */
    public void setUseFilterTexture(boolean use) {
        this.useFilterTexture = use;
    }

    /**
     * 设置录制状态监听器
     *
     * @param listener 录制状态监听器
     */
    public void setRecordStatusListener(IRecordStatusListener listener) {
        this.recordStatusListener = listener;
    }

    // ==================== 滤镜功能方法 ====================

    /**
     * 设置滤镜
     *
     * @param filter 滤镜 ID
     */
    public void setFilter(CameraFilter filter) {
        // Resets any second filter and the blend intensity left by setBlendFilters.
        this.filterName = FilterUtil.getFilterName(filter);
        this.secondFilterName = null;
        this.filterIntensity = 1.0f;
    }

    /**
     * 设置混合滤镜
     *
     * @param primaryFilter   主滤镜
     * @param secondaryFilter 副滤镜
     * @param intensity       混合强度
     */
    public void setBlendFilters(CameraFilter primaryFilter, CameraFilter secondaryFilter, float intensity) {
        this.filterName = FilterUtil.getFilterName(primaryFilter);
        this.secondFilterName = FilterUtil.getFilterName(secondaryFilter);
        this.filterIntensity = intensity;
    }

    /**
     * 设置美颜级别
     *
     * @param level 美颜级别 (0-100)
     */
    public void setBeautyLevel(int level) {
        // Clamps to 0..100, so 150 becomes 100 and -5 becomes 0. It switches to combined beauty
        // mode and zeroes the separate mopi and lighten levels.
        this.beautyLevel = Math.min(100, Math.max(0, level));
        this.useBeautyLevel = true;
        this.mopiLevel = 0;
        this.lightenLevel = 0;
    }

    /**
     * 设置摩皮级别
     * 
     * @param level 摩皮级别 (0-100)
     */
    public void setMopiLevel(int level) {
        // Switches to separate mode and leaves lightenLevel untouched, so mopi and lighten can be
        // set independently.
        this.mopiLevel = Math.min(100, Math.max(0, level));
        this.useBeautyLevel = false;
        this.beautyLevel = 1;
    }

    /**
     * 设置提亮级别
     * 
     * @param level 提亮级别 (0-100)
     */
    public void setLightenLevel(int level) {
        this.lightenLevel = Math.min(100, Math.max(0, level));
        this.useBeautyLevel = false;
        this.beautyLevel = 1;
    }

    /**
     * 设置脸部瘦化级别
     *
     * @param level 脸部瘦化级别
     */
    public void setSlimmingFaceLevel(int level) {
        this.slimmingFaceLevel = level;
    }

    public void setSlimmingFaceDirection(int level) {
        this.slimmingFaceDirection = level;
    }

    /**
     * 设置大眼级别
     *
     * @param level 大眼级别
     */
    public void setLargeEyeLevel(int level) {
        this.largeEyeLevel = level;
    }

    /**
     * 设置瘦脸级别
     *
     * @param level 瘦脸级别
     */
    public void setThinFaceLevel(int level) {
        this.thinFaceLevel = level;
    }

    /**
     * 设置瘦脸贴图路径
     *
     * @param path 瘦脸贴图路径
     */
    public void setThinFacePngPath(String path) {
        this.thinFacePngPath = path;
    }

    /**
     * 设置美白 LUT 路径
     * 
     * @param path LUT 资源路径
     */
    public void setWhitenLutPath(String path) {
        this.whitenLutPath = path;
    }

    /**
     * 设置输出文件
     *
     * @param outputFile 输出文件
     */
    public void setOutputFile(File outputFile) {
        // The file and stream outputs are mutually exclusive; a null outputFile makes recording
        // start with the stream config.
        this.outputFile = outputFile;
        this.videoOutputStream = null;
        this.audioOutputStream = null;
    }

    /**
     * 设置输出流
     *
     * @param videoStream 视频输出流
     * @param audioStream 音频输出流
     */
    public void setOutputStreams(FileOutputStream videoStream, FileOutputStream audioStream) {
        this.outputFile = null;
        this.videoOutputStream = videoStream;
        this.audioOutputStream = audioStream;
    }

    /**
     * 请求停止录制
     */
    public void requestStopRecording() {
        // Clears the resume flag first, so a surface re-created later does not restart recording.
        this.setRecordOnResume(false);
        this.setRecording(false);
    }

    /**
     * 设置录制状态
     *
     * @param recording 是否录制
     */
    public void setRecording(boolean recording) {
        // Unchanged values return early. Starting only raises the flag, and the encoder starts on
        // the next frame. Stopping calls stopRecording on the caller's thread and sets the state
        // to 0 so a later start is armed.
        if (this.recording == recording) {
            return;
        }
        this.recording = recording;
        if (!this.recording) {
            movieEncoder.stopRecording();
            this.recordState = RECORDING_OFF;
        }
    }

    /**
     * 结束渲染
     */
    public void release() {
        // The GL deletions act on whatever context is current on the calling thread. Preview size
        // is reset to -1, so frames are skipped until setCameraPreviewSize is called again. Stereo
        // and sample rate return to their defaults. notify wakes one thread waiting in awaitFrame.
        synchronized (frameLock) {
            this.movieEncoder.releaseGLReousrce();
            if (this.filterRect != null) {
                this.filterRect.release(true);
                this.filterRect = null;
            }
            if (this.passthroughRect != null) {
                this.passthroughRect.release(true);
                this.passthroughRect = null;
            }
            if (this.displayRect != null) {
                this.displayRect.release(true);
                this.displayRect = null;
            }
            GlUtil.deleteTexture2D(this.offscreenTextureId);
            GlUtil.deleteFrameBuffer(this.offscreenFrameBuffer);
            GlUtil.deleteTexture2D(this.cameraTextureId);
            if (this.surfaceTexture != null) {
                Log.d(TAG, "renderer pausing -- releasing SurfaceTexture");
                this.surfaceTexture.release();
                this.surfaceTexture = null;
            }
            if (this.cameraRect != null) {
                this.cameraRect.release(false);
                this.cameraRect = null;
            }
            this.previewHeight = -1;
            this.previewWidth = -1;
            if (this.gpuFilterManager != null) {
                this.gpuFilterManager.release(true);
                this.gpuFilterManager = null;
            }
            Log.i(TAG, "CameraGL released");
            this.setForceStereo(false);
            this.setSampleRate(44100);
            frameLock.notify();
        }
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * 设置虚拟形象模式
     *
     * @param enable 是否启用
     */
    public void setVdMode(boolean enable, String modelPath) {
        this.vdModeEnabled = enable;
        this.vdModePath = modelPath;
        this.vdModeAsync = false;
    }

    public void setVdMode(boolean enable, String modelPath, boolean async) {
        this.vdModeEnabled = enable;
        this.vdModePath = modelPath;
        this.vdModeAsync = async;
    }

    /**
     * 等待 release() 完成，最多 1 秒
     */
    public void awaitFrame() {
        // Returns after a notify from release or after 1000 ms, whichever comes first; the caller
        // cannot tell which. An interrupt is printed and ends the wait early.
        synchronized (frameLock) {
            try {
                frameLock.wait(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置 AR 特效调整器
     *
     * @param adjuster AR 特效调整器
     */
    public void setAREffectAdjuster(FilterAdjuster.AREffectAdjuster adjuster) {
        this.arEffectAdjuster = adjuster;
    }

    /**
     * 设置人脸检测方向
     */
    public void setDetectDirection(int direction) {
        this.detectDirection = direction;
    }

    /**
     * 设置人脸检测模式
     */
    public void setDetectMode(int mode) {
        this.detectMode = mode;
    }

    /**
     * 设置是否高细节模式
     */
    public void setHighDetailMode(boolean enable) {
        this.highDetailMode = enable;
    }

    /**
     * 设置调试模式
     *
     * @param mode 调试模式（0=关闭, 1=开启）
     */
    public void setDebugMode(int mode) {
        // Any positive value becomes 1 and anything else becomes 0.
        this.debugMode = (mode > 0) ? 1 : 0;
    }

    public void setForceStereo(boolean stereo) {
        this.forceStereo = stereo;
    }

    public void requestCapture() {
        // Served by the next frame that draws, which passes the bitmap to the view's
        // onFrameCaptured.
        this.captureRequested = true;
    }

    public void setPassthroughMode(boolean enable) {
        this.passthroughMode = enable;
    }

    /**
     * 设置摄像头类型
     *
     * @param type 摄像头类型
     */
    public void setCameraType(int type) {
        this.cameraType = type;
    }

    /**
     * 设置滤镜及滤镜调整器
     *
     * @param filter   滤镜类型
     * @param adjuster 滤镜调整器
     */
    public void setFilterWithAdjuster(CameraFilter filter, FilterAdjuster.Adjuster adjuster) {
        this.filterName = FilterUtil.getFilterName(filter);
        // Unlike setFilter, this keeps any second filter name and intensity set earlier.
        this.filterAdjuster = adjuster;
    }

    /**
     * 设置录制视频的方向提示
     *
     * @param rotation 旋转角度
     */
    public void setOrientationHint(int rotation) {
        this.orientationHint = rotation;
        // Forwarded at once, on the caller's thread, when an encoder exists.
        if (movieEncoder != null) {
            movieEncoder.setMuxerOrientationHint(rotation);
        }
    }

    /**
     * 获取最大缩放倍数
     *
     * @return 最大缩放倍数
     */
    public float getMaxZoom() {
        return 4.0f;
    }

    public void setZoom(float zoom) {
        // Clamped to the same bound that getMaxZoom returns: 5 becomes 4 and 0.5 becomes 1.
        this.zoomLevel = Math.max(1.0f, Math.min(4.0f, zoom));
    }

    // ==================== IVirtualDresserListener 回调 ====================

    @Override
    public void onVdFaceDetectedResult(int level) {
        // Filter-manager callbacks are forwarded unchanged to the view; they arrive on the thread
        // the manager calls them on.
        this.callback.onVdFaceDetected(level);
    }

    @Override
    public void onVdFinished() {
        this.callback.onVdFinished();
    }

    @Override
    public void onVdError(int errorCode) {
        this.callback.onVdError(errorCode);
    }

    // ==================== APIs ====================

    public void setPaused(boolean bool) {
        // Pause and resume go straight to the encoder on the caller's thread.
        this.paused = bool;
        if (bool) {
            movieEncoder.pauseRecording();
        } else {
            movieEncoder.resumeRecording();
        }
    }

    public String getGpuFilterLog() {
        // Returns an empty string before the filter manager exists and after release.
        if (gpuFilterManager != null) {
            return gpuFilterManager.getGpuFilterLog();
        }
        return "";
    }

    public void setFaceModelPath(String path) {
        this.faceModelPath = path;
    }

    public int getSlimmingFaceLevel() {
        return slimmingFaceLevel;
    }

    public void setFaceDetectThreshold(float threshold, float mouth, float eye) {
        // A static call, so it applies whether or not this renderer has a filter manager yet.
        GpuFilterManager.setFaceDetectThreshold(threshold, mouth, eye);
    }
}
